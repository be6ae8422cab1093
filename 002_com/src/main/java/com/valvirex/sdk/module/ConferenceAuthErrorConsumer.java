/*
 * RxJava Consumer that casts each emitted value to an Integer call index and passes it to
 * CallModule.rejectAuthErrorQuiet.
 */
package com.valvirex.sdk.module;

import io.reactivex.functions.Consumer;

final class ConferenceAuthErrorConsumer implements Consumer {
    private final CallModule owner;

    private ConferenceAuthErrorConsumer(CallModule owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) throws Exception {
        owner.rejectAuthErrorQuiet((Integer) o);
    }
    static Consumer create(CallModule owner) {
        return new ConferenceAuthErrorConsumer(owner);
    }
}
