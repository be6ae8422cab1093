/*
 * Turns each received event into a PushManager.disconnectWS call; the event itself is never read.
 */
package com.valvirex.sdk.module.push;

import io.reactivex.functions.Consumer;

final class DisconnectConsumer implements Consumer {

    private final PushManager manager;

    private DisconnectConsumer(PushManager manager) {
        this.manager = manager;
    }

    public void accept(Object event) {
        manager.disconnectWS();
    }

    /**
     * Every call returns a fresh consumer; none is cached or shared.
     */
    public static Consumer create(PushManager manager) {
        return new DisconnectConsumer(manager);
    }
}
