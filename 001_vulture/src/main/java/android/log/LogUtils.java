/*
 * Sets up java.util.logging from a raw resource named logging and holds helpers for a background
 * logcat capture. initializeLogging reads that configuration into the global LogManager and then
 * logs the app's version name. startWriteLog runs logcat to write filtered output into rotating
 * files, using the folder and file names stored by LogSettings.init. queryLogcat lists running
 * logcat processes through ps, parseLogCatIds keeps the first column of each row, and hasMyLogcat
 * tests those values against the app's own user id.
 */
package android.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.utils.ResourceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * 日志初始化工具
 */
public class LogUtils {
	private final static Logger LOGGER = Logger.getLogger(LogUtils.class.getName());

	private static final String LOGCAT_CMD = "logcat";

	private static final String[] EMPTY_STRING_ARRAY = {};

	private static final String PS_CMD = "ps logcat";

	private LogUtils() {
	}

	/**
	 * initializing the logger
	 *
	 * @param context
	 */
	public static void initializeLogging(final Context context) {
		// Done before readConfiguration so that handler classes named in the configuration can be
		// found through this app's class loader.
		Thread.currentThread().setContextClassLoader(LogUtils.class.getClassLoader());
		// A resource id of 0 means no raw resource named logging exists, so configuration is
		// skipped and only an error goes to L.
		if (ResourceUtils.getResRawID("logging") == 0) {
			L.e("Can't initalize java.util.logging, Can't find logging.properties !!! ");
			return;
		}
		InputStream inputStream = null;
		try {
			inputStream = context.getResources().openRawResource(ResourceUtils.getResRawID("logging"));
			LogManager.getLogManager().readConfiguration(inputStream);

			LOGGER.info("Main service configure logging succcessfully!");
			LOGGER.info("My version is " + getVersion(context));

		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Can't initalize java.util.logging", e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "Can't close inputstream used to read logging configuration");
				}
			}
		}
	}

	public static void clearAllLogs() {
	}

	public static void startLogging() {
	}

	private static String getVersion(final Context context) {
		// Stays empty when there is no context or the package lookup fails.
		String version = "";
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi;
			try {
				pi = pm.getPackageInfo(context.getPackageName(), 0);
				version = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	private static boolean hasMyLogcat(String[] userids) {
		// App uids start at 10000, so uid 10057 gives 57, and any entry containing "57" as a
		// substring counts as a match.
		int userid = Math.abs(android.os.Process.myUid() - 10000);
		for (String s : userids) {
			if (s.contains(String.valueOf(userid))) {
				return true;
			}
		}
		return false;
	}

	public static final String FORMAT = "threadtime";
	public static final String LOG_LEVEL = "E";
	/**
	 * Space-separated tag:level filterspecs; the final *:S silences every tag not listed.
	 */
	public static final String FLITER = "NEMO_UI:EWebSocketParser:" + LOG_LEVEL + " DEBUG:I" + " AndroidRuntime:" + LOG_LEVEL + " *:S";

	private static final String FILE_COUNT = "8";
	/**
	 * logcat's -r takes kilobytes, so each file rotates at 10240 KB, and -n keeps up to 8 rotated
	 * files.
	 */
	private static final String FILE_SIZE = "10240";

	private static void startWriteLog() {
		File logDir = Environment.getExternalStoragePublicDirectory(LogSettings.getFolderName());
		if (!logDir.exists() && !logDir.mkdirs()) {
			LOGGER.severe("cannot create log folder.");
		}
		File logFile = new File(logDir, LogSettings.getLogcatFileName());
		String file = logFile.getAbsolutePath();

		try {
			String command = buildCmd(LOGCAT_CMD, "-v", FORMAT, "-f", file, "-r", FILE_SIZE, "-n", FILE_COUNT, "-s", FLITER);
			// exec(String) splits the command on whitespace, so each filterspec in FLITER arrives
			// as its own argument; the process is not waited on.
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "start logcat error: ", e);
		}
	}

	private static String buildCmd(String base, String... args) {
		// Joins base and each argument with one space, e.g. ("ps", "logcat") gives "ps logcat".
		char split = ' ';

		StringBuilder sb = new StringBuilder();
		sb.append(base);

		for (String pid : args) {
			sb.append(split).append(pid);
		}
		return sb.toString();
	}

	private static String[] parseLogCatIds(List<String> lines) {
		if (lines.size() == 0) {
			return EMPTY_STRING_ARRAY;
		}
		String parttern = "\\s+";
		Pattern p = Pattern.compile(parttern);
		List<String> pids = new ArrayList<String>(lines.size());
		for (String line : lines) {
			// Splitting on runs of whitespace and keeping index 0 takes the first column of a ps
			// row.
			String[] array = p.split(line);
			pids.add(array[0]);
		}

		return pids.toArray(new String[] {});
	}

	private static String[] queryLogcat() {
		Process p = null;
		try {
			// If ps cannot be started, p stays null and an empty array is returned.
			p = Runtime.getRuntime().exec(PS_CMD);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Query logcat error: ", e);
		}
		if (p == null) {
			return EMPTY_STRING_ARRAY;
		}

		BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));

		// Will remove the title line
		String line = null;
		List<String> lines = new ArrayList<String>();
		try {
			// read first line for remove title line.
			input.readLine();
			while ((line = input.readLine()) != null) {
				lines.add(line);
			}
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "parse command line error: ", e);
		} finally {
			// Destroys ps and closes the reader whether or not reading failed; rows read before an
			// error are still parsed.
			p.destroy();
			p = null;
			try {
				input.close();
			} catch (IOException e) {
			}
			input = null;
		}

		if (lines.size() == 0) {
			return EMPTY_STRING_ARRAY;
		}

		return parseLogCatIds(lines);
	}
}
