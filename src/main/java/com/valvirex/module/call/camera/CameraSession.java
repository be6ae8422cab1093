package com.valvirex.module.call.camera;

import android.content.Context;
import android.hardware.Camera;
import android.log.L;

/**
 * The camera of a call as {@link CameraHelper} drives it, on {@link CameraHolder}'s camera thread.
 */
public class CameraSession extends CameraHolder {

    private String videoSourceId;

    public CameraSession(Context context) {
        super();
    }

    public void open() {
        openCamera();
    }

    public void close() {
        closeCamera();
    }

    public void switchCamera(int cameraId) {
        switchCamera(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public void requestVideoStream(String sourceId, int width, int height, int frameRate) {
        videoSourceId = sourceId;
        requestVideoStream(sourceId, width, height);
    }

    /**
     * Drops the requested stream; the camera thread stays for the next call.
     */
    public void destroy() {
        if (videoSourceId != null) {
            releaseVideoStream(videoSourceId);
            videoSourceId = null;
        }
    }

    public void setOrientation(int displayDegree, int videoDegree) {
        L.i("CameraSession", "setOrientation display=" + displayDegree + ", video=" + videoDegree);
        setVideoRotationDegree(videoDegree);
    }
}
