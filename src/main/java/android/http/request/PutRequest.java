/*
 * Request preset to the PUT method and the given URI, keeping the byte-array body handling.
 */
package android.http.request;

import java.net.URI;

/**
 * Put方式的HTTP请求
 * 
 */
public class PutRequest extends ByteArrayRequest {

    public PutRequest(URI url) {
        setMethod("PUT");
        setUri(url);
    }
}
