/*
 * Subscriber for the mapped network stream: casts each NetworkState produced by NetworkStateMapper
 * and passes it to PushManager.onNetworkChanged, which connects or disconnects.
 */
package com.valvirex.sdk.module.push;

import android.util.NetworkState;

import rx.functions.Action1;

final class NetworkStateAction implements Action1 {
    private final PushManager manager;

    private NetworkStateAction(PushManager manager) {
        this.manager = manager;
    }

    @Override public void call(Object o) {
        manager.onNetworkChanged((NetworkState) o);
    }

    public static Action1 create(PushManager manager) {
        return new NetworkStateAction(manager);
    }
}
