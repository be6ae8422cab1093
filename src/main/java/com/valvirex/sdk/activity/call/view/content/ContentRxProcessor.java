/*
 * Downloads content frames over HTTP in a loop while the call's content state is receiving, unzips
 * each response into JPEG slice entries plus one JSON metadata entry, and hands the resulting
 * bitmap matrix to a listener. All work runs as messages on one background handler thread: state
 * changes from setCRXState, scheduled downloads, and download results that the HTTP callback posts
 * back. Each download carries the generation number that was current when it started, and the
 * handler drops results from an older generation, so a stop or restart cancels responses still in
 * flight. After every result, success or failure, the next download is scheduled unless the state
 * has gone idle.
 */
package com.valvirex.sdk.activity.call.view.content;

import android.graphics.Bitmap;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.ThreadedHandler;

import com.valvirex.sdk.module.content.ContentEnvelope;
import com.valvirex.sdk.module.content.ContentFrameMetadata;
import com.valvirex.shared.call.ContentState;
import com.valvirex.shared.call.ContentStateInfo;
import com.valvirex.util.JsonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import android.http.HttpConnector;
import android.http.request.Get;
import android.http.response.HttpResponse;

public class ContentRxProcessor {

    private static final String TAG = "ContentRxProcessor";

    /**
     * Appended to the base url from the state info in startCRX, before the query parameters.
     */
    private static final String GET_CONTENT_PATH = "/content_server/v1/getcontent";

    private static final String CONTENT_RX_PROCESSOR_BACKGROUND_THREAD = "ContentRxProcessor";

    private static final String METADATA_FILE_NAME = "metadata.txt";

    private static final String JPG_FILE_POSTFIX = ".jpg";

    /**
     * Sent as origin_seq whenever there is no accepted frame to continue from: at session start
     * and after any failed or rejected download.
     */
    private static final long DEFAULT_ORIGIN_SEQ = -1L;

    // delaytime after init start to download content
    private static final long DOWNLOAD_INITED_DEALY = 300;

    // delay time between consecutive downloads and before retrying a failed one
    private static final long DOWNLOAD_DEFAULT_DELAY = 300;

    /**
     * Both callbacks are invoked on the handler thread from handleContentData, never from the
     * caller of setCRXState.
     */
    public interface CRXListener {

        void onContentBitmapReady(ContentFrame frame, Bitmap[][] mMatrix);

        void onContentTypeUnkown();
    }

    /**
     * Null after destroy; sendMessage2Handler and removeMessageInHandler check for null, so late
     * calls and late HTTP callbacks become no-ops.
     */
    private ThreadedHandler mHandler;

    /**
     * Volatile because setCRXState callers may read it, while writes happen only on the handler
     * thread, in handleCRXState and handleContentData.
     */
    private volatile ContentState mState;

    private long userId;

    private String mKey;

    private String mResourceId;

    private String mUrl;

    /**
     * Rebuilt by startCRX and always left ending in "origin_seq=", so downloadContent only has to
     * append the current sequence number.
     */
    private StringBuilder mCompletedUrl;

    // the original sequence fetched from the metadata
    private volatile long mOriginSeq = DEFAULT_ORIGIN_SEQ;

    // incremented whenever receiving restarts or stops, results of older downloads are ignored
    private int mDownloadGeneration;

    // the time the latest download was started
    private long downloadBeginTime = SystemClock.elapsedRealtime();

    private SliceBitmapMgr mSliceBitmapMgr;

    private CRXListener mContentListener;

    /**
     * Reset to true on every start and cleared by parseContentFrameMetadata when the envelope type
     * is not "frames".
     */
    private boolean mValidContentType;

    /**
     * One buffer reused for every zip entry and every call; unzip is only reached through
     * handleContentData on the handler thread.
     */
    private byte[] mZipReadBuffer;

    public ContentRxProcessor(CRXListener contentListener) {
        mHandler = ThreadedHandler.create(CONTENT_RX_PROCESSOR_BACKGROUND_THREAD, Thread.MAX_PRIORITY,
                new ContentRxProcessorCallback());
        mState = ContentState.CONTENT_STATE_IDLE;
        mKey = "";
        mResourceId = "";
        mUrl = "";
        mCompletedUrl = new StringBuilder();
        mSliceBitmapMgr = new SliceBitmapMgr();
        mContentListener = contentListener;
        mZipReadBuffer = new byte[1024];
        // Starts true so the first session's results are not treated as an unknown type.
        mValidContentType = true;
    }

    public void destroy() {
        // Stopping first and then dropping the reference leaves every later send to fall into the
        // null checks.
        mHandler.stop();
        mHandler = null;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCRXState(ContentStateInfo info) {
        Message msg = Message.obtain();
        msg.what = ContentRxValues.MSG_CRX_STATE;
        msg.obj = info;
        // Hands the change to the handler thread, so it is applied in order with any queued
        // downloads and results.
        sendMessage2Handler(msg, 0);
    }

    private void handleCRXState(ContentStateInfo info) {
        L.i(TAG, "handleCRXState " + info);
        if (null == info) {
            L.w(TAG, "ContentRecvInfo is null");
            return;
        }

        // Repeating the current state is ignored, so a second receiving state does not restart the
        // session or reset the sequence.
        if (mState == info.getState()) {
            L.i(TAG, "ContentRecvInfo state is not changed!");
            return;
        }

        mState = info.getState();
        // Any state other than idle starts a new session with the key, resource and url in the
        // info.
        if (ContentState.CONTENT_STATE_IDLE == info.getState()) {
            stopCRX();
        } else {
            startCRX(info);
            // Safe to reset after startCRX because the flag is only read when a download result is
            // handled, which arrives later as its own message.
            mValidContentType = true;
        }
    }

    private void stopCRX() {
        L.i(TAG, "stopCRX");
        // Bumping the generation makes results of downloads already in flight fail the check in
        // the handler and be dropped.
        mDownloadGeneration++;
        mCompletedUrl.setLength(0);
        // Removes a download that is scheduled but not yet started; one already running is covered
        // by the generation bump.
        removeMessageInHandler(ContentRxValues.MSG_CRX_START_DOWNLOAD);
    }

    private void startCRX(ContentStateInfo info) {
        L.i("startCRX " + info);
        mKey = info.getKey();
        mResourceId = info.getResourceId();
        mUrl = info.getUrl();
        mCompletedUrl.setLength(0);
        mCompletedUrl.append(mUrl);
        // Built as base url, path, then res_id, user_id, platform=android and an empty origin_seq
        // for downloadContent to complete.
        mCompletedUrl.append(GET_CONTENT_PATH);
        mCompletedUrl.append("?res_id=");
        mCompletedUrl.append(mResourceId);
        // userId is read here, so a setUserId after start only takes effect in the next session.
        mCompletedUrl.append("&user_id=" + this.userId + "&platform=android");
        mCompletedUrl.append("&origin_seq=");
        mOriginSeq = DEFAULT_ORIGIN_SEQ;
        mDownloadGeneration++;

        // Clearing first keeps at most one pending start, even if a previous session had one
        // queued.
        removeMessageInHandler(ContentRxValues.MSG_CRX_START_DOWNLOAD);
        Message msg = Message.obtain();
        msg.what = ContentRxValues.MSG_CRX_START_DOWNLOAD;
        // The first download waits DOWNLOAD_INITED_DEALY milliseconds after the start.
        sendMessage2Handler(msg, DOWNLOAD_INITED_DEALY);
    }

    private void downloadContent() {
        try {
            downloadBeginTime = SystemClock.elapsedRealtime();
            // Captured before the request so the callbacks report the generation this download
            // belongs to, not whatever is current when they fire.
            final int generation = mDownloadGeneration;
            // A malformed url throws here and ends in the catch below as a failure, which
            // schedules a retry.
            URI uri = new URI(mCompletedUrl.toString() + mOriginSeq);
            L.i(TAG, "download content url: " + uri.toString());
            // The callbacks only post messages back, so all state is still touched only on the
            // handler thread.
            HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

                @Override
                public void onDone(HttpResponse resp) {
                    if (resp.isSuccess()) {
                        ByteBuffer bb = (ByteBuffer) resp.getData();
                        onDownloadCompleted(bb, generation);
                    } else {
                        onDownloadFailure(generation);
                    }

                }

                @Override
                public void onException(Exception ex) {
                    ex.printStackTrace();
                    onDownloadFailure(generation);
                }

            }, mKey);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On the handler thread mDownloadGeneration still equals the generation captured
            // above, so this failure is not dropped as stale.
            onDownloadFailure(mDownloadGeneration);
        }
    }

    private class ContentRxProcessorCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case ContentRxValues.MSG_CRX_STATE: {
                        ContentStateInfo info = (ContentStateInfo)msg.obj;
                        handleCRXState(info);
                        break;
                    }
                    case ContentRxValues.MSG_CRX_START_DOWNLOAD: {
                        downloadContent();
                        break;
                    }
                    case ContentRxValues.MSG_CRX_DOWNLOAD_COMPLETED: {
                        // Drops a result whose generation is older than the current session, e.g.
                        // generation 1 arriving after stopCRX made it 2.
                        if (msg.arg1 != mDownloadGeneration) {
                            break;
                        }
                        byte[] data = (byte[])msg.obj;
                        handleContentData(data);
                        break;
                    }
                    case ContentRxValues.MSG_CRX_DOWNLOAD_FAILURE: {
                        if (msg.arg1 != mDownloadGeneration) {
                            break;
                        }
                        handleDownloadFailure();
                        break;
                    }
                    default: {
                        return false;
                    }
                }
            } catch (Exception ex) {
                // An exception while handling skips whatever scheduling that step would have done,
                // and the message is reported unhandled.
                ex.printStackTrace();
                return false;
            }
            return true;
        }
    }

    private void sendMessage2Handler(Message msg, long delayTime) {
        try {
            if (null != mHandler) {
                // A delay of zero enqueues at once; anything else is posted delayed.
                if (0 == delayTime) {
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendMessageDelayed(msg, delayTime);
                }
            }
        } catch (Exception ex) {
            L.w(TAG, "sendMessage2Handler fail " + ex.toString());
        }
    }

    private void removeMessageInHandler(int what) {
        try {
            if (null != mHandler) {
                mHandler.removeMessages(what);
            }
        } catch (Exception ex) {
            L.w(TAG, "sendMessage2Handler fail " + ex.toString());
        }
    }

    /**
     * Runs on the HTTP callback's thread and only moves the bytes and the generation into a
     * handler message.
     */
    private void onDownloadCompleted(ByteBuffer bb, int generation) {
        Message msg = Message.obtain();
        msg.what = ContentRxValues.MSG_CRX_DOWNLOAD_COMPLETED;
        msg.obj = bb.array();
        msg.arg1 = generation;
        sendMessage2Handler(msg, 0);
    }

    private void onDownloadFailure(int generation) {
        Message msg = Message.obtain();
        msg.what = ContentRxValues.MSG_CRX_DOWNLOAD_FAILURE;
        msg.arg1 = generation;
        sendMessage2Handler(msg, 0);
    }

    private void handleDownloadFailure() {
        // A failure drops the sequence back to -1, so the retry asks without a previous frame.
        mOriginSeq = DEFAULT_ORIGIN_SEQ;
        // Retries after DOWNLOAD_DEFAULT_DELAY only while receiving; in any other state the loop
        // ends here.
        if (ContentState.CONTENT_STATE_RECEIVING == mState) {
            Message msg = Message.obtain();
            msg.what = ContentRxValues.MSG_CRX_START_DOWNLOAD;
            sendMessage2Handler(msg, DOWNLOAD_DEFAULT_DELAY);
        } else {
            L.i(TAG, "handleDownloadFailure on idle state, ignore");
        }
    }

    private void handleContentData(byte[] data) {
        // Results arriving after the state left receiving are ignored and no further download is
        // scheduled.
        if (ContentState.CONTENT_STATE_RECEIVING != mState) {
            L.i(TAG, "handleContentData frame data is not valid");
            return;
        }

        ContentFrame frame = unzip(data);
        // Checked after unzip because parsing the metadata entry is what clears the flag.
        if (!mValidContentType) {
            L.i(TAG, "unsupport content Type");
            // Going idle here ends the loop, since triggerNextDownload and handleDownloadFailure
            // only schedule while receiving; a later non-idle state from setCRXState starts again.
            mState = ContentState.CONTENT_STATE_IDLE;
            if (null != mContentListener) {
                mContentListener.onContentTypeUnkown();
            }
            return;
        }

        if (null != frame && frame.checkValid()) {
            if (processContentData(frame)) {
                if (null != mContentListener) {
                    mContentListener.onContentBitmapReady(frame, mSliceBitmapMgr.getmMatrix());
                }
                // The accepted frame's sequence is sent as origin_seq on the next request.
                mOriginSeq = frame.getMetadata().getSeq();
                triggerNextDownload();
                return;
            } else {
                L.i(TAG, "handleContentData fail to process content slices");
                // A frame the slice manager rejects resets the sequence, yet the loop still
                // continues below.
                mOriginSeq = DEFAULT_ORIGIN_SEQ;
            }
        } else {
            L.i(TAG, "handleContentData frame info is not valid");
            mOriginSeq = DEFAULT_ORIGIN_SEQ;
        }

        triggerNextDownload();
    }

    /**
     * Returns null if reading the archive throws; entries other than the metadata file and names
     * ending in .jpg are skipped.
     */
    private ContentFrame unzip(byte[] data) {
        ContentFrame frame = null;
        ZipInputStream zin = null;
        try {
            frame = new ContentFrame();
            frame.setData(new HashMap<String, byte[]>());
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            zin = new ZipInputStream(bis);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                String fileName = ze.getName();
                if (fileName.equals(METADATA_FILE_NAME)) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int len = 0;
                    while ((len = zin.read(mZipReadBuffer, 0, mZipReadBuffer.length)) > 0) {
                        baos.write(mZipReadBuffer, 0, len);
                    }

                    ContentFrameMetadata metadata = parseContentFrameMetadata(baos.toByteArray());

                    InternalContentFrameMetadata iternalMetadata = null;
                    if (null != metadata) {
                        iternalMetadata = new InternalContentFrameMetadata(metadata);
                    }
                    // Metadata stays null when parsing fails; a second metadata entry would
                    // overwrite the first.
                    frame.setMetadata(iternalMetadata);
                } else if (fileName.endsWith(JPG_FILE_POSTFIX)) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int len = 0;
                    while ((len = zin.read(mZipReadBuffer, 0, mZipReadBuffer.length)) > 0) {
                        baos.write(mZipReadBuffer, 0, len);
                    }
                    // Each slice is stored under its full entry name, so duplicate names keep the
                    // last one.
                    frame.getData().put(fileName, baos.toByteArray());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            frame = null;
        } finally {
            if (null != zin) {
                try {
                    zin.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return frame;
    }

    private ContentFrameMetadata parseContentFrameMetadata(byte[] data) {
        ContentFrameMetadata metadata = null;
        ContentEnvelope contentMetadata = null;
        try {
            contentMetadata = JsonUtil.toObject(ByteBuffer.wrap(data), ContentEnvelope.class);

            if (null != contentMetadata) {
                // The envelope must say "frames"; a null type throws inside the try and yields
                // null metadata without marking the type invalid.
                if (!contentMetadata.getType().equals("frames")) {
                    L.i(TAG, "invalid content type " + contentMetadata.getType());
                    mValidContentType = false;
                    return metadata;
                }

                if (null != contentMetadata.getContent()) {
                    // The frame metadata is parsed from the envelope's content, and stays null
                    // when that content is missing.
                    metadata = JsonUtil.toObject(contentMetadata.getContent(),
                            ContentFrameMetadata.class);
                }
                L.i(TAG, "metadata " + metadata);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            metadata = null;
        }
        return metadata;
    }

    private boolean processContentData(ContentFrame frame) {
        // Short-circuits, so checkValid is only consulted after update succeeds.
        return mSliceBitmapMgr.update(frame) && mSliceBitmapMgr.checkValid();
    }

    private void triggerNextDownload() {
        if (mState != ContentState.CONTENT_STATE_RECEIVING) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        // Example: a download began at 1000 ms and finished at 1120 ms, delta 120, so the next
        // waits 180 ms; at delta 300 or more, or a clock that has not moved forward, the delay
        // stays 1 ms.
        long delay = 1;
        if (now > downloadBeginTime) {
            // keep consecutive downloads at least DOWNLOAD_DEFAULT_DELAY apart
            long delta = now - downloadBeginTime;
            if (delta < DOWNLOAD_DEFAULT_DELAY) {
                delay = DOWNLOAD_DEFAULT_DELAY - delta;
            }
        }
        // downloadContent overwrites this again when the scheduled download actually starts.
        downloadBeginTime = now;
        Message msg = Message.obtain();
        msg.what = ContentRxValues.MSG_CRX_START_DOWNLOAD;
        sendMessage2Handler(msg, delay);
    }
}
