/*
 * Streams a response body into the file whose path is held in data. openStream creates or
 * truncates that file and throws IllegalStateException if it cannot be opened. finish closes the
 * file, and hasData later inspects it on disk.
 */
package android.http.response;

import android.log.L;

import com.valvirex.util.IoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 获取Http请求返回文件的响应。
 */
public class FileResponse extends HttpResponse<String> {
    private static final String TAG = "FileResponse";

    private FileOutputStream mStream;

    /**
     * For this response, data holds the target file path rather than the body.
     */
    public FileResponse(String destPath) {
        this.data = destPath;
    }

    @Override
    public boolean hasData() {
        final File file = new File(data) ;
        // A missing, unreadable, non-regular or zero-length file counts as no data, so an empty
        // download reports nothing.
        return file.exists() && file.canRead() && file.isFile() && file.length() > 0;
    }

    @Override
    public OutputStream openStream() {
        try {
            mStream = new FileOutputStream(data);
        } catch (FileNotFoundException e) {
            L.e(TAG, "openStream: cannot open destination file", e);
            throw new IllegalStateException("openStream: cannot open destination file", e);
        }

        return mStream;
    }

    @Override
    public void finish() {
        IoUtil.closeQuietly(mStream);
    }

}
