/*
 * Static logging front end: every helper builds one message string and passes it to log. log drops
 * null messages and every debug-level message, forwards the rest to an ISdkLog when one is set,
 * and also writes to logcat under the tag NEMO_UI when no implementation is set or isDebug is
 * true. The tag overloads format the text as 'tag: message', and the throwable overloads append
 * the stack trace.
 */
package android.log;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Locale;

public class L {
    /**
     * Nothing in this class assigns it, so logcat output in log depends on logImpl being null.
     */
    private static boolean isDebug = false;
    private static final String TAG_FORMAT = "%s: %s";
    private static ISdkLog logImpl = null;


    /**
     * Passing null makes log write to logcat again for messages that reach it.
     */
    public static void setLogImpl(Context context, ISdkLog impl) {
        L.logImpl = impl;
    }

    public static void log(LogLevel logLevel, String str) {
        if (str == null)
            return;

        // Every debug-level message stops here, before either output, so the d helpers produce no
        // output.
        if (LogLevel.LogLevel_Debug == logLevel) {
            return;
        }
        if (logImpl != null) {
            logImpl.log(logLevel, str);
        }
        if(isDebug || logImpl == null) {
            StringBuffer logSb = new StringBuffer();
            // Prefixes milliseconds since boot, e.g. '(12345) - text', so logcat lines can be
            // lined up with device uptime.
            logSb.append("(").append(SystemClock.elapsedRealtime()).append(") - ").append(str);
            String logStr = logSb.toString();

            switch (logLevel) {
                case LogLevel_Info:
                    Log.i("NEMO_UI", logStr);
                    break;
                case LogLevel_Debug:
                    Log.d("NEMO_UI", logStr);
                    break;
                case LogLevel_Warn:
                    Log.w("NEMO_UI", logStr);
                    break;
                case LogLevel_Error:
                    Log.e("NEMO_UI", logStr);
                    break;
                default:
                    break;
            }
        }
    }

    public static void l(LogLevel level, String tag, String message) {
        // For tag 'Net' and message 'ok' the logged text is 'Net: ok'.
        log(level, String.format(Locale.US, TAG_FORMAT, tag, message));
    }

    public static void l(LogLevel level, String tag, String message, Throwable throwable) {
        String str = String.format(Locale.US, TAG_FORMAT, tag, message);
        // The stack trace is appended right after the message with no separator;
        // Log.getStackTraceString gives an empty string for a null throwable, so that case adds
        // nothing.
        log(level, str + Log.getStackTraceString(throwable));
    }

    public static void l(LogLevel level, String message, Throwable throwable) {
        // The message is not passed through TAG_FORMAT here; a null message becomes the text
        // 'null' through concatenation, so log never receives null from this path.
        log(level, message + Log.getStackTraceString(throwable));
    }

    public static void i(String str) {
        log(LogLevel.LogLevel_Info, str);
    }

    public static void i(String tag, String message) {
        l(LogLevel.LogLevel_Info, tag, message);
    }

    public static void i(String tag, String message, Throwable throwable) {
        l(LogLevel.LogLevel_Info, tag, message, throwable);
    }

    public static void i(String str, Throwable thrw) {
        l(LogLevel.LogLevel_Info, str, thrw);
    }

    public static void d(String str) {
        log(LogLevel.LogLevel_Debug, str);
    }

    public static void d(String tag, String message) {
        l(LogLevel.LogLevel_Debug, tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        l(LogLevel.LogLevel_Debug, tag, message, throwable);
    }

    public static void d(String str, Throwable thrw) {
        l(LogLevel.LogLevel_Debug, str, thrw);
    }

    public static void w(String str) {
        log(LogLevel.LogLevel_Warn, str);
    }

    public static void w(String tag, String message) {
        l(LogLevel.LogLevel_Warn, tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        l(LogLevel.LogLevel_Warn, tag, message, throwable);
    }

    public static void w(String str, Throwable thrw) {
        l(LogLevel.LogLevel_Warn, str, thrw);
    }

    public static void e(String str) {
        log(LogLevel.LogLevel_Error, str);
    }

    public static void e(String tag, String message) {
        l(LogLevel.LogLevel_Error, tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        l(LogLevel.LogLevel_Error, tag, message, throwable);
    }

    public static void e(String str, Throwable thrw) {
        l(LogLevel.LogLevel_Error, str, thrw);
    }
}
