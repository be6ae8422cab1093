/*
 * Polls a content server for zipped frames of shared content while the state is
 * CONTENT_STATE_RECEIVING. postStateInfo hands a ContentStateInfo to a handler thread. handleState
 * starts a session there: startCrx builds a URL prefix ending in origin_seq= and schedules a
 * request. requestFrame appends originSeq and sends an asynchronous GET, and its callback posts
 * the reply or failure back tagged with the session. handleContentData unzips the reply, parses
 * the metadata, loads the slices through SliceBitmapManager, hands them to the listener and
 * schedules the next request, spaced at least 300 ms after the previous one.
 */
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.http.HttpConnector;
import android.http.request.Get;
import android.http.response.HttpResponse;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.ThreaderCallbackHandler;

import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.util.JsonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ContentRxProcessor {
    private static final java.util.logging.Logger LOG = java.util.logging.Logger
            .getLogger("ContentRxProcessor");

    /**
     * Message kinds that MessageHandler's switch dispatches on.
     */
    private static final int MSG_SET_STATE = 0x01;
    private static final int MSG_REQUEST_FRAME = 0x02;
    private static final int MSG_FRAME_READY = 0x03;
    private static final int MSG_REQ_FAILED = 0x04;

    /**
     * Compared against ContentStateInfo.getState(). Any value other than IDLE starts a session,
     * but only RECEIVING keeps requests and frame handling going.
     */
    private static final String CONTENT_STATE_IDLE = "CONTENT_STATE_IDLE";
    private static final String CONTENT_STATE_RECEIVING = "CONTENT_STATE_RECEIVING";
    /**
     * Inside the zip, the metadata entry is matched by exact name and slice images by suffix;
     * other entries are ignored.
     */
    private static final String CONTENT_ZIP_META = "metadata.txt";
    private static final String CONTENT_ZIP_ENTRY_JPEG_FILE_TYPE = ".jpg";
    /**
     * The only envelope type parseMetadata accepts; any other type marks the content unsupported.
     */
    private static final String CONTENT_TYPE = "frames";

    private ThreaderCallbackHandler handler;

    /**
     * Volatile because it is read in checks on the handler thread and written by handleState and
     * handleContentData.
     */
    private volatile String state;
    /**
     * Passed both to the GET request and to HttpConnector.postExecute for each frame request.
     */
    private String key;
    private String resourceId;
    private String url;
    /**
     * Holds the request URL up to "origin_seq="; requestFrame appends originSeq on every request,
     * and stopCrx empties it.
     */
    private StringBuilder urlBuilder;
    /**
     * -1 after a start or any failure; otherwise the seq of the last delivered frame. After a
     * frame with seq 42, the next URL ends in origin_seq=42.
     */
    private volatile long originSeq = -1;
    private FrameListener listener;
    /**
     * A 1 KB copy buffer reused for every zip entry; it is touched only on the handler thread.
     */
    private byte[] readBuffer;
    /**
     * Cleared by parseMetadata when the envelope type is not "frames"; handleState sets it back to
     * true on each start.
     */
    private boolean typeSupported;
    private SliceBitmapManager sliceBitmapManager;
    /**
     * Time of the latest request, used by scheduleNextRequest to space requests out.
     */
    private long lastRequestTime = SystemClock.elapsedRealtime();
    private long userId;
    /**
     * Incremented on every start; replies tagged with an older value are dropped by
     * MessageHandler.
     */
    private int sessionId;

    public ContentRxProcessor(FrameListener listener) {
        handler = ThreaderCallbackHandler.create("ContentRxProcessor", 10,
                new MessageHandler());
        state = CONTENT_STATE_IDLE;
        key = "";
        resourceId = "";
        url = "";
        urlBuilder = new StringBuilder();
        sliceBitmapManager = new SliceBitmapManager();
        this.listener = listener;
        readBuffer = new byte[1024];
        typeSupported = true;
    }

    /**
     * Read only when startCrx builds the URL, so it must be set before the state info that starts
     * receiving; a later change takes effect at the next start.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Can be called from any thread; the state change itself runs on the handler thread, in the
     * order the calls were posted.
     */
    public void postStateInfo(ContentStateInfo info) {
        Message msg = Message.obtain();
        msg.what = MSG_SET_STATE;
        msg.obj = info;

        postMessage(msg, 0);
    }

    /**
     * Runs all frame work on the single handler thread. An exception is printed and the message is
     * reported unhandled, so the loop keeps running.
     */
    private class MessageHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            try {
                switch (msg.what) {
                    case MSG_SET_STATE:
                        ContentStateInfo info = (ContentStateInfo) msg.obj;
                        handleState(info);
                        handled = true;
                        break;

                    case MSG_REQUEST_FRAME:
                        requestFrame();
                        handled = true;
                        break;

                    case MSG_FRAME_READY:
                        // The reply belongs to an earlier session, so it is dropped and handled
                        // stays false.
                        if (msg.arg1 != sessionId) {
                            break;
                        }
                        byte[] data = (byte[]) msg.obj;
                        handleContentData(data);
                        handled = true;
                        break;

                    case MSG_REQ_FAILED:
                        if (msg.arg1 != sessionId) {
                            break;
                        }
                        handleDownloadFailure();
                        handled = true;
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return handled;
        }

    }

    /**
     * A repeated state is ignored, so a second RECEIVING does not restart the session; any change
     * to a non-IDLE value restarts it.
     */
    private void handleState(ContentStateInfo info) {
        LOG.info("handleCRXState " + info);
        if (info == null) {
            LOG.warning("ContentRecvInfo is null");
        } else {
            if (state.equals(info.getState())) {
                LOG.info("ContentRecvInfo state is not changed!");
            } else {
                state = info.getState();
                if (CONTENT_STATE_IDLE.equals(info.getState())) {
                    stopCrx();
                } else {
                    startCrx(info);
                    // Reset after startCrx, so a content type rejected in the last session does
                    // not block the new one.
                    typeSupported = true;
                }
            }
        }
    }

    /**
     * Clears the URL and queued requests. A reply already in flight still arrives, but
     * handleContentData and handleDownloadFailure ignore it once the state is not RECEIVING.
     */
    private void stopCrx() {
        LOG.info("stopCRX");
        urlBuilder.setLength(0);
        removeMessages(MSG_REQUEST_FRAME);
    }

    /**
     * With base url U, res_id R and user 7, the prefix becomes
     * U/content_server/v1/getcontent?res_id=R&user_id=7&platform=android&origin_seq=
     */
    private void startCrx(ContentStateInfo info) {
        L.i("startCRX " + info);

        key = info.getKey();
        resourceId = info.getResourceId();
        url = info.getUrl();
        urlBuilder.setLength(0);
        urlBuilder.append(url);
        urlBuilder.append("/content_server/v1/getcontent");
        urlBuilder.append("?res_id=");
        urlBuilder.append(resourceId);
        urlBuilder.append("&user_id="+userId+"&platform=android");
        urlBuilder.append("&origin_seq=");

        // Resetting the seq, opening a new session and dropping queued requests together ensure
        // that only one polling loop runs and stale replies are ignored.
        originSeq = -1;
        sessionId++;
        removeMessages(MSG_REQUEST_FRAME);
        Message msg = Message.obtain();
        msg.what = MSG_REQUEST_FRAME;

        // The first request goes out 300 ms after the start.
        postMessage(msg, 300);
    }

    private void requestFrame() {
        try {
            lastRequestTime = SystemClock.elapsedRealtime();
            // The session is captured at request time, so the callback tags its reply with the
            // session that asked for it, even if a restart happens meanwhile.
            final int session = sessionId;
            URI uri = new URI(urlBuilder.toString() + originSeq);
            LOG.info(urlBuilder.toString() + originSeq);
            Get down = new Get(uri);
            down.setKey(key);
            // The callback only posts messages, so all frame and state work stays on the handler
            // thread.
            HttpConnector.postExecute(down, new HttpConnector.Callback() {
                @Override
                public void onDone(HttpResponse resp) {
                    if (resp.isSuccess()) {
                        if(resp.getData() instanceof ByteBuffer){
                            ByteBuffer buffer = (ByteBuffer) resp.getData();
                            postFrameData(buffer, session);
                        }               
                    } else {
                        LOG.info("on down failed, resp = " + resp.toString());
                        postDownloadFailed(session);
                    }
                }

                @Override
                public void onException(Exception exception) {
                    LOG.info("on down exception");
                    exception.printStackTrace();
                    postDownloadFailed(session);
                }
            }, key);

        } catch (Exception e) {
            e.printStackTrace();
            // A failure to build or send the request is reported like a failed download, which
            // keeps the retry loop going.
            postDownloadFailed(sessionId);
        }
    }
    /**
     * A delay of 0 sends at once, otherwise the message is delayed. A send exception is logged and
     * that message is lost.
     */
    private void postMessage(Message msg, long delay) {
        try {
            if (handler != null) {
                if (delay == 0) {
                    handler.sendMessage(msg);
                } else {
                    handler.sendMessageDelayed(msg, delay);
                }
            }
        } catch (Exception e) {
            LOG.warning("sendMessage2Handler fail " + e.toString());
        }
    }
    private void removeMessages(int what) {
        try {
            if (handler != null) {
                handler.removeMessages(what);
            }
        } catch (Exception e) {
            LOG.warning("sendMessage2Handler fail " + e.toString());
        }
    }


    /**
     * arg1 carries the session, so MessageHandler can discard frames from a finished session.
     */
    private void postFrameData(ByteBuffer buffer, int session) {
        Message msg = Message.obtain();
        msg.what = MSG_FRAME_READY;
        msg.arg1 = session;
        msg.obj = buffer.array();

        postMessage(msg, 0);
    }

    private void postDownloadFailed(int session) {
        Message msg = Message.obtain();
        msg.what = MSG_REQ_FAILED;
        msg.arg1 = session;

        postMessage(msg, 0);
    }

    /**
     * Resets the seq to -1 so the next request starts afresh; it retries after 300 ms, but only
     * while receiving.
     */
    private void handleDownloadFailure() {
        LOG.info("down load failed");
        originSeq = -1;

        if (state.equals(CONTENT_STATE_RECEIVING)) {
            Message msg = Message.obtain();
            msg.what = MSG_REQUEST_FRAME;

            postMessage(msg, 300);
        } else {
            LOG.info("handleDownloadFailure on idle state, ignore");
        }
    }

    /**
     * The order matters. typeSupported is tested after unzipFrame because parseMetadata clears it
     * during the unzip. Frame validity is checked before the slices are loaded.
     */
    private void handleContentData(byte[] data) {
        if (!state.equals(CONTENT_STATE_RECEIVING)) {
            LOG.info("handleContentData frame data is not valid");
            return;
        }

        ContentFrame frame = unzipFrame(data);
        
        // Moving straight to IDLE stops all further scheduling, and the listener is told once.
        if (typeSupported == false) {
            LOG.info("unsupport content Type");
            state = CONTENT_STATE_IDLE;
            if (null != listener) {
                listener.onUnsupportedContent();
            }
            return;
        }

        if (frame == null || !frame.isComplete()) {
            LOG.info("handleContentData frame info is not valid");
        } else {
            if (processSlices(frame)) {
                if (null != listener) {
                    listener.onFrameReady(frame,sliceBitmapManager.getSlices());
                }
                // The next request sends this frame's seq as origin_seq.
                originSeq = frame.getMetadata().getSeq();            
                scheduleNextRequest();
                return;
            } else {
                LOG.info("handleContentData fail to process content slices");
            }
        }

        // An invalid or unprocessable frame resets the seq to -1 and keeps polling.
        originSeq = -1;
        scheduleNextRequest();
    }

    /**
     * Reads every entry: metadata.txt is parsed, .jpg entries are stored by name, and anything
     * else is skipped. Any exception makes the whole frame null. Metadata stays null when it fails
     * to parse.
     */
    private ContentFrame unzipFrame(byte[] data) {
        ContentFrame frame = null;
        ZipInputStream zipInputStream = null;

        try {
            frame = new ContentFrame();
            frame.setData(new HashMap<String, byte[]>());
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            zipInputStream = new ZipInputStream(byteArrayInputStream);
            ZipEntry entry = null;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                final String name = entry.getName();
                if (name.equals(CONTENT_ZIP_META)) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int count = 0;
                    // Copies until read returns 0 or less, meaning the end of the current entry.
                    while ((count = zipInputStream.read(readBuffer, 0, readBuffer.length)) > 0) {
                        bos.write(readBuffer, 0, count);
                    }

                    ContentFrameMetadata m = parseMetadata(bos.toByteArray());
                    InternalFrameMetadata metadata = null;
                    if (m != null) {
                        metadata = new InternalFrameMetadata(m);
                    }
                    frame.setMetadata(metadata);

                } else if (name.endsWith(CONTENT_ZIP_ENTRY_JPEG_FILE_TYPE)) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int count = 0;
                    while ((count = zipInputStream.read(readBuffer, 0, readBuffer.length)) > 0) {
                        bos.write(readBuffer, 0, count);
                    }
                    frame.getData().put(name, bos.toByteArray());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            frame = null;
        } finally {
            if (zipInputStream != null)
                try {
                    zipInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        return frame;
    }

    /**
     * Parses a JSON envelope with a type and a content, then parses the content as
     * ContentFrameMetadata. Returns null for a null envelope, for a wrong type (which also clears
     * typeSupported) or on any exception.
     */
    private ContentFrameMetadata parseMetadata(byte[] meta) {
        ContentFrameMetadata cMeta = null;
        try {

            ContentEnvelope envelope = JsonUtil.toObject(ByteBuffer.wrap(meta),
                    ContentEnvelope.class);
            if(envelope == null){
                return null;
            }
            if (!envelope.getType().equals(CONTENT_TYPE)) {
                LOG.info("invalid content type " + envelope.getType());
                typeSupported = false;
				return null;
            }
            if (envelope.getContent() != null) {
                cMeta = JsonUtil.toObject(envelope.getContent(), ContentFrameMetadata.class);
				
            }

            LOG.info("metadata " + cMeta);

        } catch (Exception e) {
            e.printStackTrace();
           
        }
        return cMeta;
    }

    private boolean processSlices(ContentFrame frame) {
        // Short-circuits: isValid is consulted only after loadSlices succeeds.
        return sliceBitmapManager.loadSlices(frame) && sliceBitmapManager.isValid();
    }

    /**
     * Waits whatever is left of 300 ms since the last request. Previous request at 1000 ms and now
     * 1120 gives a 180 ms wait; now 1500 gives 1 ms. If the clock has not moved past
     * lastRequestTime, the wait is also 1 ms.
     */
    private void scheduleNextRequest() {
        if (!state.equals(CONTENT_STATE_RECEIVING)) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long waitTime = 1;
        
        if (now > lastRequestTime) {
            long diff = now - lastRequestTime;
            if (diff < 300) {
                waitTime = 300 - diff;
            }
        }      
        lastRequestTime = now;
        Message msg = Message.obtain();
        msg.what = MSG_REQUEST_FRAME;

        postMessage(msg, waitTime);
    }

    /**
     * Both methods are called on the handler thread; onFrameReady receives the slices from
     * SliceBitmapManager.getSlices().
     */
    public static interface FrameListener {
        void onFrameReady(ContentFrame rcFrame, Bitmap[][] bitmaps);
        void onUnsupportedContent();
    }
}
