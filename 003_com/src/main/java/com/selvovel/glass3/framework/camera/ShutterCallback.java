/*
 * Single-method callback passed to takePicture to signal the shutter event.
 */
package com.selvovel.glass3.framework.camera;

public interface ShutterCallback {
    void onShutter();
}
