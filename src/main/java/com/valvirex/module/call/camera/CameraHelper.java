/*
 * Drives a CameraSession for calls and keeps it told of the camera's rotation. Opening or starting
 * the session also enables the inherited orientation listener, so device tilts call
 * onOrientationChanged. A tilt is passed on only when system auto-rotate is on and the display
 * rotation differs from lastRotation. Then sendOrientation works out a preview degree and a video
 * degree from the camera's mounting and gives both to the session.
 */
package com.valvirex.module.call.camera;

import android.content.Context;
import android.hardware.Camera;
import android.log.L;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.valvirex.sdk.otf.NemoSDK;

public class CameraHelper extends OrientationEventListener {
	private CameraSession cameraSession;
	private Context context;
	private int lastRotation =-1; // last reported display rotation in degrees, -1 before the first check

	public CameraHelper(Context context) {
		super(context);
		cameraSession = new CameraSession(context);
		this.context = context;
	}

	/**
	 * Order matters: the id is set before the session opens, and sendOrientation runs last so it
	 * reads the id just opened.
	 */
	public void open(int cameraId) {
		// The requested camera id is applied to the session before it opens.
		cameraSession.setCameraId(cameraId);
		L.i("CameraHelper","open called");
		cameraSession.open();
		enable();
		sendOrientation();
	}

	/**
	 * Opens the front camera whenever one exists, and the back camera only when no front camera is
	 * found; with neither, nothing opens.
	 */
	public void toggleCamera() {
		if (hasFrontCamera()) {
			L.i("CameraHelper","isFrontCamera. cameraId7===0");
			open(Camera.CameraInfo.CAMERA_FACING_FRONT);
		}else if (hasBackCamera()) {
			L.i("CameraHelper","isFrontCamera. cameraId7===1");
			open(Camera.CameraInfo.CAMERA_FACING_BACK);
		}
	}

    /**
     * Scans every camera index; with zero cameras the loop never runs and the result is false.
     */
    private static boolean hasCameraFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

	public static boolean hasBackCamera() {
		return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

    public static boolean hasFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

	public void close() {
		L.i("CameraHelper","close called");
		cameraSession.close();
        // Stops orientation callbacks so rotation updates no longer reach the closed session.
        disable();
	}

	public void muteCamera() {
		L.i("CameraHelper","mute camera called");
		cameraSession.mute();
	}

	public void unmuteCamera() {
		L.i("CameraHelper","unmute camera called");
		cameraSession.unmute();
	}

	public void destroy() {
		L.i("CameraHelper","destroy called");
		cameraSession.destroy();
		cameraSession.close();
	}

	public void switchCamera(int cameraId) {
		L.i("CameraHelper","switchCamera called");
		cameraSession.switchCamera(cameraId);
	}

    /**
     * Reopens with whatever camera id the session already holds, unlike open, which sets one
     * first.
     */
    public void start() {
        cameraSession.open();
        enable();
        sendOrientation();
    }

    public void stop() {
        cameraSession.close();
        disable();
    }

	public void requestVideoStream(String localSourceId, int localWidth,
			int localHeight, float localFrameRate) {
		// The frame rate is truncated, not rounded: 29.97 becomes 29.
		int f = Float.valueOf(localFrameRate).intValue();
		L.i("CameraHelper","requestVideoStream called, localSourceId=" + localSourceId + ",localWidth=" + localWidth
                + ",localHeight=" + localHeight + ",localFrameRate=" + f);
		cameraSession.requestVideoStream(localSourceId, localWidth, localHeight, f);
	}

    @Override
    public void onOrientationChanged(int orientation) {
        L.i("CameraHelper", "onOrientationChanged called, orientation=" + orientation);
        if(orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            // A value of 1 means auto-rotate is on; when it is off, or the setting is absent and
            // reads as 0, rotations are ignored.
            int rotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            if (1 == rotation) {
                if(needNotification()) {
                    sendOrientation();
                }
            }
        }
    }

    /**
     * Also records the new rotation, so the first call after construction returns true against -1
     * and a repeated equal rotation returns false.
     */
    private boolean needNotification() {
        L.i("CameraHelper","needNotification called");
        int r = getDisplayRotation(context);
        if(r != lastRotation) {
            lastRotation = r;
            return true;
        } else {
            return false;
        }
    }


	/**
	 * Turns the Surface rotation constant into degrees, and the SDK's portrait-landscape flag
	 * picks one of two tables; an unmatched value leaves 0.
	 */
	protected int getDisplayRotation(Context context) {
		WindowManager mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int rotation = mWindowManager.getDefaultDisplay().getRotation();
		int degrees = 0;
		if (NemoSDK.getInstance().isPortraitLandscape()) {
			L.i("CameraHelper","print getDisplayRotation-->true");
			switch (rotation) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
			}
		} else {
			L.i("CameraHelper","print getDisplayRotation-->false");
			switch (rotation) {
			case Surface.ROTATION_0: degrees = 90; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
			}
		}

		return degrees;
	}

	protected int getPreviewRotation(Context context,int cameraid){
		int displayRotation;
		Camera.CameraInfo info = new Camera.CameraInfo();
		try {
			// If the lookup throws, info keeps its zeroed defaults, which read as a back-facing
			// camera mounted at 0 degrees.
			Camera.getCameraInfo(cameraid, info);
		}catch(RuntimeException e)
		{
			e.printStackTrace();
			L.e("Get camera info error.", e);
		}

		displayRotation = getDisplayRotation(context);
        if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
            // Front cameras use the mirrored form: mounting 270 on a display at 90 gives (360 -
            // 360 % 360) % 360 = 0, and a back camera at 90 on that display gives (90 - 90 + 360)
            // % 360 = 0.
            displayRotation = (360 - (info.orientation + displayRotation) % 360) % 360;
        }else
            displayRotation = (info.orientation - displayRotation + 360) % 360;
        return displayRotation;
	}

	public void sendOrientation(){
		// Both degrees come from the session's current camera id, so this call has to follow any
		// change to that id.
		int displayDegree =	getPreviewRotation(context,cameraSession.getCameraId());
		int videoDegree = getVideoDegree(context);
		L.i(String.format("CameraOrientationListener send orientation event, displayDegree:%d, videoDegree:%d",displayDegree,videoDegree));
		cameraSession.setOrientation(displayDegree, videoDegree);
	}

	protected int getVideoDegree(Context context){
		int videoRotation;
		Camera.CameraInfo info = new Camera.CameraInfo();
		try {
			Camera.getCameraInfo(cameraSession.getCameraId(), info);
		}catch(RuntimeException e)
		{
			e.printStackTrace();
			L.e("Get camera info error.", e);
		}

		videoRotation = getDisplayRotation(context);
        if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
            // No mirroring here: a front camera at 270 with display 0 gives 270, and a back camera
            // at 90 gives (360 - 0 + 90) % 360 = 90.
            videoRotation = (info.orientation + videoRotation) % 360;
        }else{
            videoRotation = (360 - videoRotation + info.orientation) % 360;
        }

        return videoRotation;
	}

}
