/*
 * POSTs a file's contents to a URI; the file is checked in the superclass constructor before the
 * URI is set, and the reply is read into a BufferResponse.
 */
package android.http.request;

import android.http.response.BufferResponse;
import android.http.response.HttpResponse;

import java.io.File;
import java.net.URI;

/**
 * 提交Post文件的HttpRequest。
 */
public class PostFile extends FileHttpRequest {

    public PostFile(URI url, File file) {
        super(file);
        setUri(url);
        setMethod("POST");
    }

    @Override
    public HttpResponse newResponse() {
        return new BufferResponse();
    }
}
