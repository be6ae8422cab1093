/*
 * Base for HTTP requests holding URI, method, headers, timeouts, a cancel flag and a string body;
 * the byte form of the body and the response type come from RequestBody implementations. Each
 * instance starts from a copy of a static default header map.
 */
package android.http.request;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 描述HTTP请求的Header，URL，以及请求内容
 */
public abstract class HttpRequest<T> implements RequestBody<T> {
    /**
     * Shared by all requests; setDefaultHeader changes affect only requests created afterwards,
     * since each instance copies the map when constructed.
     */
    private static final Map<String, String> DEFAULT_HEADERS = new HashMap<String, String>();
    static {
        DEFAULT_HEADERS.put("Accept", "application/json");
        DEFAULT_HEADERS.put("Accept-Charset", "UTF-8");
        DEFAULT_HEADERS.put("Accept-Encoding", "gzip");
        // Turns a locale string like 'zh_CN' into 'zh-CN'; it is read once, when the class loads.
        DEFAULT_HEADERS.put("Accept-Language", Locale.getDefault().toString()
                .replace("_", "-"));
        DEFAULT_HEADERS.put("Content-Type", "application/json;charset=UTF-8");
    }

    public static void setDefaultHeader(String key, String val) {
        DEFAULT_HEADERS.put(key, val);
    }

    private URI uri;
    private String method;
    private String body;
    private boolean cancelled;
    /**
     * A private copy, so editing one request's headers leaves the defaults and other requests
     * unchanged; setHeaders stores the caller's map itself instead.
     */
    private Map<String, String> headers = new HashMap<String, String>(
            DEFAULT_HEADERS);

    /**
     * Nothing in this class assigns these, so they read as 0.
     */
    private int connectTimeout;
    private int readTimeout;

    public URI getUri() {
        return uri;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getBody() {
        return body;
    }

    /**
     * This String body is kept apart from the byte array that ByteArrayRequest.setBody stores; the
     * two setBody overloads write different fields.
     */
    public void setBody(String body) {
        this.body = body;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
