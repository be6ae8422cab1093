/*
 * Single shared RxJava Function that passes a response ByteBuffer to RestService.parseFaceInfo and
 * returns its result unchanged.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class GetFaceInfoFunction implements Function {

    private static final GetFaceInfoFunction instance = new GetFaceInfoFunction();

    private GetFaceInfoFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        return RestService.parseFaceInfo((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
