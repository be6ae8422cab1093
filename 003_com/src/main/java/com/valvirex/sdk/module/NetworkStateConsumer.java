/*
 * Adapts NetworkReceiver to an RxJava Consumer, so that each item from the bus subscription is
 * passed to handleStateMessage.
 */
package com.valvirex.sdk.module;

import com.valvirex.bus.BusMessage;

import io.reactivex.functions.Consumer;

//跟进msg来检查下
final class NetworkStateConsumer implements Consumer {
    private final NetworkReceiver networkReceiver;

    private NetworkStateConsumer(NetworkReceiver networkReceiver) {
        this.networkReceiver = networkReceiver;
    }

    public void accept(Object o) throws Exception {
        // An item that is not a BusMessage throws ClassCastException here.
        networkReceiver.handleStateMessage((BusMessage)o);
    }

    public static Consumer create(NetworkReceiver networkReceiver) {
        return new NetworkStateConsumer(networkReceiver);
    }
}
