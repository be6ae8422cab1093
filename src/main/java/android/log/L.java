/*
 * Static logging facade that routes every level helper into log, which drops null and debug
 * messages and sends the rest either to an installed ISdkLog or to Android's Log under
 * UnifiedHandler.TAG. The tagged helpers build "tag: message" with Locale.US, and the Throwable
 * helpers append Log.getStackTraceString directly after the text. When an ISdkLog is set, the text
 * reaches Android's Log as well only while isDebug is true; the Android copy is always prefixed
 * with the milliseconds since boot.
 */
package android.log;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Locale;

/**
 * Class with helper methods for various log messages.
 */
public class L {
	/**
	 * Example: tag "Net" and message "up" give "Net: up".
	 */
	private static final String TAG_FORMAT = "%s: %s";

	/** 底层SDK输出日志回调api */
	private static ISdkLog logImpl = null;

	/** 是否强制打印log的标示 */
	private static boolean isDebug = false;

	public static void setLogImpl(Context context, ISdkLog logImpl) {
		L.logImpl = logImpl;
	}

	public static void log(LogLevel logLevel, String message) {

		// Only a null passed straight in is dropped; the tagged helpers format a null message into
		// the text "tag: null".
		if (message == null) {
			return;
		}
		// skip DEBUG level log
		if (LogLevel.LogLevel_Debug == logLevel) {
			// Debug is dropped here before either sink, so every d(...) helper produces no output.
			return;
		}
		// The SDK logger gets the bare message, without the uptime prefix.
		if (logImpl != null) {
			logImpl.log(logLevel, message);
			if (isDebug) {
				StringBuffer sb = new StringBuffer();
				// Example: at 12345 ms since boot, "ok" becomes "(12345) - ok".
				sb.append("(").append(SystemClock.elapsedRealtime()).append(") - ").append(message);
				message = sb.toString();
				switch (logLevel) {
					case LogLevel_Debug:
						Log.d(UnifiedHandler.TAG, message);
						break;
					case LogLevel_Error:
						Log.e(UnifiedHandler.TAG, message);
						break;
					case LogLevel_Info:
						Log.i(UnifiedHandler.TAG, message);
						break;
					case LogLevel_Warn:
						Log.w(UnifiedHandler.TAG, message);
						break;
				}
			}
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("(").append(SystemClock.elapsedRealtime()).append(") - ").append(message);
			message = sb.toString();
			switch (logLevel) {
				case LogLevel_Debug:
					Log.d(UnifiedHandler.TAG, message);
					break;
				case LogLevel_Error:
					Log.e(UnifiedHandler.TAG, message);
					break;
				case LogLevel_Info:
					Log.i(UnifiedHandler.TAG, message);
					break;
				case LogLevel_Warn:
					Log.w(UnifiedHandler.TAG, message);
					break;
			}
		}
	}

	public static void l(LogLevel logLevel, String tag, String message) {
		log(logLevel, String.format(Locale.US, TAG_FORMAT, tag, message));
	}

	public static void l(LogLevel logLevel, String tag, String message, Throwable throwable) {
		String tagMessage = String.format(Locale.US, TAG_FORMAT, tag, message);
		// Log.getStackTraceString returns an empty string for a null throwable, so a null adds
		// nothing; otherwise the trace follows the text with no separator.
		log(logLevel, tagMessage + Log.getStackTraceString(throwable));
	}

	public static void l(LogLevel logLevel, String message, Throwable throwable) {
		log(logLevel, message + Log.getStackTraceString(throwable));
	}

	public static void i(String message) {
		log(LogLevel.LogLevel_Info, message);
	}

	public static void i(String tag, String message) {
		l(LogLevel.LogLevel_Info, tag, message);
	}

	public static void i(String tag, String message, Throwable throwable) {
		l(LogLevel.LogLevel_Info, tag, message, throwable);
	}

	public static void i(String message, Throwable throwable) {
		l(LogLevel.LogLevel_Info, message, throwable);
	}

	public static void d(String message) {
		log(LogLevel.LogLevel_Debug, message);
	}

	public static void d(String tag, String message) {
		l(LogLevel.LogLevel_Debug, tag, message);
	}

	public static void d(String tag, String message, Throwable throwable) {
		l(LogLevel.LogLevel_Debug, tag, message, throwable);
	}

	public static void d(String message, Throwable throwable) {
		l(LogLevel.LogLevel_Debug, message, throwable);
	}

	public static void w(String message) {
		log(LogLevel.LogLevel_Warn, message);
	}

	public static void w(String tag, String message) {
		l(LogLevel.LogLevel_Warn, tag, message);
	}

	public static void w(String tag, String message, Throwable throwable) {
		l(LogLevel.LogLevel_Warn, tag, message, throwable);
	}

	public static void w(String message, Throwable throwable) {
		l(LogLevel.LogLevel_Warn, message, throwable);
	}

	public static void e(String message) {
		log(LogLevel.LogLevel_Error, message);
	}

	public static void e(String tag, String message) {
		l(LogLevel.LogLevel_Error, tag, message);
	}

	public static void e(String tag, String message, Throwable throwable) {
		l(LogLevel.LogLevel_Error, tag, message, throwable);
	}

	public static void e(String message, Throwable throwable) {
		l(LogLevel.LogLevel_Error, message, throwable);
	}

}
