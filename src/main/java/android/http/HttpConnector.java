package android.http;

import android.http.request.BaseRequest;
import android.http.response.ByteBufferResponse;
import android.http.response.HttpResponse;
import android.log.L;
import android.text.TextUtils;

import com.valvirex.sdk.module.rest.Uris;
import com.valvirex.sdk.utils.UrlSigner;
import com.valvirex.util.IoUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

/**
 * Sends a request of the project's HTTP layer over HttpURLConnection on a worker thread. Failures
 * to connect or read come back inside the response (getException), never as a thrown exception.
 */
public final class HttpConnector {
    private static final String TAG = "HttpConnector";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private HttpConnector() {
    }

    /**
     * The reply comes to onResponse, which hands it on to onDone: callers override either name.
     */
    public interface Callback {
        default void onResponse(HttpResponse response) {
            onDone(response);
        }

        default void onDone(HttpResponse response) {
        }

        void onException(Exception e);
    }

    public static Future<HttpResponse> postExecute(final BaseRequest request) {
        return EXECUTOR.submit(() -> execute(request, null));
    }

    public static void postExecute(final BaseRequest request, final Callback callback) {
        postExecute(request, callback, null);
    }

    /**
     * A non-empty accessKey signs the request URI with that key; a null callback only sends.
     */
    public static void postExecute(final BaseRequest request, final Callback callback, final String accessKey) {
        EXECUTOR.execute(() -> {
            HttpResponse response = execute(request, accessKey);
            if (callback == null) {
                return;
            }
            if (response.getException() != null) {
                callback.onException(response.getException());
            } else {
                callback.onResponse(response);
            }
        });
    }

    /**
     * Appends "signature=" computed by UrlSigner over the URI and the body head (POST, or GET when
     * head is null) with the login security key; the URI comes back unchanged when it cannot be signed.
     */
    public static String signUri(String uri, byte[] head) {
        return signUri(uri, head, Uris.getSecurityKey());
    }

    public static URI signUri(URI uri, byte[] head) {
        return URI.create(signUri(uri.toString(), head));
    }

    private static String signUri(String uri, byte[] head, String key) {
        String sign = new UrlSigner().signUrl(head == null ? "" : new String(head), head == null ? "GET" : "POST", key, uri);
        if (sign == null) {
            return uri;
        }
        return uri + "&signature=" + sign;
    }

    static HttpResponse execute(BaseRequest request, String accessKey) {
        HttpURLConnection connection = null;
        try {
            String url = request.getUri().toASCIIString();
            if (!TextUtils.isEmpty(accessKey)) {
                url = signUri(url, null, accessKey);
            }
            L.i(TAG, request.getMethod() + " " + url);
            connection = (HttpURLConnection) new URI(url).toURL().openConnection();
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setUseCaches(request.isUseCache());
            Map<String, String> headers = request.getHeaders();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.hasData() && !"GET".equals(request.getMethod())) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                request.writeTo(out);
                out.close();
            }

            HttpResponse response = request.newResponse();
            response.setUrl(url);
            response.setStatusCode(connection.getResponseCode());
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    response.putHeader(field.getKey(), TextUtils.join(",", field.getValue()));
                }
            }
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null && "gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            OutputStream data = response.openStream();
            try {
                if (in != null) {
                    IoUtil.copyStream(in, data);
                }
            } finally {
                IoUtil.closeQuietly(in);
                response.finish();
            }
            return response;
        } catch (Exception e) {
            L.e(TAG, "request failed: " + request.getUri(), e);
            return ByteBufferResponse.fromException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
