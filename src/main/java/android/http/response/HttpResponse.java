/*
 * Base for HTTP responses whose body is written into the stream that openStream returns. The
 * subclass's finish turns that stream into typed data, so data stays null until finish runs.
 * Status, headers, URL and any exception are kept alongside the data.
 */
package android.http.response;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpResponse<T> {
    private int statusCode;
    private Map<String, String> headers = new HashMap<String, String>();
    protected Exception exception;
    private String url;
    protected T data;

    public T getData() {
        return data;
    }

    public boolean hasData() {
        return data != null;
    }

    public boolean isSuccess() {
        // Only 200 and 201 count as success; for example 204, 304 or the initial 0 give false.
        return statusCode == 200 || statusCode == 201;
    }

    public abstract OutputStream openStream();

    public abstract void finish();

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String putHeader(final String key, final String value) {
        // Returns the value that was stored under this key before, or null if the key is new.
        return headers.put(key, value);
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "code=" + statusCode +
                ", url='" + url + '\'' +
                ", headers=" + headers +
                ", data=" + data +
                ", exception=" + exception +
                '}';
    }
}
