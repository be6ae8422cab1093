package com.selvovel.glass3.framework.camera;

/**
 * Used for picture taken.
 */
public interface PictureCallback {

    /**
     * Receives the image bytes of a taken picture.
     */
    void onPictureTaken(byte[] pictureData);
}
