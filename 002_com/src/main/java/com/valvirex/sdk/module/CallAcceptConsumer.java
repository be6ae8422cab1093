/*
 * Adapts CallModule.acceptCall to an RxJava Consumer by casting each emitted value to a BusEvent,
 * so the accept runs wherever the subscription observes.
 */
package com.valvirex.sdk.module;

import com.valvirex.bus.BusEvent;

import io.reactivex.functions.Consumer;

final class CallAcceptConsumer implements Consumer {
    private final CallModule owner;

    private CallAcceptConsumer(CallModule owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) throws Exception {
        owner.acceptCall((BusEvent) o);
    }
    static Consumer create(CallModule owner) {
        return new CallAcceptConsumer(owner);
    }
}
