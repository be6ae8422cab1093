package android.http.request;

import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 定义请求内容的读取
 *
 */
public interface RequestBody<T> {

    /**
     * read as bytes into a provided buffer
     *
     */
    int readInto(byte[] buffer);

    /**
     * Write all data to a stream
     *
     * @param stream the stream to be written to
     */
    void writeTo(OutputStream stream) throws IOException;

    /**
     * whether data is not empty
     */
    boolean hasData();

    /**
     * create a new http response
     */
    HttpResponse<T> newResponse();
}
