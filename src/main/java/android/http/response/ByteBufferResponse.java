/*
 * Collects a response body in memory: openStream hands out a fresh byte buffer, and finish wraps
 * its bytes as the ByteBuffer data.
 */
package android.http.response;

import android.support.annotation.NonNull;

import com.valvirex.util.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteBufferResponse extends HttpResponse<ByteBuffer>{
    private ByteArrayOutputStream output;

    /**
     * Builds a response that carries only the failure, so hasData is false and the status code
     * stays 0.
     */
    public static HttpResponse fromException(final Exception e) {
        final ByteBufferResponse response = new ByteBufferResponse();
        response.exception = e;
        return response;
    }

    @Override
    @NonNull
    public OutputStream openStream() {
        output = new ByteArrayOutputStream();
        return output;
    }

    @Override
    public void finish() {
        // If openStream was never called, finish leaves data null.
        if (output != null) {
            IoUtil.closeQuietly(output);
            data = ByteBuffer.wrap(output.toByteArray());
        }
    }
}
