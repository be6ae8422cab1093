/*
 * Declares the camera client contract: opening with a status listener, connecting, routing
 * surfaces, recording, still and screen capture, frame delivery, and controls for exposure, focus,
 * antibanding, locks, EV bias, FOV and record bitrate.
 */
package com.selvovel.glass3.framework.camera;

import android.view.Surface;

import com.selvovel.glass3.sdk.camera.CameraAeData;
import com.selvovel.glass3.sdk.camera.CameraAfData;
import com.selvovel.glass3.sdk.camera.CameraCapability;
import com.selvovel.glass3.sdk.camera.CameraExif;
import com.selvovel.glass3.sdk.camera.Size;

import java.util.List;

public interface ICameraClient {

    /**
     * Autofocus area codes, numbered 0 to 2.
     */
    int CAMERA_AF_AREA_CENTER = 0;
    int CAMERA_AF_AREA_TOUCH = 1;
    int CAMERA_AF_AREA_FACE = 2;

    /**
     * Antibanding codes 0 to 4; getAntibanding and setAntibanding exchange plain ints, so nothing
     * in the types limits callers to these values.
     */
    int ANTIBANDING_AUTO = 0;
    int ANTIBANDING_50HZ = 1;
    int ANTIBANDING_60HZ = 2;
    int ANTIBANDING_50HZ_60HZ = 3;
    int ANTIBANDING_OFF = 4;

    /**
     * Auto-exposure metering mode codes, numbered 0 to 4.
     */
    int AE_MODE_ALL_BLOCK = 0;
    int AE_MODE_CENTER = 1;
    int AE_MODE_SPOT = 2;
    int AE_MODE_TOUCH = 3;
    int AE_MODE_FACE = 4;

    /**
     * Takes the listener that receives connected, disconnected and service-occupied notifications.
     */
    void open(CameraStatusListener cameraStatusListener);

    boolean isCameraOpened();

    void setPreviewSize(int w, int h);

    void resize(int w, int h);

    void connect();

    void disconnect();

    void addSurface(Surface surface, boolean preview);

    void removeSurface(Surface surface);

    void startRecording();

    /**
     * Three recording overloads: no arguments, a listener only, or a file path with a listener for
     * prepared and stopped notifications.
     */
    void startRecording(String recordFilePath, RecordStatusListener recordStatusListener);

    void startRecording(RecordStatusListener recordStatusListener);

    void stopRecording();

    boolean isRecording();

    void captureStill(String outputPath);

    void captureScreen(String outputPath);

    void takePicture(ShutterCallback shutterCallback, PictureCallback rawCallback, PictureCallback pictureCallback);

    /**
     * Frames arrive as byte arrays through IFrameCallback, and the PixelFormat argument names the
     * requested layout.
     */
    void setFrameCallback(IFrameCallback frameCallback, PixelFormat pixelFormat);

    Size getPreviewSize();

    List<Size> getSupportedPictureSizeList();

    List<Size> getSupportedPreviewSizeList();

    CameraCapability getCameraCapability();

    int setAutoExposure(CameraAeData data);

    CameraAeData getAutoExposure();

    int setConfigCaf(CameraAfData data);

    int startSaf(CameraAfData data);

    int startCaf(int regionMode);

    int stopCaf();

    int stopAf();

    int getAntibanding();

    int setAntibanding(int antibanding);

    int getAeLock();

    int setAeLock(int lock);

    int getAfLock();

    int setAfLock(int lock);

    int getEvBias();

    int setEvBias(int brightOffset);

    int setFov(int fov);

    int setRecordBitRate(int videoBitrate);

    CameraExif getExif();
}
