/*
 * Unwraps the payload of a CallMessage into a NetworkState, using one shared instance because the
 * mapper holds no state.
 */
package com.valvirex.sdk.module.push;

import com.valvirex.rxbus.CallMessage;

import io.reactivex.functions.Function;

final class NetworkStateMapper implements Function<CallMessage, android.util.NetworkState> {

    private static final NetworkStateMapper INSTANCE = new NetworkStateMapper();

    private NetworkStateMapper() {
    }

    public android.util.NetworkState apply(CallMessage o) {
        // A payload of another type throws ClassCastException, and a null payload passes through
        // as null.
        return (android.util.NetworkState) o.getPayload();
    }

    public static Function<CallMessage, android.util.NetworkState> instance() {
        return INSTANCE;
    }

}
