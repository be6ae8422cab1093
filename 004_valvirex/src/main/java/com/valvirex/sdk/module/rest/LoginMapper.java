/*
 * Function that parses a login response body (a ByteBuffer) into a LoginResponse, exposed as a
 * single shared instance.
 */
package com.valvirex.sdk.module.rest;

import java.nio.ByteBuffer;

import rx.functions.Func1;

final class LoginMapper implements Func1 {
    private static final LoginMapper INSTANCE = new LoginMapper();

    private LoginMapper() {
    }

    public Object call(Object obj) {
        return RestService.toLoginResponse((ByteBuffer) obj);
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
