/*
 * Holds the log folder and file names given to init, plus fixed system log paths and file-name
 * markers. init also resolves the folder under public external storage into crashFolder, which
 * hasCrashFiles and hasPendingLog scan by file name. crashFolder stays null until init has run, so
 * both checks depend on init being called first.
 */
package android.log;

import android.os.Environment;

import java.io.File;

/**
 * log参数
 */
public class LogSettings {

	private static String folderName;

	private static String fileName;
	private static String logcatFileName;
	private static String zipName;

	public static void init(String folderName, String fileName, String logcatFileName, String zipName) {
		LogSettings.folderName = folderName;
		LogSettings.fileName = fileName;
		LogSettings.logcatFileName = logcatFileName;
		LogSettings.zipName = zipName;
		crashFolder = Environment.getExternalStoragePublicDirectory(getFolderName());

	}

	public final static String STR_SYS_LOG_FOLDER = "/data/log/";

	public final static String CRASH_FLAG = "crash_";
	public final static String NEMO_PREFIX = "nemo_";
	public final static String PENDING_LOG = "log_upload_";

	public final static String LOGCAT_FULL_LOG_FILE = "/data/log/logcat_full.log";

	public final static String DUCATI_LOG_FILE = "/data/log/ducati/ducati.log";

	public final static String KERNEL_LOG_FILE = "/data/log/kernel/kernel.log";

	public static boolean hasCrashFiles() {
		boolean hasCrashFile = false;
		if (crashFolder.exists() && crashFolder.isDirectory()) {
			File[] files = crashFolder.listFiles();
			// listFiles returns null on an I/O error, which is treated as no files.
			if (files != null) {
				for (File file : files) {
					if (file.getName().contains(CRASH_FLAG)) {
						// Example: "app_crash_1.log" counts, while "nemo_crash_1.log" is excluded
						// by its prefix; the scan stops at the first match.
						if (!file.getName().startsWith(NEMO_PREFIX)) {
							hasCrashFile = true;
							break;
						}
					}
				}
			}
		}
		return hasCrashFile;
	}

	public static boolean hasPendingLog() {
		boolean hasPendingFile = false;
		if (crashFolder.exists() && crashFolder.isDirectory()) {
			File[] files = crashFolder.listFiles();
			if (files != null) {
				for (File file : files) {
					// Any name containing log_upload_ anywhere, such as "x_log_upload_1.zip",
					// counts as pending.
					if (file.getName().contains(PENDING_LOG)) {
						hasPendingFile = true;
						break;
					}
				}
			}
		}
		return hasPendingFile;
	}

	public final static String NEW_LINE = System.getProperty("line.separator");

	public static File crashFolder;

	public static String getFolderName() {
		return folderName;
	}

	public static String getFileName() {
		return fileName;
	}

	public static String getLogcatFileName() {
		return logcatFileName;
	}

	public static String getZipName() {
		return zipName;
	}

	public static final String CRASH_BACKUP_FILE = "crashbackup.log";
}
