/*
 * Enumerates frame pixel formats, each holding an integer code exposed through getValue.
 */
package com.selvovel.glass3.framework.camera;

public enum PixelFormat {
    PIXEL_FORMAT_RAW(6),
    PIXEL_FORMAT_NV21(5),
    PIXEL_FORMAT_YV12(6);

    private int value = 0;

    public int getValue() {
        return value;
    }

    private PixelFormat(int value) {

        this.value = value;
    }
}
