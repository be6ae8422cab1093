/*
 * RxJava Consumer that casts each emitted value to a SparseArray of CallInfo2 and passes it to
 * CallModule.onStats; CallModule subscribes it on the io scheduler.
 */
package com.valvirex.sdk.module;

import android.util.SparseArray;

import com.valvirex.module.call.data.CallInfo2;

import io.reactivex.functions.Consumer;

final class SparseArrayConsumer implements Consumer {
    private final CallModule owner;

    private SparseArrayConsumer(CallModule owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        owner.onStats((SparseArray<CallInfo2>) o);
    }
    static Consumer create(CallModule owner) {
        return new SparseArrayConsumer(owner);
    }
}
