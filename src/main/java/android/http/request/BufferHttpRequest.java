package android.http.request;

import android.http.response.BufferResponse;
import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 提交BufferResponse请求的HttpRequest。
 */
public class BufferHttpRequest extends BaseRequest<ByteBuffer> {
    /**
     * Held by reference, not copied, so later changes to the caller's array change what is sent.
     */
    private byte[] mData;

    /**
     * 设置Post的Body Data
     */
    public void putData(byte[] data) {
        mData = data;
    }

    /**
     * Sets the body as the UTF-8 bytes of the text.
     */
    public void setData(String data) {
        putData(data.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public int readInto(byte[] buffer) {
        if (mData != null) {
            int count = Math.min(mData.length, buffer.length) ;
            System.arraycopy(mData, 0, buffer, 0, count);

            return count;
        } else {
            return 0;
        }
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        if (mData != null) {
            os.write(mData);
            os.flush();
        }
    }

    @Override
    public boolean hasData() {
        // An empty array counts as no data, even though writeTo would still write it.
        return mData != null && mData.length > 0;
    }

    @Override
    public HttpResponse<ByteBuffer> newResponse() {
        return new BufferResponse();
    }
}
