/*
 * A java.util.logging handler that sends each loggable record to L, prefixed with the last segment
 * of the logger name, and maps the record level onto the four L levels. close and flush do
 * nothing, since it holds no stream or buffer of its own.
 */
package android.log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class UnifiedHandler extends Handler {
    public static final String TAG = "NEMO_UI";

    private static final int WARN_VALUE = Level.WARNING.intValue();

    private static final int INFO_VALUE = Level.INFO.intValue();

    private static final int FINE_VALUE = Level.FINE.intValue();

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void publish(LogRecord record) {
        String loggerName = record.getLoggerName();
        if (loggerName == null) {
            loggerName = "";
        }

        // Keeps the text after the last dot, e.g. 'com.app.Net' becomes 'Net'; a name with no dot,
        // or only a leading dot, stays whole.
        int endIndex = loggerName.lastIndexOf(".");
        if (endIndex > 0) {
            loggerName = loggerName.substring(endIndex + 1);
        }

        // Uses the raw message, so record parameters are not substituted into it.
        String logMessage = String.format("[%s] - %s", loggerName, record.getMessage());

        if (isLoggable(record)) {

            int levelValue = record.getLevel().intValue();

            // FINE and below (FINER, FINEST) map to debug, which L discards; CONFIG and INFO map
            // to info, WARNING to warn, and SEVERE or above to error.
            if (levelValue <= FINE_VALUE) {
                L.l(LogLevel.LogLevel_Debug, logMessage, record.getThrown());
            } else if (levelValue <= INFO_VALUE) {
                L.l(LogLevel.LogLevel_Info, logMessage, record.getThrown());

            } else if (levelValue <= WARN_VALUE) {
                L.l(LogLevel.LogLevel_Warn, logMessage, record.getThrown());
            } else {
                L.l(LogLevel.LogLevel_Error, logMessage, record.getThrown());
            }
        }
    }

}
