/*
 * A doOnNext side step for the network pipeline: it logs the NetworkInfo captured when it was
 * created, ignores the emitted item, and leaves the stream unchanged.
 */
package com.valvirex.sdk.module;

import android.log.L;
import android.net.NetworkInfo;

import io.reactivex.functions.Consumer;

final class NetworkInfoLogger implements Consumer {


    private final NetworkInfo info;

    private NetworkInfoLogger(NetworkInfo info) {
        this.info = info;
    }

    public void accept(Object o) throws Exception {
        L.i("NetworkManager", "checkAndSend NetworkInfo=" + info);
    }

    public static Consumer create(NetworkInfo info) {
        return new NetworkInfoLogger(info);
    }


}
