package com.valvirex.sdk.otf;

/**
 * Object that handle kick-out event.
 */
public interface NemoKickOutListener {

    /**
     * Called when kick-out event occurs.
     */
    void onKickOut();
}
