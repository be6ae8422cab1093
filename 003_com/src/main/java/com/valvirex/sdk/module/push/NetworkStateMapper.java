package com.valvirex.sdk.module.push;

import com.valvirex.rxbus.CallMessage;

import io.reactivex.functions.Function;

final class NetworkStateMapper implements Function<CallMessage, android.util.a> {

    private static final NetworkStateMapper INSTANCE = new NetworkStateMapper();

    private NetworkStateMapper() {
    }

    public android.util.a apply(CallMessage o) {
        return (android.util.a) o.getPayload();
    }

    public static Function<CallMessage, android.util.a> instance() {
        return INSTANCE;
    }

}
