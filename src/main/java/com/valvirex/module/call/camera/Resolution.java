/*
 * Maps a requested preview size to one of five fixed sizes the camera lists, from 320x180 to
 * 1280x720. getSupportedCameraSize folds the camera's size list into a bit set,
 * getCompatibleResolution walks the sizes from smallest to largest and returns the first supported
 * one that covers the request, and getLastSupport supplies a fallback when none does.
 */
package com.valvirex.module.call.camera;

import android.hardware.Camera;
import android.log.L;

import java.util.List;

/**
 * 不同码率的分辨率
 *
 */
public class Resolution {
    private static final String TAG = "Resolution";
    /**
     * One bit per known size, so a camera's list folds into one int; e.g. listing 720p and VGA
     * gives 16|8 = 24.
     */
    private static final int FLAG_UNKNOWN = 0;
    private static final int FLAG_180P = 1;
    private static final int FLAG_QVGA = 1 << 1;
    private static final int FLAG_360P = 1 << 2;
    private static final int FLAG_VGA = 1 << 3;
    private static final int FLAG_720P = 1 << 4;
    public static final Resolution RESOLUTION_UNKNOWN = new Resolution(0, 0);
    public static final Resolution RESOLUTION_180P = new Resolution(320, 180);
    public static final Resolution RESOLUTION_QVGA = new Resolution(320, 240);
    public static final Resolution RESOLUTION_360P = new Resolution(640, 360);
    public static final Resolution RESOLUTION_VGA = new Resolution(640, 480);
    public static final Resolution RESOLUTION_720P = new Resolution(1280, 720);
    public final int width;
    public final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * True when this size is at least as large in both dimensions, e.g. VGA contains 640x360 but
     * not 1280x720.
     */
    public boolean contains(int width, int height) {
        return this.width >= width && this.height >= height;
    }

    /**
     * Checks are ordered smallest first, so the least covering supported size wins; a 600x400
     * request with all sizes listed returns VGA, since 360P is only 360 high.
     */
    public static Resolution getCompatibleResolution(List<Camera.Size> supportSizes, int width, int height) {
        int supportFlag = getSupportedCameraSize(supportSizes);
        if ((supportFlag & FLAG_180P) > 0 && RESOLUTION_180P.contains(width, height)) {
            return RESOLUTION_180P;
        } else if ((supportFlag & FLAG_QVGA) > 1 && RESOLUTION_QVGA.contains(width, height)) {
            return RESOLUTION_QVGA;
        } else if ((supportFlag & FLAG_360P) > 1 && RESOLUTION_360P.contains(width, height)) {
            return RESOLUTION_360P;
        } else if ((supportFlag & FLAG_VGA) > 1 && RESOLUTION_VGA.contains(width, height)) {
            return RESOLUTION_VGA;
        } else if ((supportFlag & FLAG_720P) > 1 && RESOLUTION_720P.contains(width, height)) {
            return RESOLUTION_720P;
        }
        return Resolution.getLastSupport(supportFlag);
    }

    public static boolean hasMatchedSize(List<Camera.Size> supportSizes, int width, int height) {
        for (Camera.Size size : supportSizes) {
            if (size.width == width && size.height == height) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sizes outside the five known ones add no bit, so an empty or unmatched list gives 0.
     */
    private static int getSupportedCameraSize(List<Camera.Size> supportSize) {
        int result = 0x00;
        for (Camera.Size size : supportSize) {
            if (size.width == RESOLUTION_720P.width && size.height == RESOLUTION_720P.height) {
                result |= FLAG_720P;
            } else if (size.width == RESOLUTION_VGA.width && size.height == RESOLUTION_VGA.height) {
                result |= FLAG_VGA;
            } else if (size.width == RESOLUTION_360P.width && size.height == RESOLUTION_360P.height) {
                result |= FLAG_360P;
            } else if (size.width == RESOLUTION_QVGA.width && size.height == RESOLUTION_QVGA.height) {
                result |= FLAG_QVGA;
            } else if (size.width == RESOLUTION_180P.width && size.height == RESOLUTION_180P.height) {
                result |= FLAG_180P;
            }
        }
        L.i(TAG, "getSupportedCameraSize: " + result);
        return result;
    }

    /**
     * Prefers QVGA, then 360P, then VGA, and returns 720P when none of those bits is set,
     * including when the flag is 0.
     */
    private static Resolution getLastSupport(int supportFlag) {
        if ((supportFlag & FLAG_QVGA) > 0) {
            return RESOLUTION_QVGA;
        } else if ((supportFlag & FLAG_360P) > 0) {
            return RESOLUTION_360P;
        } else if ((supportFlag & FLAG_VGA) > 0) {
            return RESOLUTION_VGA;
        }
        return RESOLUTION_720P;
    }
}
