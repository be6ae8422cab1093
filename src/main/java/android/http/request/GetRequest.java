/*
 * Request preset to the GET method and the given URI, keeping the byte-array body handling.
 */
package android.http.request;

import java.net.URI;

/**
 * Get方式的HTTP请求
 * 
 */
public class GetRequest extends ByteArrayRequest {

    public GetRequest(URI url) {
        setMethod("GET");
        setUri(url);
    }
}
