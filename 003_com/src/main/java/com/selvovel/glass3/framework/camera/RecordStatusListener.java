package com.selvovel.glass3.framework.camera;

/**
 * Used for record status.
 */
public interface RecordStatusListener {
    /**
     * Called when recording has been prepared and when it has stopped.
     */
    void onCameraRecordPrepared();
    void onCameraRecordStoped();
}
