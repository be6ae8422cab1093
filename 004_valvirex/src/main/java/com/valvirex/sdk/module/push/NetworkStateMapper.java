/*
 * Stateless shared mapper that turns a bus Msg into the NetworkState held in its payload, using
 * PushManager.extractNetworkState.
 */
package com.valvirex.sdk.module.push;

import com.valvirex.msg.Msg;

import rx.functions.Func1;

final class NetworkStateMapper implements Func1 {
    private static final NetworkStateMapper INSTANCE = new NetworkStateMapper();

    private NetworkStateMapper() {
    }

    @Override public Object call(Object o) {
        return PushManager.extractNetworkState((Msg) o);
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
