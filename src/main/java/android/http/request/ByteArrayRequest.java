/*
 * A request whose body is a byte array set through setBody. The sender gets it either copied into
 * a buffer by readInto or written to a stream by writeTo, and replies are collected into a
 * ByteBufferResponse.
 */
package android.http.request;

import android.http.response.ByteBufferResponse;
import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 一个用于发送POST内容为byte[]的net请求
 */
public class ByteArrayRequest extends BaseRequest<ByteBuffer> {
    /**
     * Null until setBody is called; every method below treats null as an empty body.
     */
    private byte[] data;

    public void setBody(byte[] data) {
        this.data = data;
    }

    @Override
    public int readInto(byte[] buffer) {
        if (data != null) {
            // Copies from the start of data on every call, at most buffer.length bytes, so a
            // 10-byte body read into a 4-byte buffer returns 4 each time; there is no read
            // position.
            int len = Math.min(data.length, buffer.length);
            System.arraycopy(data, 0, buffer, 0, len);
            return len;
        }
        return 0;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        if (data != null) {
            // Flushes after writing the whole array so the body does not stay in the stream's
            // buffer.
            outputStream.write(data);
            outputStream.flush();
        }
    }

    @Override
    public boolean hasData() {
        return data != null && data.length > 0;
    }

    /**
     * remote call result as a ByteBuffer
     */
    @Override
    public HttpResponse<ByteBuffer> newResponse() {
        return new ByteBufferResponse();
    }
}
