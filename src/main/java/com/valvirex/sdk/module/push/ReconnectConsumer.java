/*
 * Calls PushManager.connectWS on each event, the same call ConnectConsumer makes, and ignores the
 * event's value.
 */
package com.valvirex.sdk.module.push;

import io.reactivex.functions.Consumer;

final class ReconnectConsumer implements Consumer {

    private final PushManager manager;

    private ReconnectConsumer(PushManager manager) {
        this.manager = manager;
    }


    public void accept(Object event) {
        manager.connectWS();
    }

    /**
     * Every call builds a new instance.
     */
    public static Consumer create(PushManager manager) {
        return new ReconnectConsumer(manager);
    }
}
