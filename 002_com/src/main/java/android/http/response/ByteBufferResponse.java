/*
 * Collects a response body in memory: the sender writes bytes into the stream returned by
 * openOutputStream, then complete turns everything written into a ByteBuffer stored in body.
 */
package android.http.response;

import android.support.annotation.NonNull;

import com.valvirex.util.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 用于接收远程调用结果为ByteBuffer
 */
public class ByteBufferResponse extends HttpResponse<ByteBuffer> {
    private ByteArrayOutputStream buffer;

    @Override
    @NonNull
    public OutputStream openOutputStream() {
        buffer = new ByteArrayOutputStream();
        return buffer;
    }

    @Override
    public void complete() {
        // If openOutputStream was never called, body keeps whatever value it had.
        if (buffer != null) {
            IoUtil.closeQuietly(buffer);
            body = ByteBuffer.wrap(buffer.toByteArray());
        }
    }
}
