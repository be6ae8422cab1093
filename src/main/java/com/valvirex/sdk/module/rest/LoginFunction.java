/*
 * Stateless RxJava Function mapping a response ByteBuffer through RestService.parseLogin.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class LoginFunction implements Function {

    private static final LoginFunction instance = new LoginFunction();

    private LoginFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        // A wrong input type ends in ClassCastException.
        return RestService.parseLogin((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
