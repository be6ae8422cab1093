/*
 * Issues a GET whose response body is written to a file at destPath instead of being held in
 * memory. It sends no request body, because readInto copies nothing, writeTo writes nothing and
 * hasData is false.
 */
package android.http.request;

import android.http.response.FileResponse;
import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

/**
 * 提交FileResponse请求的HttpRequest。
 */
public class GetFile extends BaseRequest<String> {

    /**
     * Destination path handed to FileResponse, which writes the downloaded body there.
     */
    public final String destPath;

    public GetFile(URI url, String destPath) {
        setMethod("GET");
        setUri(url);
        this.destPath = destPath;
    }

    @Override
    public int readInto(byte[] buffer) {
        return 0;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
    }

    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    public HttpResponse<String> newResponse() {
        // Each call builds a new FileResponse on the same path.
        return new FileResponse(destPath);
    }

}
