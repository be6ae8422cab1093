package android.http.request;

import java.net.URI;

/**
 * HTTP GET; any body set through putData is still offered to the transport.
 */
public class Get extends BufferHttpRequest {
    private String key;

    /**
     * @param url 请求链接
     */
    public Get(URI url) {
        setMethod("GET");
        setUri(url);
    }

    /** the access key the caller also hands HttpConnector.postExecute, which signs the URI with it */
    public void setKey(String key) {
        this.key = key;
    }
}
