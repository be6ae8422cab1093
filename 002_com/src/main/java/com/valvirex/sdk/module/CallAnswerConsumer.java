/*
 * Adapts CallModule.answerCall to an RxJava Consumer by casting each emitted value to a BusEvent;
 * CallModule subscribes it for every incoming call.
 */
package com.valvirex.sdk.module;

import com.valvirex.bus.BusEvent;

import io.reactivex.functions.Consumer;

final class CallAnswerConsumer implements Consumer {
    private final CallModule owner;

    private CallAnswerConsumer(CallModule owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) throws Exception {
        owner.answerCall((BusEvent) o);
    }
    static Consumer create(CallModule owner) {
        return new CallAnswerConsumer(owner);
    }
}
