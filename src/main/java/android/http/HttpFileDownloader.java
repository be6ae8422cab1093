package android.http;

import android.http.request.GetFile;

import java.net.URISyntaxException;
import java.net.URL;

/**
 * Downloads a url into a file through {@link HttpConnector} (a {@link GetFile} request).
 */
public final class HttpFileDownloader {
    private HttpFileDownloader() {
    }

    public static void downloadFile(URL url, String destPath, HttpConnector.Callback callback) {
        try {
            HttpConnector.postExecute(new GetFile(url.toURI(), destPath), callback);
        } catch (URISyntaxException e) {
            callback.onException(e);
        }
    }
}
