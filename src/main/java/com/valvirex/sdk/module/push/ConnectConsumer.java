/*
 * Turns each event, whatever its value, into a call to PushManager.connectWS.
 */
package com.valvirex.sdk.module.push;

import io.reactivex.functions.Consumer;

final class ConnectConsumer implements Consumer {

    private final PushManager manager;

    private ConnectConsumer(PushManager manager) {
        this.manager = manager;
    }

    public void accept(Object event) {
        manager.connectWS();
    }

    /**
     * Every call builds a new consumer bound to the given manager.
     */
    public static Consumer create(PushManager manager) {
        return new ConnectConsumer(manager);
    }
}
