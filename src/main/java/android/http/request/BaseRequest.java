/*
 * Holds the settings of one HTTP request: URL or URI, method, headers, body, timeouts in
 * milliseconds and a cache flag. Each new request copies the static default headers when it is
 * constructed. Later addDefaultHeader calls therefore reach only requests built afterwards, and
 * edits to one request's headers never reach the defaults.
 */
package android.http.request;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseRequest<T> implements RequestBody<T> {

	private URI uri;

	private String url;

	private String method;

	private Map<String, String> headers;

	/**
	 * Shared by every instance; the static block below fills it once, when the class loads.
	 */
	private static final Map<String, String> defaultHeaders;

	private String body;

	/**
	 * 30 * 1000 is 30,000 milliseconds, i.e. 30 seconds; readTimeout starts at the same value.
	 */
	private int connectTimeout = 30 * 1000;

	private int readTimeout = 30 * 1000;

	private boolean useCache;

	public BaseRequest() {
		headers = new HashMap<>(defaultHeaders);
	}

	public static void addDefaultHeader(final String key, final String value) {
		defaultHeaders.put(key, value);
	}

	public static String getDefaultHeader(final String key) {
		return defaultHeaders.get(key);
	}

	static {
		defaultHeaders = new HashMap<String, String>();
		defaultHeaders.put("Accept", "application/json");
		defaultHeaders.put("Accept-Charset", "UTF-8");
		defaultHeaders.put("Accept-Encoding", "gzip");
		// Locale.toString joins language and country with an underscore, e.g. en_US, which becomes
		// en-US here.
		defaultHeaders.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
		defaultHeaders.put("Content-Type", "application/json;charset=UTF-8");
	}

	public URI getUri() {
		return uri;
	}

	public void setUri(final URI uri) {
		this.uri = uri;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(final Map<String, String> headers) {
		// Replaces the map wholesale, so the defaults copied in the constructor are gone unless
		// the caller's map holds them.
		this.headers = headers;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(final String method) {
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public String getBody() {
		return body;
	}

	public void setBody(final String body) {
		this.body = body;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(final int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(final boolean useCache) {
		this.useCache = useCache;
	}
}
