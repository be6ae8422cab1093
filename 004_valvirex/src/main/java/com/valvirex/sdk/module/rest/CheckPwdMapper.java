/*
 * Function that parses a password-check response body (a ByteBuffer) into an Integer, exposed as a
 * single shared instance for RestService.
 */
package com.valvirex.sdk.module.rest;

import java.nio.ByteBuffer;

import rx.functions.Func1;

final class CheckPwdMapper implements Func1 {
    private static final CheckPwdMapper INSTANCE = new CheckPwdMapper();

    private CheckPwdMapper() {
    }

    public Object call(Object obj) {
        return RestService.toIntegerResult((ByteBuffer) obj);
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
