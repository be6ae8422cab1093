/*
 * Request preset to the POST method and the given URI, keeping the byte-array body handling.
 */
package android.http.request;

import java.net.URI;

/**
 * Post方式的HTTP请求
 * 
 */
public class PostRequest extends ByteArrayRequest {

    public PostRequest(URI url) {
        setMethod("POST");
        setUri(url);
    }
}
