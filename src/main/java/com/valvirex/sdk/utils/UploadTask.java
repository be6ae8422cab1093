/*
 * Uploads a single file over HTTP as an Android AsyncTask and reports the server's reply.
 * onPreExecute shows a progress dialog on the UI thread when a context is given. doInBackground
 * hands off to doUpload, which signs the URL, posts the file synchronously and returns the
 * response text or null. onPostExecute passes that value to handleResult, which closes the dialog,
 * deletes the file if asked, and notifies the callback. uploadFile is written by doUpload and read
 * later by handleResult and updateProgress, so it stays null until the background step has
 * started.
 */
package com.valvirex.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.http.HttpConnector;
import android.log.L;
import android.os.AsyncTask;
import android.utils.PrivateCloudUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Okio;

/**
 * Uploads the first file given, signs the URL from its first 100 bytes and sends the result to the
 * callback on the UI thread.
 */
public class UploadTask extends AsyncTask<File, String, String> {
    /**
     * Used only to log an exception thrown during the upload; other messages go through L.
     */
    private static final Logger LOG = Logger.getLogger(UploadTask.class.getName());
    private String url;
    private Context context;
    private ProgressDialog progressDialog;
    private StringCallback callback;
    private File uploadFile;
    /**
     * When true, handleResult deletes the file, but only after a non-null result, so a failed
     * upload leaves it in place.
     */
    private boolean deleteOnFinish;

    public  UploadTask(Context context, String url, boolean deleteOnFinish, StringCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.deleteOnFinish = deleteOnFinish;
    }


    /**
     * files must hold at least one element; an empty array throws before the try block and escapes
     * from doInBackground.
     */
    protected String doUpload(File... files) {
        uploadFile = files[0];
        String ret = null;
        // Ten-second limits on connect, read and write, so a stalled upload fails instead of
        // hanging.
        final OkHttpClient client =
                // 网络超时
                new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                        .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                        .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                        .build();

        if(PrivateCloudUtils.isPrivateCloudMode()) {
            try {
                SSLContext tls12 = SSLContext.getInstance("TLSv1.2");
                tls12.init(null, null, null);
                SSLContext.setDefault(tls12);
                SSLContext.getInstance("TLSv1.2");
                X509TrustManager xtm = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        RequestBody fileBody;
        try {
            // OkHttp reads a file-backed body each time it is written, so the file is read once
            // here for the signature bytes and again when the request is sent.
            fileBody = RequestBody.create(MediaType.parse("application/zip"), uploadFile);
            RequestBody requestBody = fileBody;

            // The whole file is copied into memory, although only its first 100 bytes are used
            // afterwards.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            requestBody.writeTo(Okio.buffer(Okio.sink(byteArrayOutputStream)));
            byte[] bytes = byteArrayOutputStream.toByteArray();
            // Pads with zero bytes when the file is shorter than 100 bytes; for example, a 40-byte
            // file gives 60 zero bytes at the end.
            byte resultBytes[]  = Arrays.copyOf(bytes,100);
            // The server is expected to check this signature against the same padded 100 bytes.
            String signedUrl = HttpConnector.signUri(url,resultBytes);

            Request request = new Request.Builder()
                    .url(signedUrl)
                    .post(requestBody)
                    .build();
            // execute blocks until the reply arrives or a timeout fires, which is why this runs on
            // the background thread.
            Response response = client.newCall(request).execute();
            // A non-2xx status closes the response and returns null, so the caller sees the same
            // result as after an exception.
            if (!response.isSuccessful()) {
                L.i("UploadTask"," retCode : " + response.code());
                response.close();
                return null;
            }
            // Stays null on any exception or error status, and a null result tells handleResult
            // not to delete the file.
            ret = response.body().string();

            L.i("UploadTask"," retCode : " + response.code());

            // An empty body becomes "", so a successful reply is never null and still allows the
            // file to be deleted.
            ret = ret == null ? "" : ret;
        } catch (Exception e) {
            // The exception is only logged; ret keeps whatever value it held, which is null unless
            // reading the body had already finished.
            LOG.log(Level.SEVERE, "upload file failure with exception." + e.getMessage(), e);
        }

        return ret;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // With a null context no dialog exists, and the later dialog calls are guarded by the same
        // context check.
        if(context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在上传");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Only the Cancel button can close the dialog, and it cancels the task too.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so
                    // handleResult never runs and the callback is not notified.
                    cancel(true);
                    dialog.dismiss();
                }
            });

            progressDialog.show();
        }
    }

    protected void updateProgress(String... progress) {
        // progress[0] must be an integer string, or parseInt throws.
        int progressCount = Integer.parseInt(progress[0]);
        if (context != null && uploadFile != null) {
            progressDialog.setProgress(progressCount);
        }
    }


    protected void handleResult(String result) {
        // The uploadFile check also keeps the dismiss from running when doUpload never started.
        if (context != null && uploadFile != null) {
            progressDialog.dismiss();
        }
        if(deleteOnFinish && result != null && uploadFile != null && uploadFile.exists()) {
            uploadFile.delete();
        }
        if(callback != null) {
            callback.onResult(result);
            // Cleared after use so the callback fires at most once.
            callback = null;
        }
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        updateProgress(progress);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected String doInBackground(File... files) {
        return doUpload(files);
    }

}
