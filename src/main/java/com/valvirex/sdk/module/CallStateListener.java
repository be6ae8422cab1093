/*
 * Callback for a connection-state change and the affected call's index.
 */
package com.valvirex.sdk.module;

public interface CallStateListener {
    void onStateChanged(boolean connected, int callIndex);
}
