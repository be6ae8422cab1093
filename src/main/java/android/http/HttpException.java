/*
 * Unchecked HTTP failure whose fillInStackTrace returns itself, so no stack trace is captured.
 */
package android.http;

public class HttpException extends RuntimeException {
    private static final long serialVersionUID = 1;

    @Override
    public Throwable fillInStackTrace() {
        return this;
    }
}
