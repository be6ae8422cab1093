/*
 * Adapts CallModule.rejectBusy to an RxJava Consumer, casting each emitted value to an Integer
 * call index before forwarding it.
 */
package com.valvirex.sdk.module;

import io.reactivex.functions.Consumer;

final class BusyConsumer implements Consumer {
    private final CallModule owner;

    private BusyConsumer(CallModule owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) throws Exception {
        owner.rejectBusy((Integer) o);
    }
    static Consumer create(CallModule owner) {
        return new BusyConsumer(owner);
    }
}
