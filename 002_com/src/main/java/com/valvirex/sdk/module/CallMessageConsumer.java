/*
 * Adapts CallModule.handleMessage to an RxJava Consumer; CallModule registers it on the event bus
 * so each delivered BusEvent reaches the type switch.
 */
package com.valvirex.sdk.module;

import com.valvirex.bus.BusEvent;

import io.reactivex.functions.Consumer;

final class CallMessageConsumer implements Consumer {
    private final CallModule owner;

    private CallMessageConsumer(CallModule owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        owner.handleMessage((BusEvent) o);
    }
    static Consumer create(CallModule owner) {
        return new CallMessageConsumer(owner);
    }
}
