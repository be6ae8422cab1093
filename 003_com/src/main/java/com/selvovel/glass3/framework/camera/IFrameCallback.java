/*
 * Receives camera frame data as a byte array when a frame is available.
 */
package com.selvovel.glass3.framework.camera;

public interface IFrameCallback {

    void onFrameAvailable(byte[] frameData);
}
