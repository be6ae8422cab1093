/*
 * Holds the status code, status message, headers and typed body of one HTTP reply. Subclasses give
 * the stream the body is written into through openOutputStream, and complete turns what was
 * written into body, so complete belongs after writing ends.
 */
package android.http.response;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述HTTP响应数据
 *
 */
public abstract class HttpResponse<T> {
    private Map<String, String> headers;
    private int statusCode;
    private String statusMessage;
    protected T body;

    public HttpResponse() {
        this.headers = new HashMap<String, String>();
    }

    public T getBody() {
        return body;
    }

    /**
     * Only 200 and 201 count as success; any other code, including 204 or the default 0 before
     * setStatusCode runs, gives false.
     */
    public boolean isSuccessful() {
        return statusCode == HttpURLConnection.HTTP_OK
                || statusCode == HttpURLConnection.HTTP_CREATED;
    }

    public abstract OutputStream openOutputStream();

    public abstract void complete();

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getHeader(String key) {
        return headers.get(key);
    }

    /**
     * Returns the value previously stored under the same key, or null; keys are matched exactly,
     * so names differing only in case are separate entries.
     */
    public String setHeader(String header, String value) {
        return headers.put(header, value);
    }

    @Override
    public String toString() {
        return "HttpResponse [headers=" + headers + ", data=" + body
                + ", code=" + statusCode + "]";
    }
}
