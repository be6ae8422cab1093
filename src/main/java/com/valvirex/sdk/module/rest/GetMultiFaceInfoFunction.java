/*
 * Same pattern as the single-face adapter, but delegates the response ByteBuffer to
 * RestService.parseMultiFaceInfo.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class GetMultiFaceInfoFunction implements Function {

    private static final GetMultiFaceInfoFunction instance = new GetMultiFaceInfoFunction();

    private GetMultiFaceInfoFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        // Exceptions from the parser propagate out of apply.
        return RestService.parseMultiFaceInfo((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
