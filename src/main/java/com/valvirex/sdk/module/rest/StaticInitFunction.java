package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

/**
 * Stateless adapter passing a response buffer to RestService.parseVoid; one instance is
 * shared.
 */
final class StaticInitFunction implements Function {

    private static final StaticInitFunction instance = new StaticInitFunction();

    private StaticInitFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        // A non-ByteBuffer item fails here with ClassCastException.
        return RestService.parseVoid((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
