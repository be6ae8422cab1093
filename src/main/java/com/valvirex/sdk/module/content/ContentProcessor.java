/*
 * Receives presentation content through a polling loop driven by one CallbackThreadHandler.
 * Outside callers only post messages (sendStateInfo posts code 1). The handler then updates state,
 * sends a GET request (2), and takes back the response data (3) or the failure (4), each tagged
 * with the session id that was current when the request was sent. Each response is unzipped into
 * metadata and JPEG slices, which SliceBitmapManager assembles and hands to the listener. The next
 * request then carries that frame's sequence, so requests follow one another; any error resets the
 * sequence to -1.
 */
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.http.HttpConnector;
import android.http.request.GetRequest;
import android.http.response.HttpResponse;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.CallbackThreadHandler;

import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.util.JsonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 会议演示文稿处理模块，包括以下功能
 * 0. 业务状态机和通知
 * 1. 演示文稿接收请求
 * 2. 解析zip包，完成metadata格式转换和验证
 * 3. 完成演示文稿分片组装，将每个分片渲染给app显示
 */
public class ContentProcessor {
    /**
     * Called from the message handler: onFrameReady gets the frame together with the assembler's
     * slice grid, and onContentUnsupported fires when the envelope type is not "frames", after
     * which polling stops.
     */
    public static interface ContentListener {
        public void onFrameReady(ContentFrame frame, Bitmap[][] images);

        public void onContentUnsupported();
    }


    private static final Logger logger = java.util.logging.Logger.getLogger("ContentRxProcessor");

    // constants
    private static final long MIN_INTERVAL = 300; // minimum refresh interval is 300ms

    // content info
    private volatile long originSeq = -1; // 当前已经存在的帧id
    private String resId; // content channel id
    private String accessKey; // access key
    private String baseUrl;
    /**
     * Holds the request URL up to and including "origin_seq=", so requestContent only appends the
     * current sequence; stopCrx empties it.
     */
    private StringBuilder urlBuilder;
    /**
     * Polling continues only while this equals "CONTENT_STATE_RECEIVING".
     */
    private volatile String state;
    /**
     * Start time of the latest request, which scheduleNextRequest uses to keep consecutive
     * requests MIN_INTERVAL apart.
     */
    private long lastRequestTime;
    private SliceBitmapManager sliceAssembler;
    private long userId;
    private CallbackThreadHandler handler;
    private ContentListener listener;
    /**
     * A 1 KB copy buffer reused for every zip entry read in parseFrame.
     */
    private byte[] buffer;
    /**
     * parseMetadata clears it on a non-"frames" envelope, and handleStateInfo sets it again when a
     * new non-idle state arrives.
     */
    private boolean supported;
    private int sessionId;

    public ContentProcessor(ContentListener listener) {
        handler = CallbackThreadHandler.create("ContentRxProcessor", 10, new MessageHandler());
        lastRequestTime = SystemClock.elapsedRealtime();
        state = "CONTENT_STATE_IDLE";
        accessKey = "";
        resId = "";
        baseUrl = "";
        urlBuilder = new StringBuilder();
        sliceAssembler = new SliceBitmapManager();
        this.listener = listener;
        buffer = new byte[1024];
        supported = true;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Only queues the state; handleStateInfo applies it later through message 1.
     */
    public void sendStateInfo(ContentStateInfo contentRecvInfo) {
        Message m = Message.obtain();
        m.what = 1;
        m.obj = contentRecvInfo;
        sendMessage(m, 0);
    }

    private void handleStateInfo(ContentStateInfo contentStateInfo) {
        L.i("handleCRXState " + contentStateInfo);
        if (contentStateInfo == null) {
            L.w("ContentRecvInfo is null");
            return;
        }
        // A repeated state is ignored, so sending RECEIVING again neither restarts polling nor
        // resets the sequence.
        if (state.equals(contentStateInfo.getState())) {
            L.i("ContentRecvInfo state is not changed!");
            return;
        }
        state = contentStateInfo.getState();
        // Any state other than idle starts a session, but polling continues only if that state is
        // "CONTENT_STATE_RECEIVING", because the response and failure handlers reschedule only
        // then.
        if ("CONTENT_STATE_IDLE".equals(contentStateInfo.getState())) {
            stopCrx();
        } else {
            startCrx(contentStateInfo);
            // supported is set again after startCrx, so a new session retries content that was
            // unsupported in the previous one.
            supported = true;
        }
    }

    private void stopCrx() {
        L.i("stopCRX");
        // Clearing the URL and removing pending polls ends the loop; a request already in flight
        // is still answered, and its result is dropped because state is no longer RECEIVING.
        urlBuilder.setLength(0);
        removeMessages(2);
    }

    private void startCrx(ContentStateInfo contentStateInfo) {
        L.i("startCRX " + contentStateInfo);

        accessKey = contentStateInfo.getKey();

        resId = contentStateInfo.getResourceId();
        baseUrl = contentStateInfo.getUrl();
        urlBuilder.setLength(0);
        urlBuilder.append(baseUrl);
        urlBuilder.append("/content_server/v1/getcontent");
        urlBuilder.append("?res_id=");
        urlBuilder.append(resId);
        // userId must be set before this point because it is fixed into the URL here. Example:
        // base B, resource r1 and user 7 give
        // B/content_server/v1/getcontent?res_id=r1&user_id=7&platform=android&origin_seq=
        urlBuilder.append("&user_id=" + userId + "&platform=android");
        urlBuilder.append("&origin_seq=");
        // Each session starts with sequence -1, the same value used after any error.
        originSeq = -1;

        // Clears any poll left from an earlier session so only one request loop runs. Responses
        // from an earlier session carry its id and are dropped in handleMessage.
        sessionId++;
        removeMessages(2);
        Message msg = Message.obtain();
        msg.what = 2;
        sendMessage(msg, 300);
    }

    private void requestContent() {
        try {
            lastRequestTime = SystemClock.elapsedRealtime();
            // Captured so the asynchronous callback reports against the session that sent the
            // request, not against whatever sessionId holds by the time the answer arrives.
            final int session = sessionId;
            // The sequence is appended anew for each request; a malformed URL throws here and is
            // reported as a failure for the current session.
            URI uri = new URI(urlBuilder.toString() + this.originSeq);
            L.i(urlBuilder.toString() + this.originSeq);
            GetRequest request = new GetRequest(uri);
            HttpConnector.postExecute(request, new HttpConnector.Callback() {

                @Override
                public void onResponse(HttpResponse httpResponse) {
                    if (httpResponse.isSuccess()) {
                        if (httpResponse.getData() instanceof ByteBuffer) {
                            ContentProcessor.this.postContentBuffer((ByteBuffer) httpResponse.getData(), session);
                        }
                    } else {
                        L.i("on down failed, resp = " + httpResponse.toString());
                        ContentProcessor.this.postDownloadFailure(session);
                    }
                }

                @Override
                public void onException(Exception e) {
                    L.i("on down exception");
                    e.printStackTrace();
                    ContentProcessor.this.postDownloadFailure(session);
                }

            }, this.accessKey);
        } catch (Exception e) {
            e.printStackTrace();
            this.postDownloadFailure(sessionId);
        }
    }

    private void sendMessage(Message m, long dealy) {
        try {
            if (handler != null) {
                // A delay of 0 sends at once; when the handler is missing or sending throws, the
                // message is lost and only a warning is logged.
                if (dealy == 0) {
                    handler.sendMessage(m);
                } else {
                    handler.sendMessageDelayed(m, dealy);
                }
            }
        } catch (Exception e) {
            L.w("sendMessage2Handler fail " + e.toString());
        }
    }

    private void removeMessages(int messageId) {
        try {
            if (handler != null) {
                handler.removeMessages(messageId);
            }
        } catch (Exception e) {
            L.w("sendMessage2Handler fail " + e.toString());
        }
    }

    private void postContentBuffer(ByteBuffer buffer, int session) {
        Message m = Message.obtain();
        m.what = 3;
        // arg1 carries the session id that handleMessage compares before acting on the message.
        m.arg1 = session;
        // array() passes the whole backing array, ignoring the buffer's position and limit.
        m.obj = buffer.array();
        sendMessage(m, 0);
    }

    private void postDownloadFailure(int session) {
        Message m = Message.obtain();
        m.what = 4;
        m.arg1 = session;
        sendMessage(m, 0);
    }

    private void handleDownloadFailure() {
        L.i("down load failed");
        // Resetting to -1 makes the retry ask the same way as at the start of a session.
        originSeq = -1;
        if (state.equals("CONTENT_STATE_RECEIVING")) {
            Message msg = Message.obtain();
            msg.what = 2;
            // A failure retries after a fixed 300 ms, without the lastRequestTime calculation used
            // for successful frames.
            sendMessage(msg, 300);
        } else {
            L.i("handleDownloadFailure on idle state, ignore");
        }
    }

    private void handleContentData(byte[] buffer) {
        // Data that arrives after polling has stopped is discarded, and no next request is
        // scheduled, which ends the loop.
        if (!state.equals("CONTENT_STATE_RECEIVING")) {
            // drop data in invalid state
            L.i("handleContentData frame data is not valid");
            return;
        }

        // 对演示文稿的zip包进行解析处理
        com.valvirex.sdk.module.content.ContentFrame frame = parseFrame(buffer);
        // 对不支持的内容类型进行处理
        if (supported == false) {
            // Reached when parseMetadata cleared supported for a non-"frames" envelope. Setting
            // state to idle then ends polling, and a later non-idle state from sendStateInfo
            // starts a new session because it now differs from idle.
            L.i("unsupport content Type");
            // unsupported frame
            state = "CONTENT_STATE_IDLE";
            if (null != listener) {
                listener.onContentUnsupported();
            }
            return;
        }
        if (frame != null && frame.isComplete()) {
            if (isFrameValid(frame)) {
                if (null != listener) {
                    // we have frame to display
                    listener.onFrameReady(frame, sliceAssembler.getSlices());
                }
                // The next request carries this frame's sequence; for example, after seq 12 the
                // URL ends in origin_seq=12.
                originSeq = frame.getMetadata().getSeq();
                scheduleNextRequest();
                return;
            } else {
                L.i("handleContentData fail to process content slices");
            }
        } else {
            L.i("handleContentData frame info is not valid");
        }
        // A null, incomplete or invalid frame resets the sequence to -1 before the next poll.
        originSeq = -1;
        scheduleNextRequest();
    }

    private com.valvirex.sdk.module.content.ContentFrame parseFrame(byte[] bytes) {
        ContentFrame frame = null;
        ZipInputStream zis = null;
        try {
            frame = new ContentFrame();
            // Collects JPEG entries keyed by their full entry name; any entry that is neither
            // metadata.txt nor a .jpg is skipped.
            frame.setData(new HashMap<String, byte[]>());
            InputStream is = new ByteArrayInputStream(bytes);
            zis = new ZipInputStream(is);
            ZipEntry zipEntry = null;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                if (entryName.equals("metadata.txt")) {
                    ByteArrayOutputStream fos = new ByteArrayOutputStream();
                    int len;
                    // read returns -1 at the end of the current entry, which ends the copy;
                    // getNextEntry then moves on to the next entry.
                    while ((len = zis.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    ContentFrameMetadata metadata = this.parseMetadata(fos.toByteArray());
                    // Wraps the parsed metadata, or stores null when parsing failed or the type
                    // was unsupported.
                    frame.setMetadata(metadata != null ? new InternalFrameMetadata(metadata) : null);
                } else if (entryName.endsWith(".jpg")) {
                    ByteArrayOutputStream fos = new ByteArrayOutputStream();
                    int len;
                    while ((len = zis.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    frame.getData().put(entryName, fos.toByteArray());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any zip or parse error discards the whole frame, and the caller treats null the same
            // way as an incomplete frame.
            frame = null;
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return frame;
    }

    private ContentFrameMetadata parseMetadata(byte[] metaDataBytes) {
        ContentFrameMetadata metadata = null;
        try {
            // metadata.txt holds an envelope with a type and an inner content, and that content is
            // parsed again into ContentFrameMetadata.
            ContentEnvelope contentMetaDataInfo = JsonUtil.toObject(ByteBuffer.wrap(metaDataBytes), ContentEnvelope.class);
            if (contentMetaDataInfo != null) {
                // Only the "frames" type is accepted; any other type marks the content unsupported
                // until a new session starts.
                if (!contentMetaDataInfo.getType().equals("frames")) {
                    // unsupported metadata type
                    L.i("invalid content type " + contentMetaDataInfo.getType());
                    supported = false;
                    return null;
                }
                if (contentMetaDataInfo.getContent() != null) {
                    metadata = JsonUtil.toObject(contentMetaDataInfo.getContent(), ContentFrameMetadata.class);
                }
                L.i("metadata " + metadata);
            }
        } catch (Exception e) {
            // A parse error returns null metadata and leaves supported unchanged.
            e.printStackTrace();
        }
        return metadata;
    }

    private boolean isFrameValid(ContentFrame frame) {
        // loadSlices must run first, because isValid reflects the slices accumulated so far.
        return sliceAssembler.loadSlices(frame) && sliceAssembler.isValid();
    }

    private void scheduleNextRequest() {
        if (!state.equals("CONTENT_STATE_RECEIVING")) {
            // content stopped
            return;
        }
        // Example: if the last request started 120 ms ago, the delay is 300 - 120 = 180 ms; after
        // 300 ms or more, or when the clock is not past lastRequestTime, the delay is 1 ms.
        long nowRT = SystemClock.elapsedRealtime();
        long delay = 1;
        if (nowRT > lastRequestTime) {
            long delta = nowRT - lastRequestTime;
            if (delta < MIN_INTERVAL) {
                delay = MIN_INTERVAL - delta;
            }
        }
        lastRequestTime = nowRT;
        Message msg = Message.obtain();
        msg.what = 2;
        sendMessage(msg, delay);

    }


    private class MessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Message codes: 1 is a state update, 2 sends a request, 3 carries response data,
                // 4 reports a download failure.
                switch (msg.what) {
                    case 1:
                        ContentStateInfo contentStateInfo = (ContentStateInfo) msg.obj;
                        ContentProcessor.this.handleStateInfo(contentStateInfo);
                        break;
                    case 2:
                        ContentProcessor.this.requestContent();
                        break;
                    case 3:
                        if (msg.arg1 != sessionId) {
                            break;
                        }
                        byte[] buffer = (byte[]) msg.obj;
                        ContentProcessor.this.handleContentData(buffer);
                        break;
                    case 4:
                        if (msg.arg1 != sessionId) {
                            break;
                        }
                        ContentProcessor.this.handleDownloadFailure();
                        break;
                    default:
                        // Unknown codes return false, so the message counts as unhandled.
                        return false;

                }
            } catch (Exception e) {
                // An exception from any step is printed and the message is reported as unhandled,
                // so the exception does not propagate.
                e.printStackTrace();
                return false;
            }
            return true;
        }

    }
}
