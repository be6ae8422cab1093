/*
 * Counterpart of the hand-down adapter: casts the input to ByteBuffer and returns
 * RestService.parseHandUp's result.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class HandUpFunction implements Function {

    private static final HandUpFunction instance = new HandUpFunction();

    private HandUpFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        return RestService.parseHandUp((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
