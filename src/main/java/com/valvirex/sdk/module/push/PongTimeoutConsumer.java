/*
 * Hands each emitted value to PushManager.checkPongTimeout as a long.
 */
package com.valvirex.sdk.module.push;

import io.reactivex.functions.Consumer;

final class PongTimeoutConsumer implements Consumer {

    private final PushManager manager;

    private PongTimeoutConsumer(PushManager manager) {
        this.manager = manager;
    }

    public void accept(Object value) {
        // The cast unboxes, so the value must be a Long; any other type throws ClassCastException,
        // and null throws NullPointerException.
        manager.checkPongTimeout((long) value);
    }

    public static Consumer create(PushManager manager) {
        return new PongTimeoutConsumer(manager);
    }
}
