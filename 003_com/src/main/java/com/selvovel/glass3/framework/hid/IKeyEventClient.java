/*
 * Declares key-event access: click and long-click listeners for the hardware button, plus raw key
 * listener registration and removal.
 */
package com.selvovel.glass3.framework.hid;

/**
 * Used for provide some key event API.
 */
public interface IKeyEventClient {

    int KEY_CODE_GLXSS_BUTTON = 113;
    /**
     * Status codes carried by each key event; KeyEventClient treats a run of repeated DOWN events
     * as a long press.
     */
    int KEY_STATUS_UP = 0;
    int KEY_STATUS_DOWN = 1;

    void setOnGlxssFnClickListener(OnGlxssClickListener fnClickListener);
    void setOnGlxssFnLongClickListener(OnGlxssLongClickListener fnLongClickListener);
    boolean registerKeyEventLister(KeyEventListener keyEventListener);
    boolean unregisterKeyEventListener(KeyEventListener keyEventListener);

    interface OnGlxssClickListener {
        void onClick(int keyCode);
    }

    interface OnGlxssLongClickListener {
        void onLongClick(int keyCode);
    }
}
