/*
 * Function that parses a call-URL lookup response body (a ByteBuffer) into a CallUrlInfoResponse,
 * exposed as a single shared instance.
 */
package com.valvirex.sdk.module.rest;

import java.nio.ByteBuffer;

import rx.functions.Func1;

final class CallUrlInfoMapper implements Func1 {
    private static final CallUrlInfoMapper INSTANCE = new CallUrlInfoMapper();

    private CallUrlInfoMapper() {
    }

    public Object call(Object obj) {
        return RestService.toCallUrlInfo((ByteBuffer) obj);
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
