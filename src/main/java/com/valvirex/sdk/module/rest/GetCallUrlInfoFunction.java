/*
 * Turns a response ByteBuffer into RestService.parseCallUrlInfo output for use in an RxJava map
 * step.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class GetCallUrlInfoFunction implements Function {

    private static final GetCallUrlInfoFunction instance = new GetCallUrlInfoFunction();

    private GetCallUrlInfoFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        return RestService.parseCallUrlInfo((ByteBuffer)t);
    }

    /**
     * Returns the same object on every call.
     */
    public static Function getInstance() {
        return instance;
    }
}
