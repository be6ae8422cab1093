/*
 * Sets up java.util.logging from a raw resource named logging, and holds helpers for logcat.
 * initializeLogging loads that configuration into the global LogManager and logs the app version.
 * startWriteLog builds a logcat command that writes rotating files into a public external-storage
 * folder named by LogSettings. queryLogcat runs ps, drops its header line, and hands the rest to
 * parseLogCatIds, which keeps the first whitespace-separated column of each line.
 */
package android.log;

import android.content.Context;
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
 * 日志输出，分两类，输出到logcat和输出到文件。
 */
public class LogUtils {

    public static final String FORMAT = "threadtime";

    public static final String LOG_LEVEL = "E";

    /**
     * Filter spec of tag:level pairs passed after -s; *:S silences every tag not listed.
     */
    public static final String FLITER = "NEMO_UI:EWebSocketParser:E DEBUG:I AndroidRuntime:E *:S";

    private static final Logger LOGGER = Logger.getLogger(LogUtils.class.getName());

    private static final String LOGCAT_CMD = "logcat";

    private static final String[] EMPTY_STRING_ARRAY = {};

    private static final String PS_CMD = "ps logcat";

    /**
     * Used with logcat -n and -r: keep up to 8 rotated files, rotating each one at 10240 KB.
     */
    private static final String FILE_COUNT = "8";

    private static final String FILE_SIZE = "10240";

    private LogUtils() {
    }

    public static void initializeLogging(Context context) {
        // Makes this class's loader the thread's context class loader before the configuration is
        // read, so class lookups through the context loader see the app's classes.
        Thread.currentThread().setContextClassLoader(LogUtils.class.getClassLoader());
        // getIdentifier gives 0 when no raw resource "logging" exists; logging then keeps the
        // platform defaults. ResourceUtils.init must have run first, or resources is null.
        if (ResourceUtils.getResRawID("logging") == 0) {
            L.e("Can't initalize java.util.logging, Can't find logging.properties !!! ");
            return;
        }
        InputStream configurationStream = null;
        try {
            configurationStream = context.getResources().openRawResource(
                    ResourceUtils.getResRawID("logging"));
            // readConfiguration resets the LogManager and takes all its properties from this
            // stream.
            LogManager.getLogManager().readConfiguration(configurationStream);
            LOGGER.info("Main service configure logging succcessfully!");
            LOGGER.info("My version is " + getVersion(context));
        } catch (final IOException e) {
            LOGGER.log(Level.SEVERE, "Can't initalize java.util.logging", e);
        } finally {
            if (configurationStream != null) {
                try {
                    configurationStream.close();
                } catch (final IOException e) {
                    LOGGER.log(Level.SEVERE,
                            "Can't close inputstream used to read logging configuration");
                }
            }
        }
    }

    public static void clearAllLogs() {
    }

    public static void startLogging() {

    }

    private static String getVersion(Context context) {
        String version = "";
        // A null context, or a NameNotFoundException from the package lookup, leaves the empty
        // string as the result.
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    private static boolean hasMyLogcat(String[] logcat) {
        // Subtracts 10000 from the app uid and takes the absolute value, so uid 10057 gives 57.
        // Any line that contains that number as a substring matches, for example 157 or 5700.
        final int uid = Math.abs(android.os.Process.myUid() - 10000);
        for (final String s : logcat) {
            if (s.contains(String.valueOf(uid))) {
                return true;
            }
        }
        return false;
    }

    private static void startWriteLog() {
        final File nemofw = Environment.getExternalStoragePublicDirectory(LogSettings
                .getFolderName());
        // If mkdirs fails, only a severe message is logged, and the command still runs with a path
        // inside the missing folder.
        if (!nemofw.exists()) {
            final boolean create = nemofw.mkdirs();
            if (!create) {
                LOGGER.severe("cannot create log folder.");
            }
        }
        final File logFile = new File(nemofw, LogSettings.getLogcatFileName());
        final String filePath = logFile.getAbsolutePath();

        try {
            // Produces "logcat -v threadtime -f <path> -r 10240 -n 8 -s" followed by the FLITER
            // tokens. exec(String) splits on whitespace, so each filter pair becomes its own
            // argument.
            String cmd = buildCmd(LOGCAT_CMD, "-v", FORMAT, "-f", filePath, "-r", FILE_SIZE, "-n",
                    FILE_COUNT, "-s", FLITER);
            // exec returns as soon as logcat starts; the Process is not kept, so nothing here
            // stops it later.
            Runtime.getRuntime().exec(cmd);
        } catch (final IOException e) {
            LOGGER.log(Level.SEVERE, "start logcat error: ", e);
        }
    }

    private static String[] parseLogCatIds(final List<String> resultList) {
        if (resultList.size() == 0) {
            return EMPTY_STRING_ARRAY;
        }
        final Pattern pattern = Pattern.compile("\\s+");
        final List<String> pids = new ArrayList<String>(resultList.size());
        for (int i = 0; i < resultList.size(); i++) {
            final String line = resultList.get(i);
            // Splits on runs of whitespace; a line that begins with whitespace yields an empty
            // first element, and that empty element is what gets added.
            final String[] content = pattern.split(line);
            pids.add(content[0]);
        }

        return pids.toArray(new String[0]);
    }

    private static String[] queryLogcat() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(PS_CMD);
        } catch (final IOException e) {
            LOGGER.log(Level.SEVERE, "Query logcat error: ", e);
        }
        if (process == null) {
            return EMPTY_STRING_ARRAY;
        }
        BufferedReader reader = null;
        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = null;
        final List<String> resultList = new ArrayList<String>();
        try {
            // Reads and discards the first line, the ps header, so only process rows reach
            // resultList.
            final String title = reader.readLine();
            while ((line = reader.readLine()) != null) {
                resultList.add(line);
            }
        } catch (final IOException e) {
            LOGGER.log(Level.SEVERE, "parse command line error: ", e);
        } finally {
            // Runs even when reading failed, and keeps any lines read before the error.
            process.destroy();
            process = null;
            try {
                reader.close();
            } catch (final IOException e) {
            }
            reader = null;
        }
        if (resultList.size() == 0) {
            return EMPTY_STRING_ARRAY;
        }
        return parseLogCatIds(resultList);
    }

    /**
     * Joins base and args with single spaces and no quoting, so buildCmd("ps", "logcat") gives "ps
     * logcat".
     */
    private static String buildCmd(final String base, final String... args) {
        final StringBuilder sb = new StringBuilder();
        sb.append(base);
        for (final String arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }

}
