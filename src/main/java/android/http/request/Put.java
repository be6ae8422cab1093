/*
 * A buffered request preset with the PUT method and the given URI.
 */
package android.http.request;

import java.net.URI;

public class Put extends BufferHttpRequest {
    /**
     * @param url 请求链接
     */
    public Put(URI url) {
        setMethod("PUT");
        setUri(url);
    }

}
