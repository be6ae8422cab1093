/*
 * Feeds a response ByteBuffer to RestService.parseHandDown as an RxJava Function; one shared
 * instance comes from getInstance.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class HandDownFunction implements Function {

    private static final HandDownFunction instance = new HandDownFunction();

    private HandDownFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        return RestService.parseHandDown((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
