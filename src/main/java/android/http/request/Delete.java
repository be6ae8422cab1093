/*
 * A buffered request preset with the DELETE method and the given URI.
 */
package android.http.request;

import java.net.URI;

public class Delete extends BufferHttpRequest {
    /**
     * @param url 请求链接
     */
    public Delete(URI url) {
        setMethod("DELETE");
        setUri(url);
    }
}
