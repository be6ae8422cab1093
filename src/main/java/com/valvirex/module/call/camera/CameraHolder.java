package com.valvirex.module.call.camera;

import android.hardware.Camera;
import android.log.L;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holder the Camera handler.
 * This entity control all the requests to the camera handler
 */
public class CameraHolder {
    private static final String TAG = "CameraHolder";
    private final AtomicInteger mOpenReqCount;
    private final Handler mHandler;
    private int mCameraId;

    public CameraHolder() {
        HandlerThread t = new HandlerThread("CameraHolderThread", Process.THREAD_PRIORITY_BACKGROUND);
        t.start();
        mOpenReqCount = new AtomicInteger(0);
        mHandler = new CameraHandler(t.getLooper(), mOpenReqCount);
        if (supportMultipleCamera()) {
            // Camera ids are taken from the facing constants, so this assumes id 1 is the front
            // camera and id 0 the back.
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }

    /**
     * check whether device supports multiple cameras.
     *
     * @return true if device support multiple cameras else false.
     */
    public static boolean supportMultipleCamera() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * open camera.
     */
    public void openCamera() {
        L.i(TAG, "openCamera Enter");
        // Only the transition from zero queues OPEN; nested opens just raise the count.
        if (mOpenReqCount.getAndIncrement() <= 0) {
            mHandler.obtainMessage(CameraHandler.OPEN, mCameraId).sendToTarget();
        }
    }

    /**
     *  switch camera.
     * @param foreground true for the front camera, false for the back camera.
     */
    public void  switchCamera (boolean foreground){
        L.i(TAG, "before switch camera id == "+mCameraId);
        // Sent only while an open request is active; otherwise the next open uses the new id.
        mCameraId = foreground?Camera.CameraInfo.CAMERA_FACING_FRONT:Camera.CameraInfo.CAMERA_FACING_BACK;
        L.i(TAG, "after switch camera id == "+mCameraId);
        if (isCameraOpen()) {
            mHandler.obtainMessage(CameraHandler.SWITCH_CAMERA, mCameraId).sendToTarget();
        }
    }

    /**
     * close camera, which will cause  camera release.
     */
    public void closeCamera() {
        L.i(TAG, "closeCamera");
        // Only the last close releases; pending OPEN retries and other queued messages are dropped
        // first.
        int prevCount = mOpenReqCount.getAndDecrement();
        if (prevCount == 1) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.obtainMessage(CameraHandler.RELEASE).sendToTarget();
        } else if (prevCount <= 0) {
            L.e(TAG, "ignore close, since request count = " + mOpenReqCount.get());
            // An unbalanced close resets the count to zero rather than leaving it negative.
            mOpenReqCount.set(0);
        }
    }

    /**
     * request the video with the <tt>sourceId</tt>.
     * The requested <tt>width</tt> and <tt>height</tt> are only logged; the stream is requested at 720p.
     *
     * @param sourceId the source id of the video.
     * @param width    the desired width of the video.
     * @param height   the desired height of the video.
     */
    public void requestVideoStream(String sourceId, int width, int height) {
        L.i(TAG, String.format("requestVideoStream: source=%s, width=%d, height=%d",
                sourceId, width, height));
        if (isCameraOpen()) {
            // The width and height args are carried but the handler only reads the source id.
            mHandler.obtainMessage(CameraHandler.REQUEST_STREAM, Resolution.RESOLUTION_720P.width,
                    Resolution.RESOLUTION_720P.height, sourceId).sendToTarget();
        } else {
            L.i(TAG, "requestVideoStream: camera is closed ignore requestVideoStream");
        }
    }

    public void releaseVideoStream(String sourceId) {
        L.i(TAG, "releaseVideoStream: " + sourceId);
        if (isCameraOpen()) {
            mHandler.obtainMessage(CameraHandler.RELEASE_STREAM, sourceId).sendToTarget();
        } else {
            L.i(TAG, "releaseVideoStream: camera is closed ignore requestVideoStream");
        }
    }

    private boolean isCameraOpen() {
        return mOpenReqCount.get() > 0;
    }

    public void mute() {
        if (isCameraOpen()) {
            mHandler.obtainMessage(CameraHandler.MUTE).sendToTarget();
        }
    }

    public void unmute() {
        if (isCameraOpen()) {
            mHandler.obtainMessage(CameraHandler.UNMUTE).sendToTarget();
        }
    }

    public int getCameraId() {
        return mCameraId;
    }

    public void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    public void setVideoRotationDegree(int degree) {
        ((CameraHandler) mHandler).setVideoRotationDegree(degree);
    }
}
