/*
 * Keeps log file names set by init, and the public external-storage folder derived from the folder
 * name, plus fixed paths and name markers used to spot crash logs and pending uploads. init must
 * run before hasCrashFiles or hasPendingLog, since both read crashFolder, which stays null until
 * init sets it.
 */
package android.log;

import android.os.Environment;

import java.io.File;

public class LogSettings {
    private static String folderName;
    private static String fileName;
    private static String logcatFileName;
    private static String zipName;
    /**
     * Public and mutable; set in init as a subfolder of the public external storage directory.
     */
    public static File crashFolder;
    public static final String STR_SYS_LOG_FOLDER = "/data/log/";
    public static final String CRASH_FLAG = "crash_";
    public static final String NEMO_PREFIX = "nemo_";
    public static final String PENDING_LOG = "log_upload_";
    public static final String LOGCAT_FULL_LOG_FILE = "/data/log/logcat_full.log";

    public static final String DUCATI_LOG_FILE = "/data/log/ducati/ducati.log";
    public static final String KERNEL_LOG_FILE = "/data/log/kernel/kernel.log";
    public static final String NEW_LINE = System.getProperty("line.separator");

    public static final String CRASH_BACKUP_FILE = "crashbackup.log";

    public static void init(String folderName, String fileName,
                            String logcatFileName, String zipName) {
        LogSettings.folderName = folderName;
        LogSettings.fileName = fileName;
        LogSettings.logcatFileName = logcatFileName;
        LogSettings.zipName = zipName;
        // Computed only here, so a new folder name takes effect only through another init call.
        crashFolder = Environment
                .getExternalStoragePublicDirectory(getFolderName());
    }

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

    /**
     * True if any entry's name contains 'crash_' and does not start with 'nemo_':
     * 'app_crash_1.log' counts, 'nemo_crash_1.log' does not. A missing folder or a failed listing
     * gives false.
     */
    public static boolean hasCrashFiles() {
        boolean hasCrashFiles = false;
        if (crashFolder.exists() && crashFolder.isDirectory()) {
            File[] files = crashFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains(CRASH_FLAG)
                            && !file.getName().startsWith(NEMO_PREFIX)) {
                        hasCrashFiles = true;
                        break;
                    }
                }
            }
        }

        return hasCrashFiles;
    }

    /**
     * Same scan as hasCrashFiles, but matches 'log_upload_' anywhere in the name with no prefix
     * excluded.
     */
    public static boolean hasPendingLog() {
        boolean hasPendingFiles = false;
        if (crashFolder.exists() && crashFolder.isDirectory()) {
            File[] files = crashFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains(PENDING_LOG)) {
                        hasPendingFiles = true;
                        break;
                    }
                }
            }
        }

        return hasPendingFiles;
    }
}
