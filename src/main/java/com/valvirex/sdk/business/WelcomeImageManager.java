/*
 * Keeps the welcome-screen image in a "welcome" folder under the app's cache, which is external
 * storage when it is mounted and internal storage otherwise. downloadWelcomeImage fetches the
 * image into a temporary file. When the download finishes, it renames that file to the final name
 * and writes the path into the stored welcome operation record. The path methods depend on init
 * having set cacheDir, which the constructor does.
 */
package com.valvirex.sdk.business;

import android.content.Context;
import android.os.Environment;

import com.valvirex.sdk.rest.model.WelcomeOperation;

import java.io.File;
import java.net.URL;

import android.http.HttpConnector;
import android.http.HttpFileDownloader;
import android.http.response.HttpResponse;

public class WelcomeImageManager {

    private File cacheDir;

    /**
     * Base name shared by the temporary path and the final path.
     */
    private final String DEFAULT_IMAGE_NAME = "welcome_image_file";

    private DatabaseAccessor mDatabaseAccessor;

    public WelcomeImageManager(Context context, DatabaseAccessor dbAccess) {
        this.mDatabaseAccessor = dbAccess;
        init(context);
    }

    public void init(Context context) {

        File directCacheFile = null;

        // External cache is used only when external storage is mounted; otherwise the app's
        // internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            directCacheFile = context.getExternalCacheDir();

        } else {

            directCacheFile = context.getCacheDir();
        }

        this.cacheDir = new File(directCacheFile, "welcome");

        if (!this.cacheDir.exists()) {
            // mkdir creates only this last folder level.
            this.cacheDir.mkdir();
        }
    }

    public String getCacheDir() {
        return cacheDir.getAbsolutePath();
    }

    public void downloadWelcomeImage(URL url) {
        // Runs through the downloader callback. Writing to the temporary name first means a
        // partial download never sits under the final name.
        HttpFileDownloader.downloadFile(url, getTmpFileName(), new HttpConnector.Callback() {
            @Override
            public void onException(Exception exception) {
                // Removes any partial temporary file left by the failed download.
                deleteTmpFile();
                exception.printStackTrace();
            }

            @Override
            public void onDone(HttpResponse response) {
                File file = new File(getTmpFileName());
                if (file.exists()) {
                    // The database is touched only when the temporary file existed and has been
                    // moved to the final name.
                    file.renameTo(new File(getWelcomeFileName()));

                    WelcomeOperation welcome = mDatabaseAccessor.queryWelcomeOperation();
                    // If no welcome record is stored yet, the image stays on disk but no record
                    // points to it.
                    if (welcome != null) {
                        welcome.setImage1(getWelcomeFileName());
                        mDatabaseAccessor.createOrUpdateWelcomeOperation(welcome);
                    }
                }
            }
        });
    }

    public String getTmpFileName() {
        // Built by appending the base name and ".tmp" to the cache directory's absolute path.
        // getWelcomeFileName builds the same string without the suffix.
        return cacheDir.getAbsolutePath() + DEFAULT_IMAGE_NAME + ".tmp";
    }

    public String getWelcomeFileName() {
        return cacheDir.getAbsolutePath() + DEFAULT_IMAGE_NAME;
    }


    /**
     * Removes only the final image file; the path stored in the database record is left unchanged.
     */
    public void deleteWelcomeFile() {
        File file = new File(getWelcomeFileName());
        if (file.exists()) {
            file.delete();
        }
    }

    private void deleteTmpFile() {
        File file = new File(getTmpFileName());
        if (file.exists()) {
            file.delete();
        }
    }
}
