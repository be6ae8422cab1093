/*
 * Acts as a client-side proxy for a camera exposed through the IUVCService binder interface.
 * Commands that change camera state (select, connect, surfaces, recording, capture, resize,
 * preview size, frame callback) become messages that run in order on one background HandlerThread
 * owned by the nested CameramHandler. Parameter getters and setters such as exposure, focus,
 * antibanding and EXIF instead call the service directly on the caller's thread through the same
 * handler object. Every call to the service carries the session id returned by select, so the
 * select queued by open must be handled before connect or any other command has an effect. Service
 * callbacks arrive on binder threads, update the connection flags under a static lock and forward
 * listener notifications to the main looper; release queues a final teardown message, after which
 * the handler-backed methods return early with null, -1 or false.
 */
package com.selvovel.glass3.framework.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MemoryFile;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.selvovel.glass3.sdk.camera.CameraAeData;
import com.selvovel.glass3.sdk.camera.CameraAfData;
import com.selvovel.glass3.sdk.camera.CameraCapability;
import com.selvovel.glass3.sdk.camera.CameraExif;
import com.selvovel.glass3.sdk.camera.IUVCService;
import com.selvovel.glass3.sdk.camera.IUVCServiceCallback;
import com.selvovel.glass3.sdk.camera.IUVCServiceOnFrameAvailable;
import com.selvovel.glass3.sdk.camera.IUVCServicePictureCallback;
import com.selvovel.glass3.sdk.camera.IUVCServiceRecordCallback;
import com.selvovel.glass3.sdk.camera.ParcelFileDescriptor;
import com.selvovel.glass3.sdk.camera.Size;
import com.selvovel.glass3.sdk.util.MemoryFileHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraClient implements ICameraClient {

    private static final String TAG = "CameraClient";
    private static final boolean DEBUG = false;

    /**
     * Fallback lists returned by getSupportedPreviewSizeList and getSupportedPictureSizeList when
     * there is no session id, the binder is dead or the query throws a RemoteException.
     */
    private static final Size[] DEFAULT_PREVIEW_SIZE_LIST = new Size[] {new Size(4, 0, 2, 1280, 720), new Size(4, 0, 3, 640, 480)};
    private static final Size[] DEFAULT_PICTURE_SIZE_LIST = new Size[] {new Size(4, 0, 5, 3264, 2448)};

    /**
     * Message codes handled by CameramHandler.handleMessage, where any other code throws a
     * RuntimeException. MSG_RELEASE is absent from both abort lists, so clearing the queue never
     * drops a pending release.
     */
    private static final int MSG_SELECT 			 = 0;	// 选中相机
    private static final int MSG_CONNECT 			 = 1;	// 连接服务
    private static final int MSG_DISCONNECT          = 2;	// 解除绑定
    private static final int MSG_ADD_SURFACE         = 3;	// 添加Surface
    private static final int MSG_REMOVE_SURFACE      = 4;	// 移除surface
    private static final int MSG_START_RECORDING     = 6;	// 开始录制
    private static final int MSG_STOP_RECORDING      = 7;	// 停止录制
    private static final int MSG_CAPTURE_STILL       = 8;	// 抓拍
    private static final int MSG_RESIZE              = 9;	// 调整尺寸
    private static final int MSG_FRAME_CALLBACK      = 10;	// 视频帧回调
    private static final int MSG_SET_PREVIEW_SIZE    = 11;
    private static final int MSG_TAKE_PICTURE        = 12;
    private static final int MSG_CAPTURE_SCREEN      = 13;
    private static final int MSG_RELEASE			 = 99;

    private final Context mContext;
    private final IUVCService mService;

    /**
     * Set to null by release. Every method that uses it checks for null first, so calls made after
     * release return early instead of posting to a looper that has quit.
     */
    private CameramHandler mHandler;

    public CameraClient(Context context, IUVCService service) {
        this.mContext = context;
        this.mService = service;
        // Starts the background HandlerThread immediately. Its looper runs until the MSG_RELEASE
        // message is processed.
        this.mHandler = CameramHandler.createmHandler(CameraClient.this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void open(final CameraStatusListener listener) {
        // The listener is stored before the null check. It later receives onCameraConnected,
        // onCameraDisconnected and onCameraServiceIsOccupied on the main thread, as posted by the
        // service callback stub.
        this.mCameraStatusListener = listener;
        if(mHandler == null) {
            return;
        }
        // Select is queued like any other command, so calling connect straight after open still
        // runs after the session id has been obtained, because the single queue keeps the order.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SELECT));
    }

    public void release() {
        if(mHandler == null) {
            return;
        }
        // Commands already queued ahead of MSG_RELEASE are processed first. Clearing the field
        // afterwards stops new commands from reaching a handler whose looper is about to quit.
        mHandler.sendEmptyMessage(MSG_RELEASE);
        mHandler = null;
    }

    @Override
    public boolean isCameraOpened() {
        // Becomes true in the onConnected callback and false on onDisConnected, handleDisconnect
        // and handleRelease. It does not depend on mHandler, so it still answers after release.
        return isCameraOpened;
    }

    @Override
    public void setPreviewSize(int width, int height) {
        if(mHandler == null) {
            return;
        }
        // Width and height travel in arg1 and arg2. The change reaches the service asynchronously,
        // so a getPreviewSize call made straight afterwards can still return the old size.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_PREVIEW_SIZE, width, height));
    }

    @Override
    public void resize(int width, int height) {
        if(mHandler == null) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_RESIZE, width, height));
    }

    @Override
    public void connect() {
        if(mHandler == null) {
            return;
        }
        mHandler.sendEmptyMessage(MSG_CONNECT);
    }

    @Override
    public void disconnect() {
        if(mHandler == null) {
            return;
        }
        mHandler.sendEmptyMessage(MSG_DISCONNECT);
    }

    /**
     * 添加Surface
     *
     * @param enableAudio - 是否录音
     */
    @Override
    public void addSurface(final Surface surface, final boolean enableAudio) {
        if(mHandler == null) {
            return;
        }
        // The audio flag is packed into arg1 as 1 or 0, and handleMessage unpacks it by comparing
        // against zero.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_ADD_SURFACE, enableAudio ? 1 : 0, 0, surface));
    }
    /**
     * 移除指定的surface
     */
    @Override
    public void removeSurface(final Surface surface) {
        if(mHandler == null) {
            return;
        }
        // Both addSurface and removeSurface send surface.hashCode() as the surface id, so passing
        // the same Surface object used when adding produces the same id.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_REMOVE_SURFACE, surface));
    }

    @Override
    public boolean isRecording() {
        if(mHandler == null) {
            return false;
        }
        // This is a synchronous binder query on the calling thread, not a queued message.
        return mHandler.isRecording();
    }
    @Override
    public void startRecording() {
        startRecording(null, null);
    }

    @Override
    public void startRecording(final RecordStatusListener listener) {
        startRecording(null, listener);
    }

    @Override
    public void startRecording(String videoPath, final RecordStatusListener listener) {
        // The record listener is replaced on every call, even when a recording is already running
        // and no start message is sent.
        this.mCameraRecordListener = listener;
        if(mHandler == null) {
            return;
        }
        // The recording state is checked here on the caller's thread and again in
        // handleStartRecording. A repeated start while recording therefore queues nothing, and two
        // starts queued close together are still filtered when handled.
        if(!mHandler.isRecording()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_START_RECORDING, videoPath));
        }
    }
    @Override
    public void stopRecording() {
        if(mHandler == null) {
            return;
        }
        // A stop is queued only while the service reports recording. After release, or while the
        // binder is dead, isRecording is false and nothing is sent.
        if(mHandler.isRecording()) {
            mHandler.sendEmptyMessage(MSG_STOP_RECORDING);
        }
    }

    @Override
    public void captureStill(final String path) {
        if(mHandler == null) {
            return;
        }
        // An empty or null path is only rejected later on the handler thread, where it is logged
        // and ignored.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_CAPTURE_STILL, path));
    }

    @Override
    public void captureScreen(final String path) {
        if(mHandler == null) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_CAPTURE_SCREEN, path));
    }

    @Override
    public void takePicture(final ShutterCallback shutterCallback, final PictureCallback yuvCallback, final PictureCallback jpegCallback) {
        if(mHandler == null) {
            return;
        }
        // A Message carries a single obj, so the three callbacks are bundled into a
        // TakePictureCallback holder. Any of them may be null, and the handler skips null ones.
        TakePictureCallback obj = new TakePictureCallback();
        obj.shutterCallback = shutterCallback;
        obj.yuvCallback = yuvCallback;
        obj.jpegCallback = jpegCallback;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_TAKE_PICTURE, obj));
    }

    @Override
    public void setFrameCallback(final IFrameCallback callback, PixelFormat pixelFormat) {
        if(mHandler == null) {
            return;
        }
        // pixelFormat must be non-null because its value is read here. A null callback is allowed
        // and makes the handler clear the frame callback and close the shared memory.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_FRAME_CALLBACK, pixelFormat.getValue(), 0, callback));
    }

    @Override
    public Size getPreviewSize() {
        if(mHandler == null) {
            return null;
        }
        // This getter and the parameter methods below bypass the message queue and call the
        // service synchronously on the caller's thread. They return null or -1 until the select
        // message has stored a session id.
        return mHandler.getPreviewSize();
    }

    @Override
    public List<Size> getSupportedPictureSizeList() {
        if(mHandler == null) {
            return null;
        }
        // When the service cannot answer, this falls back to the default picture size list instead
        // of returning null.
        return mHandler.getSupportedPictureSize();
    }

    @Override
    public List<Size> getSupportedPreviewSizeList() {
        if(mHandler == null) {
            return null;
        }
        // Preview sizes are answered by the service's supported video size list.
        return mHandler.getSupportedVideoSize();
    }

    @Override
    public CameraCapability getCameraCapability() {
        if(mHandler == null) {
            return null;
        }
        return mHandler.handleGetCameraCapability();
    }

    @Override
    public int setAutoExposure(final CameraAeData cameraAeData) {
        if(mHandler == null) {
            return -1;
        }
        // Returns the service's result unchanged, or -1 when the client is released, no session
        // exists, the binder is dead or the call throws. The other int-returning setters and
        // getters below follow the same rule.
        return mHandler.handleSetAutoExposure(cameraAeData);
    }

    @Override
    public CameraAeData getAutoExposure() {
        if(mHandler == null) {
            return null;
        }
        return mHandler.handleGetAutoExposure();
    }

    @Override
    public int setConfigCaf(final CameraAfData cameraAfData) {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleSetConfigCaf(cameraAfData);
    }

    @Override
    public int startSaf(final CameraAfData cameraAfData) {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleStartSaf(cameraAfData);
    }

    @Override
    public int startCaf(int mode) {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleStartCaf(mode);
    }

    @Override
    public int stopCaf() {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleStopCaf();
    }

    @Override
    public int stopAf() {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleStopAf();
    }

    @Override
    public int getAntibanding() {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleGetAntibanding();
    }

    @Override
    public int setAntibanding(final int anInt) {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleSetAntibanding(anInt);
    }


    @Override
    public int getAeLock() {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleGetAeLock();
    }

    @Override
    public int setAeLock(int lock) {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleSetAeLock(lock);
    }

    @Override
    public int getAfLock() {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleGetAfLock();

    }

    @Override
    public int setAfLock(int lock) {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleSetAfLock(lock);
    }

    @Override
    public int getEvBias() {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleGetEvBias();
    }

    @Override
    public int setEvBias(int evBias) {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleSetEvBias(evBias);
    }

    @Override
    public int setFov(int fov) {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleSetFov(fov);
    }

    @Override
    public int setRecordBitRate(int bitRate) {
        if(mHandler == null) {
            return -1;
        }
        return mHandler.handleSetBitRate(bitRate);
    }

    @Override
    public CameraExif getExif() {
        if(mHandler == null) {
            return null;
        }
        return mHandler.handleGetExif();
    }

    private boolean isCameraOpened;
    /**
     * Because the field is static, one lock is shared by every CameraClient instance. It guards
     * the connection flags and listener fields, and it is held around the connect, disconnect,
     * surface and frame-callback calls to the service.
     */
    private static final Object mServiceSync = new Object();
    /**
     * Read on the main thread inside runnables posted by the service callback stub, under
     * mServiceSync. handleRelease clears it under the same lock.
     */
    private CameraStatusListener mCameraStatusListener;
    /**
     * Read on the main thread by the record callback runnables. handleRelease clears it.
     */
    private RecordStatusListener mCameraRecordListener;

    private IUVCService getService() {
        return mService;
    }

    /**
     * Holds the background thread, the session id and the shared-memory state for frame delivery.
     * Its handle methods run either from handleMessage on the background thread or directly on
     * whichever thread called the public getter or setter.
     */
    private static final class CameramHandler extends Handler {

        private static final String TAG_CAMERA = "CameraClientThread";
        private static final String MEMORY_FILE = "camera_frame";
        private CameraClient mParent;
        private HandlerThread mHandlerThread;
        /**
         * Session id returned by service.select. It stays 0 until select succeeds, and every
         * handle method except isRecording skips the service while it is 0.
         */
        private int mServiceId;
        /**
         * Decides whether connect and disconnect call the service or only replay the matching
         * callback locally.
         */
        private boolean mIsConnected;

        /**
         * Shared memory mapped from the descriptor the service passes to the frame callback's
         * onFrameCreated. It is read under mSyncFrameCallback and closed on clear, disconnect and
         * release.
         */
        private MemoryFile mMemoryFile;
        /**
         * Number of bytes read per frame. It stays 0 until onFrameCreated runs, and
         * onFrameAvailable drops frames while it is 0.
         */
        private int mFrameSize;

        private IFrameCallback mIFrameCallback;
        /**
         * Guards mIFrameCallback, mMemoryFile and mFrameSize between the handler thread and the
         * binder threads that deliver frames.
         */
        private final Object mSyncFrameCallback = new Object();
        /**
         * Shared by all picture requests, so JPEG encoding of one picture and frame reading for
         * the next never overlap.
         */
        private final Object mSyncTakePicture = new Object();

        /**
         * Two worker threads for NV21-to-JPEG conversion, which keeps encoding off the binder
         * thread that delivers the picture frame.
         */
        private ExecutorService mCachedThreadPool = Executors.newFixedThreadPool(2);

        /**
         * Bound to the main looper; every listener notification is posted through it.
         */
        private Handler mUIHandle = new Handler(Looper.getMainLooper());
        public Handler getUIHandle() {
            return mUIHandle;
        }

        public static CameramHandler createmHandler(final CameraClient parent){
            final HandlerThread  thread = new HandlerThread(TAG_CAMERA, Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            CameramHandler mHandler = new CameramHandler(thread, parent);
            return mHandler;
        }

        private CameramHandler(final HandlerThread thread, final CameraClient parent){
            // HandlerThread.getLooper blocks until the started thread has prepared its looper, so
            // the handler is usable as soon as createmHandler returns.
            super(thread.getLooper());
            this.mHandlerThread = thread;
            this.mParent = parent;
        }

        /**
         * Drops every pending command except MSG_RELEASE. It is used by handleRelease before the
         * looper quits.
         */
        private void abortMessage() {
            removeMessages(MSG_SELECT);
            removeMessages(MSG_CONNECT);
            removeMessages(MSG_DISCONNECT);
            removeMessages(MSG_ADD_SURFACE);
            removeMessages(MSG_REMOVE_SURFACE);
            removeMessages(MSG_START_RECORDING);
            removeMessages(MSG_STOP_RECORDING);
            removeMessages(MSG_CAPTURE_STILL);
            removeMessages(MSG_RESIZE);
            removeMessages(MSG_FRAME_CALLBACK);
            removeMessages(MSG_SET_PREVIEW_SIZE);
            removeMessages(MSG_TAKE_PICTURE);
            removeMessages(MSG_CAPTURE_SCREEN);
        }

        /**
         * Unlike abortMessage, this keeps pending select, connect and set-preview-size messages,
         * so a reconnect queued behind a disconnect still runs.
         */
        private void abortConnectedMessage() {
            removeMessages(MSG_DISCONNECT);
            removeMessages(MSG_ADD_SURFACE);
            removeMessages(MSG_REMOVE_SURFACE);
            removeMessages(MSG_START_RECORDING);
            removeMessages(MSG_STOP_RECORDING);
            removeMessages(MSG_CAPTURE_STILL);
            removeMessages(MSG_RESIZE);
            removeMessages(MSG_FRAME_CALLBACK);
            removeMessages(MSG_TAKE_PICTURE);
            removeMessages(MSG_CAPTURE_SCREEN);
        }

        public boolean isRecording() {
            boolean ret = false;
            final IUVCService service = mParent.getService();
            // Unlike the handle methods, this does not check for a zero session id and passes it
            // to the service as is. It returns false when the service is missing, dead or throws.
            if ((service != null) && service.asBinder().isBinderAlive()) {
                try {
                    ret = service.isRecording(mServiceId);
                } catch (RemoteException e) {
                }
            }

            return ret;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SELECT:
                    handleSelect();
                    break;
                case MSG_CONNECT:
                    handleConnect();
                    break;
                case MSG_DISCONNECT:
                    handleDisconnect();
                    break;
                case MSG_RELEASE:
                    handleRelease();
                    try {
                        // Quitting the looper ends the background thread. Messages posted after
                        // this point are not delivered.
                        mHandlerThread.getLooper().quit();
                    } catch (Exception e) {
                        Log.e(TAG, "release loop quit", e);
                    }
                    break;
                case MSG_ADD_SURFACE:
                    handleAddSurface((Surface) msg.obj, msg.arg1 != 0);
                    break;
                case MSG_REMOVE_SURFACE:
                    handleRemoveSurface((Surface) msg.obj);
                    break;
                case MSG_START_RECORDING:
                    handleStartRecording(msg.obj == null ? null : (String) msg.obj);
                    break;
                case MSG_STOP_RECORDING:
                    handleStopRecording();
                    break;
                case MSG_CAPTURE_STILL:
                    handleCaptureStill(msg.obj == null ? null : (String) msg.obj);
                    break;
                case MSG_RESIZE:
                    handleResize(msg.arg1, msg.arg2);
                    break;
                case MSG_FRAME_CALLBACK:
                    handleSetFrameCallback((IFrameCallback) msg.obj, msg.arg1);
                    break;
                case MSG_SET_PREVIEW_SIZE:
                    handleSetPreviewSize(msg.arg1, msg.arg2);
                    break;
                case MSG_TAKE_PICTURE:
                    // A take-picture message whose obj is not the callback holder is logged and
                    // ignored rather than cast.
                    if(msg.obj != null && msg.obj instanceof TakePictureCallback) {
                        TakePictureCallback obj = (TakePictureCallback)msg.obj;
                        handleTakePicture(obj.shutterCallback, obj.yuvCallback, obj.jpegCallback);
                    }else {
                        Log.e(TAG, "take picture callback error");
                    }
                    break;
                case MSG_CAPTURE_SCREEN:
                    handleCaptureScreen(msg.obj == null ? null : (String) msg.obj);
                    break;
                default:
                    // An unrecognised code throws on the background thread and terminates it.
                    throw new RuntimeException("unknown message:what=" + msg.what);
            }
        }
        /**
         * 处理选中相机
         */
        private void handleSelect() {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive()) {
                try {
                    // Registers the callback stub that receives connect, disconnect and occupied
                    // events, and stores the returned id. If the binder is dead or the call
                    // throws, the id keeps its previous value, 0 on a fresh client, and later
                    // commands become no-ops.
                    mServiceId = service.select(mUVIuvcServiceCallback);
                } catch (final RemoteException e) {
                }
            }

        }

        /**
         * release resources
         *
         */
        private void handleRelease() {
            // The listeners are cleared while holding mServiceSync, the same lock the posted
            // notification runnables take before reading them. A notification that runs after this
            // block therefore finds null and delivers nothing.
            synchronized (mServiceSync) {
                abortMessage();
                mIsConnected = false;
                mParent.isCameraOpened = false;
                mParent.mCameraStatusListener = null;
                mParent.mCameraRecordListener = null;
                if (mMemoryFile != null) {
                    mMemoryFile.close();
                    mMemoryFile = null;
                }
                mServiceSync.notifyAll();
            }
            final IUVCService service = mParent.getService();
            // The release call to the service happens outside the lock and is skipped when select
            // never produced an id.
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    service.release(mServiceId);
                } catch (final RemoteException e) {
                }
            }
        }

        /**
         * 连接服务
         */
        private void handleConnect() {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    // When not connected, the service's answer arrives later through onConnected.
                    // When already connected, onConnected is replayed locally so the listener is
                    // still told onCameraConnected.
                    if (!mIsConnected) {
                        synchronized (mServiceSync) {
                            service.connect(mServiceId);
                        }
                    }else {
                        mUVIuvcServiceCallback.onConnected();
                    }
                } catch (final RemoteException e) {
                }
            }
        }

        /**
         * 解除绑定
         */
        private void handleDisconnect() {
            final IUVCService service = mParent.getService();
            // Pending commands are dropped before disconnecting, except a queued select, connect
            // or set-preview-size. MSG_RELEASE is kept.
            abortConnectedMessage();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    // When already disconnected, onDisConnected is replayed locally, which closes
                    // the shared memory and posts onCameraDisconnected to the listener.
                    if(mIsConnected) {
                        synchronized (mServiceSync) {
                            service.disconnect(mServiceId);
                        }
                    }else{
                        mUVIuvcServiceCallback.onDisConnected();
                    }
                } catch (final RemoteException e) {
                }
            }
            // The flags are reset even when the service was unreachable, so the client always
            // reports closed after a disconnect.
            mIsConnected = false;
            mParent.isCameraOpened = false;
            // Clears again any command that other threads queued while the disconnect call to the
            // service was in progress.
            abortConnectedMessage();

        }

        /**
         * 添加Surface
         */
        private void handleAddSurface(final Surface surface, final boolean enableAudio) {

            // A null surface is logged and ignored, because its hashCode serves as the surface id.
            if(surface == null) {
                Log.e(TAG, "handle add surface parameter surface is null");
                return;
            }
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    synchronized (mServiceSync) {
                        service.addSurface(mServiceId, surface.hashCode(), surface, enableAudio);
                    }
                } catch (final RemoteException e) {
                }
            }

        }

        /**
         * 移除Surface
         */
        private void handleRemoveSurface(Surface surface) {
            if(surface == null) {
                Log.e(TAG, "handle add surface parameter surface is null");
                return;
            }
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    synchronized (mServiceSync) {
                        service.removeSurface(mServiceId, surface.hashCode());
                    }
                } catch (final RemoteException e) {
                }
            }

        }

        /**
         * 开始视频录制
         */
        private void handleStartRecording(String videoPath) {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    // The recording state is rechecked on this thread. The record callback is
                    // registered before recording starts, and a null path skips setVideoPath,
                    // leaving the path the service already holds.
                    if(!service.isRecording(mServiceId)) {
                        service.setRecordStatusCallback(mServiceId, mUVCRecordCallback);
                        if(videoPath != null) {
                            service.setVideoPath(mServiceId, videoPath);
                        }
                        service.startRecording(mServiceId);
                    }
                } catch (final RemoteException e) {
                }
            }

        }

        /**
         * 停止视频录制
         */
        private void handleStopRecording() {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    // Stop is sent only when the service still reports recording, so a stop queued
                    // twice reaches the service once.
                    if(service.isRecording(mServiceId)) {
                        service.stopRecording(mServiceId);
                    }
                } catch (final RemoteException e) {
                }
            }
        }

        /**
         * 抓拍
         * @param path 保存抓拍图片的路径
         */
        private void handleCaptureStill(final String path) {
            // TextUtils.isEmpty rejects both null and empty paths before any binder call is made.
            if(TextUtils.isEmpty(path)) {
                Log.e(TAG, "handle capture still parameter path is null");
                return;
            }
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    service.captureStillImage(mServiceId, path);
                } catch (final RemoteException e) {
                }
            }
        }

        private void handleCaptureScreen(final String path) {
            // Uses the same empty-path rule as handleCaptureStill, but asks the service for
            // captureScreen instead of captureStillImage.
            if(TextUtils.isEmpty(path)) {
                Log.e(TAG, "handle capture screen parameter path is null");
                return;
            }
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    service.captureScreen(mServiceId, path);
                } catch (final RemoteException e) {
                }
            }
        }

        /**
         * 调整预览尺寸
         */
        private void handleResize(int width, int height) {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    service.resize(mServiceId, width, height);
                } catch (final RemoteException e) {
                }
            }
        }

        private void handleSetPreviewSize(int width, int height) {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    service.setPreviewSize(mServiceId, width, height);
                } catch (final RemoteException e) {
                }
            }
        }

        /**
         * Returns null when no session exists or the query fails. onFrameCreated relies on this
         * value to size the shared memory.
         */
        private Size getPreviewSize() {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.getPreviewSize(mServiceId);
                } catch (final RemoteException e) {
                }
            }
            return null;
        }

        private List<Size> getSupportedPictureSize() {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.getSupportedPictureSizeList(mServiceId);
                } catch (final RemoteException e) {
                }
            }
            // Arrays.asList returns a fixed-size list backed by the static array, so callers
            // cannot add or remove entries from the fallback.
            return Arrays.asList(DEFAULT_PICTURE_SIZE_LIST);
        }

        private List<Size> getSupportedVideoSize() {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.getSupportedVideoSizeList(mServiceId);
                } catch (final RemoteException e) {
                }
            }
            return Arrays.asList(DEFAULT_PREVIEW_SIZE_LIST);
        }


        /**
         * 设置帧回调
         */
        private void handleSetFrameCallback(final IFrameCallback callback, final int pixelFormat) {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    // A non-null callback registers a new stub with the service. A null callback
                    // clears the stored callback, closes the shared memory and unregisters with
                    // the service.
                    if (callback != null) {
                        synchronized (mServiceSync) {
                            synchronized (mSyncFrameCallback) {
                                // The callback is stored before the stub is registered, so a frame
                                // that arrives right after registration already finds it.
                                mIFrameCallback = callback;
                            }
                            service.setFrameCallback(mServiceId, new IUVCServiceOnFrameAvailable.Stub() {

                                @Override
                                public void onFrameCreated(ParcelFileDescriptor fileDescriptor) throws RemoteException {
                                    synchronized (mSyncFrameCallback) {
                                        // This is a binder call made while holding
                                        // mSyncFrameCallback. If it returns null, mMemoryFile and
                                        // mFrameSize keep their previous values.
                                        Size size = getPreviewSize();
                                        if(size == null) {
                                            Log.e(TAG, "getPreviewSize is null");
                                            return;
                                        }
                                        // A YUV 4:2:0 frame takes one and a half bytes per pixel.
                                        // For example, 1280 x 720 gives 1280 * 720 * 3 / 2 =
                                        // 1,382,400 bytes and 640 x 480 gives 460,800.
                                        mFrameSize = size.width * size.height * 3 / 2;
                                        mMemoryFile = MemoryFileHelper.openMemoryFile(fileDescriptor, mFrameSize, 1);
                                    }
                                }

                                @Override
                                public void onFrameAvailable() throws RemoteException {
                                    synchronized (mSyncFrameCallback) {

                                        // Frames that arrive before onFrameCreated has sized the
                                        // buffer are dropped.
                                        if(mFrameSize <= 0) {
                                            Log.e(TAG, "frameSize zero");
                                            return;
                                        }

                                        if(mMemoryFile == null) {
                                            Log.e(TAG, "Memory File is null");
                                            return;
                                        }

                                        // A fresh array is allocated for every frame, so the
                                        // callback may keep the array it receives.
                                        byte[] buf = new byte[mFrameSize];
                                        try {
                                            int ret;
                                            // Reads one whole frame from offset 0 of the mapping.
                                            // The callback is invoked only when readBytes reports
                                            // a positive count.
                                            if( (ret = mMemoryFile.readBytes(buf, 0, 0, mFrameSize)) > 0) {
                                                if(mIFrameCallback != null) {
                                                    // The frame callback runs on a binder thread while
                                                    // mSyncFrameCallback is held. A slow callback
                                                    // therefore delays clearing the frame callback and
                                                    // onDisConnected, which both wait for this lock.
                                                    mIFrameCallback.onFrameAvailable(buf);
                                                }
                                            }else {
                                                Log.e(TAG, "handleSetFrameCallback#onFrameAvailable ret = " + ret);
                                            }
                                        }catch (IOException e) {
                                            Log.e(TAG, "", e);
                                        }

                                    }
                                }

                            }, pixelFormat);
                        }
                    } else {
                        // The stored callback and the shared memory are dropped under the frame
                        // lock before the service is told to stop, so a frame arriving in between
                        // finds no memory and returns.
                        synchronized (mSyncFrameCallback) {
                            mIFrameCallback = null;
                            if(mMemoryFile != null) {
                                mMemoryFile.close();
                                mMemoryFile = null;
                            }
                            service.setFrameCallback(mServiceId, null, pixelFormat);
                        }
                    }
                } catch (final RemoteException e) {
                }
            }
        }

        /**
         * Each request registers its own stub. Its fields carry the buffer, mapping and dimensions
         * of that one picture from onFrameCreated to onFrameAvailable and on to the encoding task.
         */
        private void handleTakePicture(final ShutterCallback shutterCallback, final PictureCallback yuvCallback, final PictureCallback pictureCallback) {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    service.takePicture(mServiceId, new IUVCServicePictureCallback.Stub() {

                        byte[] buffer;
                        MemoryFile memoryCaptureFile;
                        int mWidth = 0;
                        int mHeight = 0;
                        int captureFrameSize = 0;

                        @Override
                        public void onFrameCreated(ParcelFileDescriptor fileDescriptor, int width, int height) throws RemoteException {

                            // The dimensions are kept for the NV21 decode in yuv2jpegRunnable.
                            mWidth = width;
                            mHeight = height;
                            synchronized (mSyncTakePicture) {
                                // For example, a 3264 x 2448 picture needs 3264 * 2448 * 3 / 2 =
                                // 11,985,408 bytes.
                                captureFrameSize = width * height * 3 /2 ;
                                memoryCaptureFile = MemoryFileHelper.openMemoryFile(fileDescriptor, captureFrameSize, 1);
                            }
                        }

                        @Override
                        public void onFrameAvailable() throws RemoteException {

                            synchronized (mSyncTakePicture) {
                                if(memoryCaptureFile == null) {
                                    Log.e(TAG, "Memory File is null");
                                    return;
                                }
                                // The shutter callback fires on the binder thread before the frame
                                // is copied, and only when a mapping exists.
                                if(shutterCallback != null) {
                                    shutterCallback.onShutter();
                                }
                                buffer = new byte[captureFrameSize];
                                try {
                                    int ret;
                                    // On a successful read, encoding is handed to the thread pool
                                    // and the mapping stays open; the task closes it in its
                                    // finally block.
                                    if( (ret = memoryCaptureFile.readBytes(buffer, 0, 0, captureFrameSize)) > 0) {
                                        // JPEG 编码在线程池中进行
                                        mCachedThreadPool.execute(yuv2jpegRunnable);
                                    }else {
                                        Log.e(TAG, "handleTakePicture#onFrameAvailable ret = " + ret);
                                        // On a failed read the mapping is closed here, because no
                                        // encoding task will run to close it.
                                        if(memoryCaptureFile != null) {
                                            memoryCaptureFile.close();
                                            memoryCaptureFile = null;
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        // Runs on a pool thread while holding mSyncTakePicture. Because the lock
                        // is shared by all requests, another picture's onFrameAvailable waits
                        // until this encoding has finished.
                        private Runnable yuv2jpegRunnable = new Runnable() {
                            @Override
                            public void run() {
                                synchronized (mSyncTakePicture) {
                                    ByteArrayOutputStream byteArrayOutputStream = null;
                                    try {
                                        if(yuvCallback != null) {
                                            // The YUV callback receives the same array that is
                                            // then encoded. Both callbacks run on the pool thread,
                                            // not the main thread.
                                            yuvCallback.onPictureTaken(buffer);
                                        }
                                        if(pictureCallback != null) {
                                            // The buffer is decoded as NV21 using the width and
                                            // height from onFrameCreated and compressed over the
                                            // full frame at JPEG quality 90.
                                            YuvImage newImage = new YuvImage(buffer, ImageFormat.NV21, mWidth, mHeight, null);
                                            byteArrayOutputStream = new ByteArrayOutputStream();
                                            newImage.compressToJpeg(new Rect(0, 0, mWidth, mHeight), 90, byteArrayOutputStream);
                                            pictureCallback.onPictureTaken(byteArrayOutputStream.toByteArray());
                                        }
                                    }catch (Exception e) {
                                        Log.e(TAG, "", e);
                                    }finally {
                                        if(byteArrayOutputStream != null) {
                                            try {
                                                byteArrayOutputStream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The mapping is closed whether the callbacks succeed or
                                        // throw, and nulling it makes a later onFrameAvailable on
                                        // this stub return early.
                                        if(memoryCaptureFile != null) {
                                            memoryCaptureFile.close();
                                            memoryCaptureFile = null;
                                        }
                                    }
                                }
                            }
                        };

                    });
                } catch (final RemoteException e) {
                }
            }
        }

        /**
         * Returns null when no session exists, the binder is dead or the call throws. Otherwise
         * the service's object is passed through unchanged.
         */
        private CameraCapability handleGetCameraCapability() {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.getCameraCapability(mServiceId);
                } catch (final RemoteException e) {
                }
            }
            return null;
        }

        private int handleSetAutoExposure(CameraAeData cameraAedata) {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.setAutoExposure(mServiceId, cameraAedata);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private CameraAeData handleGetAutoExposure() {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.getAutoExposure(mServiceId);
                } catch (final RemoteException e) {
                }
            }
            return null;
        }

        private int handleSetConfigCaf(CameraAfData cameraAfData) {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.setConfigCaf(mServiceId, cameraAfData);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleStartSaf(CameraAfData cameraAfData) {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.startSaf(mServiceId, cameraAfData);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleStartCaf(final int manual) {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.startCaf(mServiceId, manual);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleStopCaf() {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.stopCaf(mServiceId);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleStopAf() {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.stopAf(mServiceId);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleGetAntibanding(){
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.getAntibanding(mServiceId);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleSetAntibanding(int anInt){
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.setAntibanding(mServiceId, anInt);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleGetAeLock(){
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.getAeLock(mServiceId);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleSetAeLock(int lock){
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.setAeLock(mServiceId, lock);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleGetAfLock(){
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.getAfLock(mServiceId);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleSetAfLock(int lock){
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.setAfLock(mServiceId, lock);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleGetEvBias(){
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.getEvBias(mServiceId);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleSetEvBias(int evBias){
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.setEvBias(mServiceId, evBias);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleSetFov(int fov){
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.setFov(mServiceId, fov);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private int handleSetBitRate(int bitRate){
            final IUVCService service = mParent.getService();
            // Unlike the neighbouring methods, this does not check isBinderAlive. A call to a dead
            // binder throws a RemoteException, which still yields -1.
            if ((service != null) && (mServiceId != 0)) {
                try {
                    return service.setBitRate(mServiceId, bitRate);
                } catch (final RemoteException e) {
                }
            }
            return -1;
        }

        private CameraExif handleGetExif() {
            final IUVCService service = mParent.getService();
            if ((service != null) && service.asBinder().isBinderAlive() && service.asBinder().isBinderAlive() && (mServiceId != 0)) {
                try {
                    return service.getExif(mServiceId);
                } catch (RemoteException e) {

                }
            }
            return null;
        }

        /**
         * 操作结果回调处理
         */
        IUVCServiceCallback.Stub mUVIuvcServiceCallback = new IUVCServiceCallback.Stub() {

            @Override
            public String getPackageName() throws RemoteException {
                if(mParent != null && mParent.mContext != null) {
                    // Reports the application's package name to the service, or an empty string
                    // when no context is available.
                    return mParent.mContext.getApplicationContext().getPackageName();
                }else {
                    return "";
                }
            }

            @Override
            public void onConnected() throws RemoteException {
                if(mParent != null) {
                    synchronized (mServiceSync) {
                        // The flags are set under mServiceSync before the notification is posted,
                        // so isCameraOpened is already true when the listener runs.
                        mIsConnected = true;
                        mParent.isCameraOpened = true;
                        mUIHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is read under the lock at delivery time rather than
                                // captured earlier, so a release that happens in between
                                // suppresses the notification.
                                synchronized (mServiceSync) {
                                    if(mParent.mCameraStatusListener != null) {
                                        mParent.mCameraStatusListener.onCameraConnected();
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onDisConnected() throws RemoteException {
                if(mParent != null) {
                    synchronized (mServiceSync) {
                        mIsConnected = false;
                        // The locks are nested in the order mServiceSync then mSyncFrameCallback,
                        // the same order handleSetFrameCallback uses. Any new code taking both
                        // locks should keep this order.
                        synchronized (mSyncFrameCallback) {
                            if (mMemoryFile != null) {
                                mMemoryFile.close();
                                mMemoryFile = null;
                            }
                        }
                        mParent.isCameraOpened = false;
                        mUIHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (mServiceSync) {
                                    if(mParent.mCameraStatusListener != null) {
                                        mParent.mCameraStatusListener.onCameraDisconnected();
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onServiceIsOccupied() throws RemoteException {
                if(mParent != null) {
                    // Only notifies the listener. The connection flags and the session id are left
                    // unchanged.
                    synchronized (mServiceSync) {
                        mUIHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (mServiceSync) {
                                    if(mParent.mCameraStatusListener != null) {
                                        mParent.mCameraStatusListener.onCameraServiceIsOccupied();
                                    }
                                }
                            }
                        });
                    }
                }
            }

        };

        /**
         * Registered by handleStartRecording. Its runnables read the record listener on the main
         * thread without taking mServiceSync.
         */
        IUVCServiceRecordCallback.Stub mUVCRecordCallback = new IUVCServiceRecordCallback.Stub() {
            @Override
            public void onRecordPrepared() throws RemoteException {
                if(mParent != null) {
                    mUIHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mParent.mCameraRecordListener != null) {
                                mParent.mCameraRecordListener.onCameraRecordPrepared();
                            }
                        }
                    });
                }
            }

            @Override
            public void onRecordStopped() throws RemoteException {
                if(mParent != null) {
                    mUIHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mParent.mCameraRecordListener != null) {
                                // The listener method name is used as declared.
                                mParent.mCameraRecordListener.onCameraRecordStoped();
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Plain holder that carries the three takePicture callbacks through a single Message obj.
     */
    private static final class TakePictureCallback {
        ShutterCallback shutterCallback;
        PictureCallback yuvCallback;
        PictureCallback jpegCallback;
    }
}
