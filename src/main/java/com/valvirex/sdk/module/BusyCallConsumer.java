/*
 * An Rx consumer that takes a call index as an Integer and drops that call with reason "BUSY"
 * through CallModule's CallProcessor. CallModule queues it when a call arrives while a session
 * already exists.
 */
package com.valvirex.sdk.module;

import io.reactivex.functions.Consumer;

/**
 * 忙线消息消费者
 *
 */
final class BusyCallConsumer implements Consumer {

    private final CallModule callModule;

    private BusyCallConsumer(CallModule callModule) {
        this.callModule = callModule;
    }

    @Override
    public void accept(Object o) throws Exception {
        this.callModule.callEngine.dropCallAuto((Integer) o, "BUSY");
    }


    public static Consumer create(CallModule callModule) {
        return new BusyCallConsumer(callModule);
    }

}
