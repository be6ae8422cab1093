package android.http.request;

import java.net.URI;

/**
 * HTTP GET; any body set through putData is still offered to the transport.
 */
public class Get extends BufferHttpRequest {
    /**
     * @param url 请求链接
     */
    public Get(URI url) {
        setMethod("GET");
        setUri(url);
    }
}
