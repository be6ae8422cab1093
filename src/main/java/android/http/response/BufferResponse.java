/*
 * Collects a response body in memory and exposes it as a ByteBuffer. openStream must come before
 * finish, which wraps whatever bytes were written into data.
 */
package android.http.response;

import android.support.annotation.NonNull;

import com.valvirex.util.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 获取Http请求返回byte[]数据的响应。
 */
public class BufferResponse extends HttpResponse<ByteBuffer> {
    private ByteArrayOutputStream mStream;

    /**
     * Becomes true only after finish has wrapped a non-empty body.
     */
    @Override
    public boolean hasData() {
        return data != null && data.hasRemaining();
    }

    @NonNull
    @Override
    public OutputStream openStream() {
        // A second call replaces the stream, so bytes written to the earlier one are lost.
        mStream = new ByteArrayOutputStream();
        return mStream;
    }

    @Override
    public void finish() {
        if (mStream != null) {
            IoUtil.closeQuietly(mStream);
            // An empty body yields a buffer with nothing remaining, so hasData stays false.
            data = ByteBuffer.wrap(mStream.toByteArray());
        }
    }

}
