/*
 * Passes each response ByteBuffer to RestService.parseLogout within an RxJava chain, using a
 * single shared instance.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class LogoutFunction implements Function {

    private static final LogoutFunction instance = new LogoutFunction();

    private LogoutFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        return RestService.parseLogout((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
