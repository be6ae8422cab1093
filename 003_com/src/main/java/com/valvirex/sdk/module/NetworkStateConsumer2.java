/*
 * RxJava consumer that keeps the NetworkInfo given at creation and passes it to
 * NetworkReceiver.logNetworkInfo together with each emitted NetworkInfo.
 */
package com.valvirex.sdk.module;

import android.net.NetworkInfo;

import io.reactivex.functions.Consumer;

final class NetworkStateConsumer2 implements Consumer {

    private final NetworkInfo info;

    private NetworkStateConsumer2(NetworkInfo info) {
        this.info = info;
    }

    /**
     * The stored info comes first and the emitted item second; items must be NetworkInfo, or the
     * cast throws.
     */
    public void accept(Object state) throws Exception {
        NetworkReceiver.logNetworkInfo(this.info, (NetworkInfo)state);
    }

    public static Consumer create(NetworkInfo info) {
        return new NetworkStateConsumer2(info);
    }
}
