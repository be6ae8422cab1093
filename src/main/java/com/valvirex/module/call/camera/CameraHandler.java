/*
 * Runs all camera work on the looper given at construction, so open, release, switch, mute and
 * stream changes arrive as messages and execute in order on one thread. An AtomicInteger count of
 * open requests, shared with the caller, decides whether OPEN and SWITCH_CAMERA still proceed and
 * whether RELEASE may close the camera. After opening, the preview is sized toward 1280x720 in
 * NV21, bound to a SurfaceTexture and fed one reused callback buffer. Each preview frame of the
 * expected length is pushed to NativeDataSourceManager under the fixed local preview id and, when
 * a stream was requested, under that source id too, then handed back to the camera.
 */
package com.valvirex.module.call.camera;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.log.L;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/**
 * Camera message handler
 */
class CameraHandler extends Handler implements Camera.PreviewCallback {
    private static final String TAG = "CameraHandler";
    /**
     * Message codes read from msg.what in handleMessage; OPEN and SWITCH_CAMERA carry the Integer
     * camera id in msg.obj, and REQUEST_STREAM carries the String source id.
     */
    static final int OPEN = 0;
    static final int RELEASE = 1;
    static final int MUTE = 2;
    static final int UNMUTE = 3;
    static final int REQUEST_STREAM = 4;
    static final int RELEASE_STREAM = 5;
    static final int SWITCH_CAMERA = 6;
    /**
     * Frames between progress log lines: the counter starts at 0 and the check fires once it
     * exceeds 150, so one line is logged every 152 frames.
     */
    private static final int LOG_FRAME_COUNT = 150;
    /**
     * Number of preview buffers queued by fillBuffer; with one, the camera has a free buffer only
     * after onPreviewFrame hands it back.
     */
    private static final int BUFFER_SIZE = 1;
    /**
     * Open-request count owned by the caller; this class only reads it and never changes it.
     */
    private final AtomicInteger mRequestCount;
    private Camera mCamera;
    private SurfaceTexture mSurfaceTexture;
    private int mWidth;
    private int mHeight;
    private String mSourceId;
    /**
     * Byte size of one NV21 frame at mWidth x mHeight, set by setParameters; frames of any other
     * length are skipped.
     */
    private int mBufferLength;
    private Camera.Parameters mParams;
    private int mCameraId;
    /**
     * set to true to mute preview.
     */
    private boolean mMute;
    private int mPreviewCount; //counter for log
    /**
     * Written by setVideoRotationDegree from another thread, hence volatile; divided by 90 to give
     * the quarter-turn count passed with each frame, e.g. 270 gives 3.
     */
    private volatile int mVideoRotationDegree = 0;


    /**
     * requestCount is shared, not copied, so changes the owner makes are seen when the next
     * message is handled.
     */
    public CameraHandler(Looper looper, AtomicInteger requestCount) {
        super(looper);
        mRequestCount = requestCount;
    }

    void setVideoRotationDegree(int degree) {
        mVideoRotationDegree = degree;
    }

    /**
     * Created lazily on first use and then reused for every later open and switch, so the GL
     * texture name is generated once.
     */
    public SurfaceTexture getSurfaceTexture() {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = initSurfaceTexture();
        }
        return mSurfaceTexture;
    }

    /**
     * Generates one GL texture name and wraps it in a SurfaceTexture used as the preview target,
     * while frame data is read from callback buffers.
     */
    private SurfaceTexture initSurfaceTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1f);

        return new SurfaceTexture(textures[0]);
    }

    @Override
    public void handleMessage(Message msg) {
        L.i(TAG, String.format("handleMessage %d", msg.what));
        switch (msg.what) {
            case OPEN:
                // A close may have brought the count back to zero while this message waited, so a
                // stale open is dropped instead of opening the camera.
                if (mRequestCount.get() <= 0) {
                    L.i(TAG, "All open request has been cancelled");
                    break;
                }
                if (mCamera == null) {
                    int cameraId = (Integer) msg.obj;
                    // On failure the message is copied and reposted after 3000 ms; the copy is
                    // needed because the original is recycled once handled, and the retry checks
                    // the request count again first.
                    boolean openResult = tryOpen(cameraId);
                    if (!openResult) {
                        L.e(TAG, "open Camera error, retry in 3 seconds.");
                        sendMessageDelayed(Message.obtain(msg), 3000);
                        return;
                    }
                    // Parameters are read once after open and reused by setParameters; 720p is
                    // asked for and may fall back to another supported size.
                    mParams = mCamera.getParameters();
                    setParameters(Resolution.RESOLUTION_720P.width, Resolution.RESOLUTION_720P.height);
                    mCameraId = cameraId;
                    L.i(TAG, "camera open.");
                } else {
                    L.w(TAG, "ignore open camera request since camera was open already.");
                }
                try {
                    mCamera.setPreviewTexture(this.getSurfaceTexture());
                } catch (IOException e) {
                    L.e(TAG, "onCameraOpen: error when setPreviewTexture");
                }
                // fillBuffer runs before startPreview so a callback buffer of mBufferLength bytes
                // is already queued when the first frame arrives.
                fillBuffer();
                mCamera.startPreview();
                L.i(TAG, "camera preview start");
                break;
            case RELEASE:
                // An outstanding open request wins over this release, since the count rose again
                // after the release was queued.
                int reqCount = mRequestCount.get();
                if (reqCount > 0) {
                    L.e(TAG, "ignore release since open request count is " + reqCount);
                    break;
                }
                if (mCamera != null) {
                    try {
                        mCamera.stopPreview();
                        mCamera.setPreviewCallbackWithBuffer(null);
                        mCamera.release();
                        // Size and mute are reset so the next open recomputes parameters;
                        // setParameters would return early if the old size still matched.
                        mWidth = 0;
                        mHeight = 0;
                        mMute = false;
                    } catch (Exception e) {
                        L.e(TAG, "ignore camera release error. " + e.getMessage());
                    }
                    // Cleared even when release threw, so a later OPEN opens the camera afresh.
                    mCamera = null;
                    L.i(TAG, "camera release.");
                }
                L.i(TAG, "camera released.");
                break;
            case MUTE:
                mMute = true;
                break;
            case UNMUTE:
                mMute = false;
                break;
            case REQUEST_STREAM:
                String sourceId = (String) msg.obj;
                // Only one source id is kept; a later request replaces it, and frames then go to
                // the new id.
                mSourceId = sourceId;
                break;

            case RELEASE_STREAM:
                // Stops the stream feed whatever id the message carried; local preview frames
                // continue.
                mSourceId = null;
                break;
            case SWITCH_CAMERA:
                if (mRequestCount.get() <= 0) {
                    L.i(TAG, "All open request has been cancelled");
                    break;
                }
                L.i(TAG, "switch camera");
                try {
                    // Closes the current camera and resets its size so setParameters recomputes
                    // size and buffer length for the new one.
                    mCamera.stopPreview();
                    mCamera.setPreviewCallbackWithBuffer(null);
                    mCamera.release();
                    mWidth = 0;
                    mHeight = 0;
                    mMute = false;
                } catch (Exception e) {
                    L.e(TAG, "ignore camera release error. " + e.getMessage());
                }
                mCamera = null;
                int cameraId = (Integer) msg.obj;
                // Failure retries after 3000 ms like OPEN; the copied message repeats the whole
                // switch, including its release step.
                boolean openResult = tryOpen(cameraId);
                if (!openResult) {
                    L.e(TAG, "open Camera error, retry in 3 seconds.");
                    sendMessageDelayed(Message.obtain(msg), 3000);
                    return;
                }
                mParams = mCamera.getParameters();
                setParameters(Resolution.RESOLUTION_720P.width, Resolution.RESOLUTION_720P.height);
                mCameraId = cameraId;
                L.i(TAG, "camera open.");
                try {
                    mCamera.setPreviewTexture(this.getSurfaceTexture());
                } catch (IOException e) {
                    L.e(TAG, "onCameraOpen: error when setPreviewTexture");
                }
                fillBuffer();
                mCamera.startPreview();
                L.i(TAG, "camera preview start");

                break;
        }
        L.i(TAG, String.format("handleMessage %d done", msg.what));
    }

    /**
     * Returns false instead of throwing when Camera.open fails with a RuntimeException, for
     * example when the camera is in use; mCamera is left unchanged then.
     */
    private boolean tryOpen(int cameraID) {
        boolean result = true;
        try {
            mCamera = Camera.open(cameraID);
        } catch (RuntimeException e) {
            L.e(TAG, "Camera open error", e);
            result = false;
        }
        return result;
    }

    /**
     * Queues BUFFER_SIZE empty buffers of mBufferLength bytes and registers this handler for
     * callbacks; the frame counter restarts so the log cadence begins anew.
     */
    private void fillBuffer() {
        for (int i = 0; i < BUFFER_SIZE; i++) {
            byte[] buffers = new byte[mBufferLength];
            mCamera.addCallbackBuffer(buffers);
        }
        mCamera.setPreviewCallbackWithBuffer(this);
        mPreviewCount = 0;
    }

    /**
     * Chooses preview size, NV21 format, focus mode and a frame-rate cap, and returns false
     * without touching anything else when the chosen size equals the current mWidth and mHeight.
     */
    private boolean setParameters(int width, int height) {
        List<Camera.Size> previewSizes = mParams.getSupportedPreviewSizes();
        // An exact match is used as is; otherwise Resolution picks a covering size, e.g. a
        // 1280x720 request on a camera listing only 640x480 and 320x240 falls through to QVGA via
        // getLastSupport.
        if (Resolution.hasMatchedSize(previewSizes, width, height)) {
            if (width == mWidth && height == mHeight) {
                return false;
            }
            mParams.setPreviewSize(width, height);
            mWidth = width;
            mHeight = height;
        } else {
            Resolution res = Resolution.getCompatibleResolution(previewSizes, width, height);
            if (res.width == mWidth && res.height == mHeight) {
                return false;
            }
            mParams.setPreviewSize(res.width, res.height);
            mWidth = res.width;
            mHeight = res.height;
        }

        List<Integer> supportedFormts;
        try {
            supportedFormts =  mParams.getSupportedPreviewFormats();
        } catch (Exception e) {
            supportedFormts =  Collections.emptyList();
            L.e(TAG, "Camera get supported preview formats error , " + e.getMessage());
        }
        if (supportedFormts.contains(ImageFormat.NV21)) {
            mParams.setPreviewFormat(ImageFormat.NV21);
        } else {
            L.e(TAG, "preview format unspported!");
        }

        // NV21 uses 12 bits per pixel, so 1280x720 gives 1280*720*12/8 = 1,382,400 bytes.
        mBufferLength = mWidth * mHeight  * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;

        // Continuous video focus is set only when listed; otherwise the camera's default mode
        // stays.
        List<String> modes = mParams.getSupportedFocusModes();
        if (modes != null && modes.size() > 0) {
            for (String mode : modes) {
                if (mode.equals("continuous-video")) {
                    mParams.setFocusMode(mode);
                    break;
                }
            }
        }

        try {
            L.i(TAG, String.format("frame format is %d, width is %d, height is %d, buf size is %d"
                    , ImageFormat.NV21, mWidth, mHeight, mBufferLength));
            // Size and format are applied here before the frame-rate step, so a failure there
            // still leaves them in effect.
            mCamera.setParameters(mParams);
        } catch (Exception e) {
            L.e(TAG, "CameraHolder setParameter exception", e);
        }
        // Range values are frames per second times 1000, so capping the upper bound at 15000
        // limits preview to 15 fps; e.g. a 7000..30000 range becomes 7000..15000.
        int[] fpsRange = new int[2];
        mParams.getPreviewFpsRange(fpsRange);
        int maxFps = Math.min(fpsRange[1], 15000);
        try {
            fpsRange[1] = maxFps;
            mParams.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
            mCamera.setParameters(mParams);
        } catch (Exception e) {
            L.w(TAG, "setPreviewFpsRange failed, " +  Arrays.toString(fpsRange));
        }

        try {
            // maxFps / 1000 turns the scaled rate into whole frames per second, e.g. 15000 gives
            // 15.
            mParams.setPreviewFrameRate(maxFps / 1000);
        } catch (Exception e) {
            L.w(TAG, "setPreviewFrameRate failed, fps=" + (maxFps / 1000));
        }

        return true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        // A length mismatch means the buffer was sized for another preview size, so the frame is
        // skipped.
        if (data.length != mBufferLength) {
            L.i(TAG, String.format("onPreviewFrame: drop buffer length %d(%d)"
                    , data.length, mBufferLength));
            return;
        }
        if (mPreviewCount++ > LOG_FRAME_COUNT) {
            L.i(TAG, String.format("onPreviewFrame%d: mSourceId=%s, mWidth=%d, mHeight=%d, mBufferLength=%d",
                    LOG_FRAME_COUNT, mSourceId, mWidth, mHeight, mBufferLength));
            mPreviewCount = 0;
        }

        // While muted, frames are not forwarded, but the buffer is still handed back below so
        // preview keeps running.
        if (!mMute) {
            // Each unmuted frame goes to the requested stream id when one is set, and in every
            // case to the local preview id, with quarter turns and a front-camera flag.
            if (mSourceId != null) {
                NativeDataSourceManager.putVideoData(mSourceId, data
                        , mBufferLength
                        , mWidth
                        , mHeight
                        , mVideoRotationDegree / 90
                        , isFrontCamera());
            }
            NativeDataSourceManager.putVideoData("LocalPreviewID", data
                    , mBufferLength
                    , mWidth
                    , mHeight
                    , mVideoRotationDegree / 90
                    , isFrontCamera());
        }
        // Hands the buffer back to the camera for the next frame; with a single buffer, no further
        // frame is delivered until this runs.
        camera.addCallbackBuffer(data);

    }


    /**
     * True only for camera id 1, the value CameraHolder uses as CAMERA_FACING_FRONT.
     */
    private boolean isFrontCamera() {
        return mCameraId == 1;
    }

}
