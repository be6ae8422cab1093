/*
 * Stores a batch of files to upload for a nemo in the database, tells the listener the batch
 * exists, then queues a job on a background handler that posts the files over HTTP and saves the
 * outcome. The database row, keyed by a batch id, is the shared state: the manager writes it
 * before queuing, and the job reads it back and overwrites its status. Results reach the listener
 * as Message objects carrying the HTTP code in arg1 and the batch id in obj.
 */
package com.valvirex.sdk.business;

import android.os.Message;
import android.util.ThreadedHandler;

import com.valvirex.sdk.business.rest.RestApiAccessor;
import com.valvirex.sdk.rest.model.UploadAlbumOK;
import com.valvirex.sdk.rest.model.UploadFile;
import com.valvirex.util.JsonUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.logging.Logger;

import android.http.HttpFileUploader;

import org.apache.http.HttpResponse;

/**
 * Album upload manager
 */
public class AlbumUploadManager {

    private static final Logger LOGGER = Logger.getLogger(AlbumUploadManager.class.getName());

    private DatabaseAccessor mDatabaseAccessor;

    private RestApiAccessor mRestApiAccessor;

    private RestApiAccessor.RestApiListener mRestApiListener;

    private ThreadedHandler handler = ThreadedHandler.create("AlbumUploadManager", 10, null);

    public AlbumUploadManager(DatabaseAccessor database, RestApiAccessor resetApi, RestApiAccessor.RestApiListener restListener) {
        mDatabaseAccessor = database;
        mRestApiAccessor = resetApi;
        mRestApiListener = restListener;
    }

    public void addNewUploadFile(long nemoID, String[] fileNames) {

        // A zero nemo id or no files makes this a silent no-op; nothing is stored or reported.
        if (nemoID == 0 || fileNames == null || fileNames.length == 0) {
            return;
        }
        ArrayList<String> lst = new ArrayList<String>();

        for (int i = 0; i < fileNames.length; i++) {
            lst.add(fileNames[i]);
        }

        // The current time in milliseconds serves as the batch id that the row, the job and the
        // listener messages all share.
        long uploadingId = System.currentTimeMillis();
        UploadFile uf = new UploadFile();
        uf.setId(uploadingId);
        uf.setNemoId(nemoID);
        uf.setUploadFiles(lst);
        uf.setStatus(UploadFile.Status.UPLOAD.getStatus());

        // Must be saved before startupUploadThread, which loads the batch back from the database
        // by this id.
        mDatabaseAccessor.createOrUpdateUploadFile(uf);
        sendMsg2Activity();
        startupUploadThread(uploadingId);
    }

    public void reUpload(long uploadingId) {

        UploadFile file = mDatabaseAccessor.queryUploadFile(uploadingId);

        // Resets the batch to the uploading state, then repeats the save, notify and queue steps
        // of a new upload.
        file.setStatus(UploadFile.Status.UPLOAD.getStatus());

        mDatabaseAccessor.createOrUpdateUploadFile(file);

        sendMsg2Activity();

        startupUploadThread(uploadingId);
    }

    private void sendMsg2Activity() {
        Message msg = Message.obtain();
        msg.what = 4203;
        msg.arg1 = 200;
        mRestApiListener.onRestApiResult(msg);
    }

    private void startupUploadThread(long uploadingId) {
        final UploadFile waitting = mDatabaseAccessor.queryUploadFile(uploadingId);
        // The job runs on the handler's thread, so the listener's result call comes from there,
        // not from the caller.
        handler.post(new UploadAlbumFileJob(waitting));
    }

    private class UploadAlbumFileJob implements Runnable {

        private UploadFile uploadFile;

        UploadAlbumFileJob(UploadFile uploadFile) {
            this.uploadFile = uploadFile;
        }

        private Message getMessage() {
            Message msg = Message.obtain();
            msg.what = 4201;
            // obj is replaced with the batch id in every path of executeUpload.
            msg.obj = this;
            return msg;
        }

        public void run() {
            executeUpload();
        }

        private void executeUpload() {

            URI uri = mRestApiAccessor.getUploadAlbumFileUri(uploadFile.getNemoId());
            try {
                HttpResponse httpResponse = HttpFileUploader.doUploadFiles(uri, uploadFile.getUploadFiles());
                int retCode = httpResponse.getStatusLine().getStatusCode();
                Message msg = getMessage();
                if (retCode == 200) {
                    msg.arg1 = 200;
                    msg.obj = uploadFile.getId();

                    // If reading or parsing the body throws, the catch block sends a fresh 500
                    // message instead of this 200 one.
                    UploadAlbumOK uao = JsonUtil.toObject(httpResponse.getEntity().getContent(), UploadAlbumOK.class);

                    uploadFile.setStatus(UploadFile.Status.UPLOAD_SUCCED.getStatus());
                    uploadFile.setRecordid(uao.getRecordid());
                    mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);

                    LOGGER.info("upload vod: Success, uploadingId:" + uploadFile.getId() + ", fname:" + uploadFile.getUploadFiles().get(0));

                } else {
                    msg.arg1 = retCode;
                    msg.obj = uploadFile.getId();
                    uploadFile.setStatus(UploadFile.Status.UPLOAD_FAIL.getStatus());
                    mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);

                    LOGGER.warning("upload vod: Fail, uploadingId:" + uploadFile.getId() + ",fname:" + uploadFile.getUploadFiles().get(0) + " ret code:" + retCode);

                }
                mRestApiListener.onRestApiResult(msg);
            } catch (Exception e) {
                Message msg = getMessage();
                msg.arg1 = 500;
                msg.obj = uploadFile.getId();
                msg.getData().putString("exception", e.toString());
                uploadFile.setStatus(UploadFile.Status.UPLOAD_FAIL.getStatus());
                uploadFile.setId(uploadFile.getId());
                mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);
                mRestApiListener.onRestApiResult(msg);
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The job reads these collaborators through the outer instance when it runs, so replacing one
     * also affects jobs already queued.
     */
    public void setmDatabaseAccessor(DatabaseAccessor mDatabaseAccessor) {
        this.mDatabaseAccessor = mDatabaseAccessor;
    }

    public void setmRestApiAccessor(RestApiAccessor mRestApiAccessor) {
        this.mRestApiAccessor = mRestApiAccessor;
    }

    public void setmRestApiListener(RestApiAccessor.RestApiListener mRestApiListener) {
        this.mRestApiListener = mRestApiListener;
    }
}
