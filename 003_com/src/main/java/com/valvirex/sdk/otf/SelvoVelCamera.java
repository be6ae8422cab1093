/*
 * Streams NV21 preview frames from an external glasses camera SDK into NativeDataSourceManager.
 * checkDevice starts the SDK when it is not connected and registers mDeviceListener once, with
 * mRegisterDevice as the guard. Each SDK connection status change calls checkDevice again. open
 * either reconfigures an already opened client or opens a new one, which finishes asynchronously
 * in onCameraConnected. close detaches the surface, disconnects, drops the client and unregisters
 * the device listener, and a device disconnect event calls close.
 */
package com.valvirex.sdk.otf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.log.L;
import android.util.Log;
import android.view.Surface;

import com.selvovel.glass3.framework.ConnectionStatusListener;
import com.selvovel.glass3.framework.DeviceListener;
import com.selvovel.glass3.framework.DeviceManager;
import com.selvovel.glass3.framework.SelvoVelGlass3SDK;
import com.selvovel.glass3.framework.camera.CameraStatusListener;
import com.selvovel.glass3.framework.camera.ICameraClient;
import com.selvovel.glass3.framework.camera.IFrameCallback;
import com.selvovel.glass3.framework.camera.PixelFormat;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/**
 * Feeds NV21 frames from an SelvoVel Glass 3 camera into NativeDataSourceManager, both under the
 * local source id and under the fixed "LocalPreviewID".
 */
public class SelvoVelCamera {

    private final static String TAG = "SelvoVelCamera";

    /**
     * Held weakly, so mCtx.get() in checkDevice hands init whatever is still reachable at that
     * moment.
     */
    private WeakReference<Context> mCtx;
    private ICameraClient mCameraClient;
    private Surface mPreviewSurface;
    /**
     * The frame callback reads mWidth and mHeight on every frame to size the buffer, so open sets
     * them before any callback is attached.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Null until updateSourceID is called; while null, frames go only to the fixed preview id.
     */
    private String mLocalSourceId;
    private DeviceManager mDeviceManager;
    /**
     * True while mDeviceListener is registered. unregisterDevice clears it with getAndSet, so one
     * registration is undone at most once.
     */
    private AtomicBoolean mRegisterDevice = new AtomicBoolean(false);
    private SelvoVelDeviceListener mSelvoVelDeviceListener;

    /**
     * When true, the frame callback logs the frame count about once a second. time holds the start
     * of the window and frameFPS the count.
     */
    private final boolean mDumpFps = false;
    private long time;
    private int frameFPS;

    /**
     * The listener is told of a connection from either checkDevice or mDeviceListener.onConnect.
     */
    public SelvoVelCamera(Context context, SelvoVelDeviceListener listener) {
        L.i(TAG, "SelvoVelCamera create");
        mCtx = new WeakReference<>(context);
        mSelvoVelDeviceListener = listener;
    }

    public interface SelvoVelDeviceListener {
        void onConnect();
    }

    /**
     * Takes effect on the next frame, because the callback reads the field each time.
     */
    public void updateSourceID(String sourceId) {
        mLocalSourceId = sourceId;
    }

    /**
     * Once the listener is registered, later calls skip the manager lookup and the status check.
     * If getDeviceManger throws, the trace is logged, nothing is registered, and a later call
     * tries again.
     */
    public void checkDevice() {
        L.i(TAG, "checkDevice");
        // Setting the status listener here makes every status change re-enter this method through
        // mIConnectListener.
        if (!SelvoVelGlass3SDK.getInstance().isConnected()) {
            SelvoVelGlass3SDK.getInstance().init(mCtx.get());
            SelvoVelGlass3SDK.getInstance().setConnectionStatusListener(mIConnectListener);
        }

        if (!mRegisterDevice.get()) {
            try {
                mDeviceManager = SelvoVelGlass3SDK.getInstance().getDeviceManger();
            } catch (Exception e) {
                StackTraceElement[] traceElements = e.getStackTrace();
                for (StackTraceElement elment : traceElements) {
                    L.i(TAG, elment.toString());
                }
            }
            L.i(TAG, "mDeviceManager " + mDeviceManager);
            if (mDeviceManager != null) {
                if (!mRegisterDevice.get()) {
                    mDeviceManager.registerDeviceListener(mDeviceListener);
                    mRegisterDevice.set(true);
                }
            }
            if (mDeviceManager != null) {
                // The status is read once, right after registration. Only the value 6 notifies the
                // caller from here.
                int deviceStatus = mDeviceManager.getConnectStatus();
                L.i(TAG, "mDeviceManager status " + deviceStatus);
                if (deviceStatus == 6 && mSelvoVelDeviceListener != null) { // only notify when the device is already connected
                    mSelvoVelDeviceListener.onConnect();
                }

            }
        }

    }

    /**
     * With an open camera, the preview size is set and the surface swapped. Otherwise a client is
     * opened asynchronously, and the surface and frame callback are attached later in
     * onCameraConnected. Width and height are stored first because the frame callback sizes every
     * buffer from them.
     */
    public void open(int width, int height, Surface surface) {
        L.i(TAG, "open" + width + ", " + height + ", surface " + surface + ", localSourceId " + mLocalSourceId);
        mHeight = height;
        mWidth = width;
        // True only when a client exists and reports the camera opened; a client that was created
        // but not yet opened takes the else branch and is replaced.
        if (connected()) {
            // The old surface is removed before the new one is added, so the client holds at most
            // one preview surface from this class.
            if (mPreviewSurface != null) {
                mCameraClient.removeSurface(mPreviewSurface);
            }
            mPreviewSurface = surface;
            mCameraClient.setPreviewSize(mWidth, mHeight);
            mCameraClient.addSurface(mPreviewSurface, false);
            mCameraClient.setFrameCallback(mIFrameCallback, PixelFormat.PIXEL_FORMAT_NV21);
        } else {
            // Stored before opening because onCameraConnected attaches mPreviewSurface later.
            mPreviewSurface = surface;
            try {
                mCameraClient = SelvoVelGlass3SDK.getInstance().getCameraClient();
                mCameraClient.open(mCameraStatusListener);
                mCameraClient.setPreviewSize(mWidth, mHeight);
                mCameraClient.connect();
            } catch (Exception e) {
                // A failure is only logged; nothing retries, and mCameraClient keeps whatever
                // value it had reached.
                L.e(TAG, "", e);
            }
        }

    }

    /**
     * After close, a later open takes the new-client path. checkDevice must run again to
     * re-register device events. A second call finds the client null and the flag false, and does
     * nothing.
     */
    public void close() {
        L.i(TAG, "close ");
        if (mCameraClient != null) {
            if (mPreviewSurface != null) {
                mCameraClient.removeSurface(mPreviewSurface);
                mPreviewSurface = null;
            }
            mCameraClient.disconnect();
            L.i(TAG, "disconnect ");
            mCameraClient = null;
        }

        unregisterDevice();
    }

    public void release() {
        close();
        // Dropping the listener stops further onConnect calls to the caller, even if checkDevice
        // runs again.
        mSelvoVelDeviceListener = null;
    }

    private void unregisterDevice() {
        if (mDeviceManager != null && mDeviceListener != null && mRegisterDevice.getAndSet(false)) {
            mDeviceManager.unregisterDeviceListener(mDeviceListener);
            // Cleared so that the next checkDevice fetches the manager again.
            mDeviceManager = null;
            L.i(TAG, "unregisterDevice");
        }
    }

    private boolean connected() {
        if (mCameraClient != null && mCameraClient.isCameraOpened()) {
            return true;
        }
        return false;
    }

    /**
     * Frame length is width*height*3/2 in integer math. For 1280x720: 921600 luma bytes plus
     * 460800 chroma bytes gives 1382400.
     */
    private IFrameCallback mIFrameCallback = new IFrameCallback() {
        @Override
        public void onFrameAvailable(byte[] yuvData) {

            if (mDumpFps) {
                long now = System.currentTimeMillis();
                frameFPS++;
                // time starts at 0, so the first frame logs right away with a count of 1.
                if ((now - time) > 1000) {
                    L.i(TAG, "mIFrameCallback " + frameFPS);
                    time = now;
                    frameFPS = 0;
                }
            }

            if (mLocalSourceId != null) {
                NativeDataSourceManager.putVideoData(mLocalSourceId, yuvData, mWidth*mHeight*3/2, mWidth, mHeight, 0, true);
            }

            NativeDataSourceManager.putVideoData("LocalPreviewID", yuvData, mWidth*mHeight*3/2, mWidth, mHeight, 0, true);
        }
    };

    /**
     * Only onConnect and onDisconnect act; the other events are ignored or only logged.
     */
    private final DeviceListener mDeviceListener = new DeviceListener() {

        @Override
        public void onBootStart() {
        }

        @Override
        public void onBootSuccess() {
        }

        @Override
        public void onBootFail() {
        }

        @Override
        public void onAttach(UsbDevice device) {
            android.util.Log.v(TAG, "OnDeviceConnectListener#onAttach:");
        }

        @Override
        public void onDettach(UsbDevice device) {
        }

        @Override
        public void onConnect(UsbDevice device) {
            L.i(TAG, "OnDeviceConnectListener#onConnect:");
            if (mSelvoVelDeviceListener != null) {
                mSelvoVelDeviceListener.onConnect();
            }
        }

        @Override
        public void onDisconnect(UsbDevice device) {
            L.i(TAG, "OnDeviceConnectListener#onDisconnect:");
            // close unregisters this same listener from inside its own callback and drops the
            // camera client.
            close();
        }

        @Override
        public void onCancel(UsbDevice device) {
            android.util.Log.v(TAG, "OnDeviceConnectListener#onCancel:");
        }

        @Override
        public void onFail(UsbDevice device, int res) {
            L.i(TAG, "OnDeviceConnectListener#onFail:");
        }
    };

    /**
     * onCameraConnected runs after the asynchronous open and completes the setup that open
     * deferred.
     */
    private CameraStatusListener mCameraStatusListener = new CameraStatusListener() {

        @Override
        public void onCameraConnected() {
            L.i(TAG, "onCameraConnected");

            try {
                // If the lookup throws, mCameraClient keeps its earlier value. The null check
                // below stops the setup when close has already cleared it.
                mCameraClient = SelvoVelGlass3SDK.getInstance().getCameraClient();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mCameraClient == null) {
                L.e(TAG, "cameraClient is null");
                return;
            }
            // Uses the surface stored by open, and attaches the same NV21 frame callback as the
            // reconfigure path in open.
            mCameraClient.addSurface(mPreviewSurface, false);
            mCameraClient.setFrameCallback(mIFrameCallback, PixelFormat.PIXEL_FORMAT_NV21);

        }

        @Override
        public void onCameraDisconnected() {
            L.i(TAG, "onCameraDisconnected");
        }

        @Override
        public void onCameraServiceIsOccupied() {
            L.i(TAG, "onCameraServiceIsOccupied");
        }
    };

    private ConnectionStatusListener mIConnectListener = new ConnectionStatusListener() {
        @Override
        public void onStatusChange(boolean connectionStatus) {
            // Both true and false re-run checkDevice.
            L.i(TAG, "onStatusChange isConnected = " + connectionStatus);
            checkDevice();
        }
    };
}
