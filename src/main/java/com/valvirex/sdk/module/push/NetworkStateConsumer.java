/*
 * Passes each NetworkState event, the type NetworkStateMapper produces, to
 * PushManager.onNetworkStateChanged.
 */
package com.valvirex.sdk.module.push;

import io.reactivex.functions.Consumer;

final class NetworkStateConsumer implements Consumer<android.util.NetworkState> {

    private final PushManager manager;

    private NetworkStateConsumer(PushManager manager) {
        this.manager = manager;
    }

    public void accept(android.util.NetworkState event) {
        manager.onNetworkStateChanged(event);
    }

    /**
     * Returns the raw Consumer type, so callers lose the NetworkState type parameter.
     */
    public static Consumer create(PushManager manager) {
        return new NetworkStateConsumer(manager);
    }

}
