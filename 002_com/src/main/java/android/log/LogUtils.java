/*
 * Sets up java.util.logging from a raw resource named logging, then logs the app version. It also
 * holds helpers that start logcat as a child process writing a rotating file, and that list
 * running logcat processes through ps. Commands are joined into one space-separated string and
 * handed to Runtime.exec.
 */
package android.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.utils.ResourceHelper;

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

public class LogUtils {
    private static final Logger LOGGER = Logger.getLogger(LogUtils.class.getName());
    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    private static final String LOGCAT_CMD = "logcat";
    /**
     * Passing logcat to ps limits the listing to processes with that name.
     */
    private static final String PS_CMD = "ps " + LOGCAT_CMD;

    public static final String FORMAT = "threadtime";

    public static final String LOG_LEVEL = "E";

    /**
     * Each tag:level pair lets that tag through at that level or above, and *:S silences every
     * other tag.
     */
    public static final String FLITER = "NEMO_UI:EWebSocketParser:E DEBUG:I AndroidRuntime:E *:S";

    /**
     * Used with logcat -n and -r: keep up to 8 rotated files, rotating each at 10240 KB.
     */
    private static final String FILE_COUNT = "8";
    private static final String FILE_SIZE = "10240";

    private LogUtils() {
    }

    public static void initializeLogging(Context mainService) {
        // Sets this class's loader as the thread context loader so classes named in the
        // configuration can be found through the app's loader.
        Thread.currentThread().setContextClassLoader(LogUtils.class.getClassLoader());
        // A resource id of 0 means there is no raw resource named logging, so configuration is
        // skipped and only L reports it.
        if (ResourceHelper.getRawResourceId("logging") == 0) {
            L.e("Can't initalize java.util.logging, Can't find logging.properties !!! ");
            return;
        }

        InputStream inputStream = null;

        try {
            inputStream = mainService.getResources()
                    .openRawResource(
                            ResourceHelper.getRawResourceId("logging"));
            // Resets the global LogManager and applies the properties read from the stream to all
            // loggers.
            LogManager.getLogManager().readConfiguration(inputStream);

            LOGGER.info("Main service configure logging succcessfully!");

            LOGGER.info("My version is " + getVersion(mainService));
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

    /**
     * Returns this package's versionName, or an empty string when the context is null or the
     * lookup fails.
     */
    private static String getVersion(Context context) {
        String version = "";
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo;
            try {
                packInfo = packageManager.getPackageInfo(
                        context.getPackageName(), 0);
                version = packInfo.versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return version;
    }

    /**
     * Takes the distance of this app's uid from FIRST_APPLICATION_UID, e.g. uid 10057 gives '57',
     * and returns true if any entry contains that text; it is a substring test, so '57' also
     * matches '157'.
     */
    private static boolean hasMyLogcat(String[] processIds) {
        int uid = android.os.Process.myUid();

        int uidSegment = Math.abs(uid - android.os.Process.FIRST_APPLICATION_UID);

        String myUid = String.valueOf(uidSegment);

        for (String processId : processIds) {
            if (processId.contains(myUid))
                return true;
        }
        return false;
    }

    /**
     * Creates the public log folder if needed, then starts logcat writing to the logcat file
     * there; the returned Process is not kept or waited on.
     */
    private static void startWriteLog() {
        File storageDir = Environment
                .getExternalStoragePublicDirectory(LogSettings.getFolderName());

        // A failed mkdirs is only logged and logcat is still started.
        if (!storageDir.exists()) if (!storageDir.mkdirs()) {
            LOGGER.severe("cannot create log folder.");
        }

        File file = new File(storageDir, LogSettings.getLogcatFileName());

        try {
            // Runtime.exec(String) splits the command on whitespace, so the filter becomes
            // separate tag:level arguments and the file path must contain no spaces.
            String command = buildCmd(LOGCAT_CMD, "-v", FORMAT, "-f", file.getAbsolutePath(), "-r",
                    FILE_SIZE,
                    "-n", FILE_COUNT, "-s", "NEMO_UI:EWebSocketParser:E DEBUG:I AndroidRuntime:E *:S");
            Runtime.getRuntime().exec(command);
        } catch (IOException e1) {
            LOGGER.log(Level.SEVERE, "start logcat error: ", e1);
        }

    }

    /**
     * Joins cmd and each parameter with single spaces, e.g. ('logcat', '-v', 'threadtime') gives
     * 'logcat -v threadtime'; no quoting is added.
     */
    private static String buildCmd(String cmd, String... params) {
        StringBuilder builder = new StringBuilder();
        builder.append(cmd);
        for (String s : params) {
            builder.append(' ').append(s);
        }

        return builder.toString();
    }

    /**
     * Returns the first whitespace-separated column of each line, e.g. 'u0_a57   1234 ...' gives
     * 'u0_a57'; a line starting with whitespace gives an empty string.
     */
    private static String[] parseLogCatIds(List<String> lines) {
        if (lines.size() == 0) {
            return EMPTY_STRING_ARRAY;
        }

        Pattern regex = Pattern.compile("\\s+");
        List<String> logcatIds = new ArrayList<String>(lines.size());
        for (String line : lines) {
            String[] parts = regex.split(line);

            logcatIds.add(parts[0]);
        }

        return logcatIds.toArray(new String[0]);
    }

    /**
     * Runs 'ps logcat', reads standard output past the header line and returns the first column of
     * each remaining line, or an empty array when the command cannot start or prints nothing after
     * the header.
     */
    private static String[] queryLogcat() {
        Process ps = null;
        try {
            ps = Runtime.getRuntime().exec(PS_CMD);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Query logcat error: ", e);
        }

        if (ps == null) {
            return EMPTY_STRING_ARRAY;
        }

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ps.getInputStream()));
        BufferedReader error = null;
        List<String> lines = new ArrayList<String>();
        try {
            // skip the title.
            String line = bufferedReader.readLine();
            while ((line = bufferedReader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "parse command line error: ", e);
        } finally {
            ps.destroy();

            try {
                bufferedReader.close();
            } catch (IOException e) {
            }
            bufferedReader = null;

            if (error != null) {
                try {
                    error.close();
                } catch (IOException e) {
                }
            }
            error = null;
        }

        if (lines.size() == 0) {
            return EMPTY_STRING_ARRAY;
        }

        return parseLogCatIds(lines);
    }
}
