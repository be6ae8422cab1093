/*
 * RxJava Consumer that casts each emitted value to an Integer call index and forwards it to
 * CallModule.rejectBusyQuiet.
 */
package com.valvirex.sdk.module;

import io.reactivex.functions.Consumer;

final class InCallBusyConsumer implements Consumer {
    private final CallModule owner;

    private InCallBusyConsumer(CallModule owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) throws Exception {
        owner.rejectBusyQuiet((Integer) o);
    }
    static Consumer create(CallModule owner) {
        return new InCallBusyConsumer(owner);
    }
}
