/*
 * A java.util.logging Handler that forwards each loggable record to L, tagged with the last
 * segment of the logger name and mapped onto four levels by the level's numeric value.
 */
package android.log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * usage: java util log 转换到 android log
 */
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
		String tag = record.getLoggerName();
		tag = (tag == null ? "" : tag);
		int index = tag.lastIndexOf(".");
		// "android.log.LogUtils" becomes "LogUtils"; a name without a dot, or whose only dot is
		// its first character, is kept whole.
		if (index > 0) {
			tag = tag.substring(index + 1);
		}
		String originMsg = record.getMessage();
		String message = String.format("[%s] - %s", tag, originMsg);

		if (isLoggable(record)) {
			int level = record.getLevel().intValue();
			// FINE (500) and below map to debug, which L then drops; CONFIG (700) and INFO (800)
			// map to info, WARNING (900) to warn, and SEVERE (1000) and anything above to error.
			if (level <= FINE_VALUE) {
				L.l(LogLevel.LogLevel_Debug, message, record.getThrown());
			} else if (level <= INFO_VALUE) {
				L.l(LogLevel.LogLevel_Info, message, record.getThrown());
			} else if (level <= WARN_VALUE) {
				L.l(LogLevel.LogLevel_Warn, message, record.getThrown());
			} else {
				L.l(LogLevel.LogLevel_Error, message, record.getThrown());
			}

		}
	}

}
