/*
 * An Rx consumer that passes a SparseArray of CallSessionInfo to CallModule.onCallInfoUpdate. For
 * message 3080 it is subscribed on the io scheduler, so the CallInfoListener is called on an io
 * thread rather than the looper.
 */
package com.valvirex.sdk.module;

import android.util.SparseArray;

import com.valvirex.module.call.data.CallSessionInfo;

import io.reactivex.functions.Consumer;

/**
 * CallInfoUpdate 信息消费者
 *
 */
final class SparseArrayConsumer implements Consumer {

    private final CallModule callModule;

    private SparseArrayConsumer(CallModule callModule) {
        this.callModule = callModule;
    }

    @Override
    public void accept(Object o) throws Exception {
        callModule.onCallInfoUpdate((SparseArray<CallSessionInfo>) o);
    }


    public static Consumer create(CallModule callModule) {
        return new SparseArrayConsumer(callModule);
    }

}
