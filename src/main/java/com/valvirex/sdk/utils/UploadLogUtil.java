/*
 * Gathers log, media-dump or crash files from the public log folder and zips at most four of them.
 * It then posts the archive to a server URL that is signed using the archive's first bytes. The
 * constructor fills logFiles according to the UploadType. zipLogs runs a ZipCompressTask, whose
 * callback calls sendFeedback, and that starts an UploadTask. When the upload ends, the result
 * goes to the ResultCallback, the newest crash file is moved to a backup path, the zip is deleted
 * and the static uploading flag is cleared.
 */
package com.valvirex.sdk.utils;

import android.content.Context;
import android.http.HttpConnector;
import android.log.LogSettings;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UploadLogUtil {

    public interface ResultCallback {
        public void onResult(String result);
    }

    /**
     * Static, so it is read from LogSettings once, when the class loads, and shared by every
     * instance.
     */
    private static String zipName = LogSettings.getZipName();
    /**
     * Base name of the rolled logs; the collectors look for this name and for this name with ".1"
     * to ".7" appended.
     */
    private String fileName = LogSettings.getFileName();
    private Context context;
    private ZipCompressTask taskCompress;
    private UploadTask taskUpload;

    private ResultCallback callback = null;
    private File zipFile;

    public static final File logDir = Environment.getExternalStoragePublicDirectory(LogSettings.getFolderName());

    /**
     * Matched with contains, not startsWith, so "crash_" anywhere in a file name counts.
     */
    private static String crashPrefix = "crash_";

    /**
     * Matched with startsWith against every file name in logDir.
     */
    private String filePrefix = "media";

    public enum UploadType {
        UploadTypeLog,  //用户手动操作反馈产生日志
        UploadTypeDump, //音视频dump数据
        UploadTypeCrashWithLog //包含crash log和相关的debug log
    }

    private Boolean hasCrashLog = false;
    /**
     * The newest crash file by modification time; after an upload it is renamed to
     * crashBackupPath.
     */
    private File latestCrashFile = null;
    private String serverUrl;

    private static final String crashBackupPath = logDir + "/crashbackup.log";
    /**
     * Static, so it is shared across instances; the upload callback resets it to false.
     */
    private static boolean uploading = false; // 正在上传



    /**
     * Field initializers, including logFiles declared further down, run before this body, so the
     * collectors can already add to it. An exception is only logged, and logFiles keeps whatever
     * was added before the exception.
     */
    public UploadLogUtil(Context context, ResultCallback callback, String serverUrl, UploadType uploadType) {
        this.context = context;
        this.callback = callback;
        this.serverUrl = serverUrl;

        Log.i("UploadLogUtil", "UploadLogUtil: mServerUrl:" + this.serverUrl);
        try {
            // Any other value, including null, falls through to crash collection.
            if (uploadType == UploadType.UploadTypeLog) {
                collectLogFiles();
            } else if (uploadType == UploadType.UploadTypeDump) {
                collectMediaFiles();
            } else {
                collectCrashFiles();
            }

        } catch (Exception e) {
            Log.e("UploadLogUtil", "Can not read crash file, exception is:", e);
        }
    }

    public void zipLogs(final String comments, final Boolean send) {
        Log.i("UploadLogUtil", "startZipLast2Logs: comments:" + comments);

        // A leftover archive is deleted first, so sendFeedback's exists check only passes when
        // this compression produced a new one.
        zipFile = new File(logDir, zipName);
        if (zipFile.exists()) {
            zipFile.delete();
        }

        // The callback calls sendFeedback with attachLog true whatever resultFlag is; the toast
        // appears only when both context and resultFlag are non-null.
        taskCompress = new ZipCompressTask(this.context, new StringCallback() {
            @Override
            public void onResult(String resultFlag) {
                if (context != null && resultFlag != null) {
                    if (resultFlag.equalsIgnoreCase("succeed")) {
                        Toast toast = Toast.makeText(context, "压缩成功 " + resultFlag, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(context, "Zip " + resultFlag, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                // 结束zip的时候开始发送
                sendFeedback(comments, true, send);
            }
        }, zipFile);

        // With no files collected, nothing is compressed, so sendFeedback never runs and the
        // ResultCallback is never called.
        if(logFiles.size() == 0) {
            if (context != null) {
                Toast.makeText(context, "Logs not found!", Toast.LENGTH_SHORT).show();
            }
        } else {
            List<File> zipLogFiles = new ArrayList<>();
            // Takes at most the first four files, in collection order; with the base log and .1,
            // .2 and .5 present, all four are zipped, and a .6 would be left out.
            for (int i = 0; i < 4 && i < logFiles.size(); i++) {
                zipLogFiles.add(logFiles.get(i));
            }
            taskCompress.execute(zipLogFiles.toArray(new File[]{}));
        }
    }

    public void sendFeedback(String comments, final Boolean attachLog, final Boolean send) {

        String httpPost = serverUrl;
        byte[] header = null;
        try {
            // Appended with "&", so serverUrl must already contain a query string.
            httpPost = httpPost + "&comments=" + URLEncoder.encode(comments, "UTF-8");
            Log.d("TAG", "sendFeedbackLog startSendCommands22===" + httpPost);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
        }
        // With attachLog, a missing archive ends the call: there is no upload and no callback.
        if (attachLog) {
            zipFile = new File(logDir, zipName);
            // 压缩失败
            if (!zipFile.exists()) {
                return;
            }
            try {
                FileInputStream input = new FileInputStream(zipFile);

                int httpHeadLenth = 100;
                // The header is at most 100 bytes, sized from available(): a 40-byte zip gives a
                // 40-byte header and a 5000-byte zip gives 100 bytes.
                header = new byte[input.available() >= 100 ? httpHeadLenth : input.available()];
                input.read(header);
                input.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With send false, the archive stays on disk and nothing is posted.
        if (send) {
            // The header stays null when attachLog is false or the file could not be opened.
            String signedUrl = HttpConnector.signUri(httpPost, header);
            taskUpload = new UploadTask(context, signedUrl, true, new StringCallback() {
                @Override
                public void onResult(String result) {
                    if (callback != null) {
                        callback.onResult(result);
                    }

                    // The old backup is removed first, so the rename below can take its name.
                    File failedUploadLog = new File(crashBackupPath);
                    if (failedUploadLog.exists()) {
                        // 删除旧的备份日志
                        failedUploadLog.delete();
                    }

                    // 备份最新的crash日志（crash_）
                    if (null != latestCrashFile && latestCrashFile.exists()) {
                        // This runs whatever the upload result is. The renamed file's name no
                        // longer contains "crash_", so later crash collections and
                        // deleteCrashFiles skip it.
                        latestCrashFile.renameTo(failedUploadLog);
                    }

                    if (context != null && result != null && attachLog) {
                        Toast toast = Toast.makeText(context, "上传%s " + result, 3000);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // The archive is deleted after every upload, so another attached send needs a
                    // new zipLogs.
                    zipFile.delete();
                    // 释放上传状态
                    uploading = false;
                }
            });
            taskUpload.execute(zipFile);
        }
    }


    /**
     * The order of this list decides which files zipLogs keeps.
     */
    private List<File> logFiles = new ArrayList<>();
    private void collectLogFiles() {
        // Index 0 is the bare fileName and indexes 1 to 7 add ".i", so at most 8 files are found,
        // in that order.
        for (int i=0; i< 8; i++) {
            File file = new File(logDir + "/" + fileName + (i == 0 ? "" : "." + String.valueOf(i)));
            if (file.exists()) {
                logFiles.add(file);
            }
        }
    }

    private void collectMediaFiles() {
        if (logDir.exists() && logDir.isDirectory()) {
            // Files come in listFiles order, which File does not define.
            for (File file : logDir.listFiles()) {
                if (file.getName().startsWith(filePrefix)) {
                    logFiles.add(file);
                }
            }
        }
    }

    /**
     * Finds files whose names contain "crash_", sorts them newest first and keeps at most two. If
     * any was kept, it appends the base log and ".1". For example, five crash files plus both logs
     * give four files: the two newest crash files, then the base log and .1.
     */
    private void collectCrashFiles() {
        //首先收集crash 日志
        if (logDir.exists() && logDir.isDirectory()) {
            List<File> crashFiles = new ArrayList<>();


            if(null == logDir.listFiles()) return;

            for (File file : logDir.listFiles()) {
                if (file.getName().contains(crashPrefix)) {
                    crashFiles.add(file);
                }
            }

            if (!crashFiles.isEmpty()) {
                // 先按修改时间倒序
                Collections.sort(crashFiles, new Comparator<File>() {
                    public int compareByModified(File f1, File f2) {
                        // Inverted comparison gives descending modification time; equal times
                        // return 0 and keep their relative order, since Collections.sort is
                        // stable.
                        if (f2.lastModified() > f1.lastModified()) {
                            return 1;
                        } else if (f2.lastModified() < f1.lastModified()) {
                            return -1;
                        }
                        return 0;
                    }


                    @Override
                    public int compare(File f1, File f2) {

                        return compareByModified(f1, f2);
                    }

                });
                latestCrashFile = crashFiles.get(0);


                // Caps the count at two: 5 matches give 2, and 1 match gives 1.
                int crashLogCount = crashFiles.size() >= 2 ? 2 : crashFiles.size(); // 最大个数限制
                for (int i=0; i<crashLogCount; i++) {
                    File file = crashFiles.get(i);

                    // Only existing regular files are added, and only they set hasCrashLog.
                    if (file.isFile() && file.exists()) {
                        logFiles.add(file);
                        hasCrashLog = true;
                    }
                }
            }
            crashFiles = null;
        }

        // The two most recent rolled logs are added only when at least one crash file made it into
        // logFiles.
        if (hasCrashLog) {
            // 崩溃日志中需要把前几个时间段的日志收集进去
            for (int i=0; i< 2; i++) {
                File file = new File(logDir + "/" + fileName + (i == 0 ? "" : "." + String.valueOf(i)));
                if (file.exists()) {
                    logFiles.add(file);
                }
            }
        }
    }

    /**
     * Set when the server asked for the logs; while set, the logs go out again once on Wi-Fi.
     */
    private static boolean uploadFromNconsole = false;

    /**
     * Only stores the flag; within this class it is read only by isUploadfromNconsole.
     */
    public static void SetUploadfromNconsole(boolean fromNconsole) {
        uploadFromNconsole = fromNconsole;
    }

    public static boolean isUploadfromNconsole() {
        return uploadFromNconsole;
    }

    /**
     * Deletes every file whose name contains "crash_"; crashbackup.log does not match, so it is
     * kept.
     */
    public static void deleteCrashFiles() {
        File[] files = logDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().contains(crashPrefix)) {
                file.delete();
            }
        }
    }
}
