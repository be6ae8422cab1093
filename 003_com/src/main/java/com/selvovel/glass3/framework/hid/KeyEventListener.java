package com.selvovel.glass3.framework.hid;

/**
 * Key event listener.
 */
public interface KeyEventListener {

    /**
     * keyStatus is KEY_STATUS_UP or KEY_STATUS_DOWN; keyCode identifies the key.
     */
    void onKeyChanged(int keyStatus, int keyCode);
}
