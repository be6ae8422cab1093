/*
 * Adapts a NetworkReceiver into an RxJava Consumer, so each emitted item is cast to NetworkState
 * and passed to its sendNetworkState.
 */
package com.valvirex.sdk.module;

import android.util.NetworkState;

import io.reactivex.functions.Consumer;

final class ConnectionConsumer implements Consumer {
    private final NetworkReceiver repository;

    private ConnectionConsumer(NetworkReceiver repository) {
        this.repository = repository;
    }

    public void accept(Object networkState) throws Exception {
        // A non-NetworkState item throws ClassCastException here.
        this.repository.sendNetworkState((NetworkState)networkState);
    }

    public static Consumer create(NetworkReceiver repository) {
        return new ConnectionConsumer(repository);
    }
}
