/*
 * Turns each event, whatever its value, into a PushManager.sendPing call.
 */
package com.valvirex.sdk.module.push;

import io.reactivex.functions.Consumer;

final class PingConsumer implements Consumer {

    private final PushManager manager;

    private PingConsumer(PushManager manager) {
        this.manager = manager;
    }

    public void accept(Object event) {
        manager.sendPing();
    }

    /**
     * Every call builds a new consumer bound to the given manager.
     */
    public static Consumer create(PushManager manager) {
        return new PingConsumer(manager);
    }
}
