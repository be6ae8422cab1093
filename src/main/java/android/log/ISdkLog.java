package android.log;

/**
 * 底层SDK日志的接口
 */
public interface ISdkLog {
	/**
	 * Receives every non-debug message that L forwards when an implementation is installed.
	 */
	void log(LogLevel level, String text);

	/**
	 * Hands the log setup (version name) to the native SDK; loggers that set it up otherwise
	 * leave it as it is.
	 */
	default void initSdkLog(String versionName) {
	}
}
