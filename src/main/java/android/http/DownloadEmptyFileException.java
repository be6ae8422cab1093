/*
 * An HttpException subtype that callers can catch separately; it adds no state.
 */
package android.http;

public class DownloadEmptyFileException extends HttpException {
    private static final long serialVersionUID = 1;
}
