/*
 * Function that ignores a response body and returns null, exposed as a single shared instance
 * through RestService.VOID_MAPPER.
 */
package com.valvirex.sdk.module.rest;

import java.nio.ByteBuffer;

import rx.functions.Func1;

final class VoidMapper implements Func1 {
    private static final VoidMapper INSTANCE = new VoidMapper();

    private VoidMapper() {
    }

    public Object call(Object obj) {
        return RestService.ignoreBuffer((ByteBuffer) obj);
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
