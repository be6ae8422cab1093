/*
 * Named capture states carrying the service's codes: -1 none, 0 sync screen, 1 widget capture.
 */
package com.selvovel.glass3.framework.lcd;

/**
 * 屏幕状态
 */

public enum  ScreenStatus {
    /**
     * 无
     */
    NONE(-1),
    /**
     * 同屏
     */
    SYNC_SCREEN(0),
    /**
     * 捕捉第三方控件
     */
    OVERLAY_SCREEN(1);
    private int value;
    ScreenStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
