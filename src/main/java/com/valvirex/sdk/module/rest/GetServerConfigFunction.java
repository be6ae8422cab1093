/*
 * RxJava Function delegating each response ByteBuffer to RestService.parseServerConfig; it holds
 * no per-call state, so getInstance hands out one object.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class GetServerConfigFunction implements Function {

    private static final GetServerConfigFunction instance = new GetServerConfigFunction();

    private GetServerConfigFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        return RestService.parseServerConfig((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
