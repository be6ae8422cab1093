/*
 * An Rx consumer that casts each bus item to CallMessage and passes it to
 * CallModule.handleMessage2. CallModule subscribes it with its looper scheduler, so each message
 * is handled on that thread.
 */
package com.valvirex.sdk.module;

import com.valvirex.rxbus.CallMessage;

import io.reactivex.functions.Consumer;

/**
 * 呼叫消息消费者
 *
 */
final class CallMessageConsumer implements Consumer {

    private final CallModule callModule;

    private CallMessageConsumer(CallModule callModule) {
        this.callModule = callModule;
    }

    @Override
    public void accept(Object o) throws Exception {
        callModule.handleMessage2((CallMessage) o);
    }


    public static Consumer create(CallModule callModule) {
        return new CallMessageConsumer(callModule);
    }

}
