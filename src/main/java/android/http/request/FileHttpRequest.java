/*
 * A request body backed by a file that is checked at construction to be a readable regular file.
 * readInto copies the file's first bytes into a caller's buffer, while writeTo streams the whole
 * file. Each call opens and closes its own stream, so the file is reread every time.
 */
package android.http.request;

import android.log.L;

import com.valvirex.util.Asserts;
import com.valvirex.util.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class FileHttpRequest extends BaseRequest {
    private static final String TAG = "FileHttpRequest";
    private final File file;

    public FileHttpRequest(File file) {
        Asserts.assertTrueArgument(file != null && file.canRead(), "cannot find file: " + file.getAbsolutePath());
        Asserts.assertTrueArgument(file.isFile(), "only support file: " + file.getAbsolutePath());

        this.file = file;
    }

    @Override
    public int readInto(byte[] buffer) {
        // At most one buffer's worth: a 3000-byte file and a 1024-byte buffer read 1024 bytes, and
        // an empty file reads none.
        int totalSize = (int)Math.min(buffer.length, file.length());
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            int bytesRead;
            int index = 0;
            int readCount;
            do {
                readCount = totalSize - index;
                bytesRead = fis.read(buffer, index, readCount);
            } while (bytesRead > 0 && (index += bytesRead) < totalSize);

            return index;
        } catch (IOException e) {
            // An I/O failure is logged and reported as zero bytes rather than thrown.
            L.e(TAG, "readInto failed:", e);
            return 0;
        } finally {
            IoUtil.closeQuietly(fis);
        }
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            IoUtil.copyStream(fis, os);
        } finally {
            IoUtil.closeQuietly(fis);
        }
    }

    @Override
    public boolean hasData() {
        return file.length() > 0;
    }

}
