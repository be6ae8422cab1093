/*
 * Zips a set of files into one target archive on a background thread, then hands a result string
 * to a callback. While it runs, it shows an indeterminate, non-cancelable spinner dialog, but only
 * if a context was given. doInBackground runs compress, and onPostExecute runs notifyResult, which
 * dismisses the dialog and calls the callback. The result is "succeed" or a message starting with
 * "failure".
 */
package com.valvirex.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class ZipCompressTask extends AsyncTask<File, String, String> {

    private static final Logger logger = Logger.getLogger(ZipCompressTask.class.getName());

    private StringCallback callback;
    private Context context;

    private ProgressDialog progressDialog = null;

    /**
     * The archive that every source is added into through ZipCompressor.
     */
    private File zipFile;

    public ZipCompressTask(Context context, StringCallback callback, File zipFile) {
        this.context = context;
        this.callback = callback;
        this.zipFile = zipFile;
    }

    protected String compress(File... sources) {
        // Null or empty input returns a failure before any compressor is created.
        if (sources == null || sources.length < 1) {
            logger.info("Zip file empty exception.");
            return "failure with Zip file empty.";
        }

        ZipCompressor zipper = null;

        try {
            zipper = new ZipCompressor(zipFile);

            // Sources that do not exist are skipped without error, so if none exist the result is
            // still "succeed".
            for (File source : sources) {
                if (source.exists()) {
                    logger.info("Zip start compress: " + source.getName());
                    zipper.addToZip(source);
                }
            }
        } catch (Exception e) {
            logger.info("Zip file failure, exception:" + e);
            return "failure with Exception.";
        } finally {
            // Close runs on every path once the compressor exists. A return from this finally
            // replaces any earlier result: if addToZip fails and close also fails, the caller gets
            // "failure with Exception, finish err." rather than "failure with Exception.".
            if (zipper != null) {
                try {
                    zipper.close();
                } catch (IOException e) {
                    logger.info("Zip file failure, finish err, exception:" + e);
                    return "failure with Exception, finish err.";
                }
            }
        }

        return "succeed";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Without a context no dialog is shown, but compression and the callback still happen.
        if(context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在压缩");
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be dismissed by the user, so it stays until notifyResult dismisses
            // it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Empty hook for subclasses; onProgressUpdate routes progress values here on the UI thread.
     */
    protected void updateProgress(String... progress) {
    }

    /**
     * Runs on the UI thread after the work ends. A failure in dismiss is only logged, so the
     * callback still receives the result.
     */
    protected void notifyResult(String result) {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            }catch(Exception e) {
                logger.info("mProgressDialog.dismiss() error, e: " + e);
            }
        }

        if (this.callback != null) {
            this.callback.onResult(result);
            // The callback is cleared after its first use, so a result is delivered at most once
            // even if notifyResult is called again.
            this.callback = null;
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        updateProgress(values);
    }


    @Override
    protected void onPostExecute(String result) {
        notifyResult(result);
    }

    @Override
    protected String doInBackground(File... files) {
        return compress(files);
    }
}
