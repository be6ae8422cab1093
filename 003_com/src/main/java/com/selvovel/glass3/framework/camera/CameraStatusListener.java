/*
 * Callbacks for camera connection, disconnection and an occupied camera service.
 */
package com.selvovel.glass3.framework.camera;

public interface CameraStatusListener {
    void onCameraConnected();
    void onCameraDisconnected();
    void onCameraServiceIsOccupied();
}
