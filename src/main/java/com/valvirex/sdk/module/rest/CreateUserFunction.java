/*
 * Maps a response ByteBuffer to the result of RestService.parseCreateUser as a reusable RxJava
 * Function.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class CreateUserFunction implements Function {

    private static final CreateUserFunction instance = new CreateUserFunction();

    private CreateUserFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        // The cast fails on any non-ByteBuffer value.
        return RestService.parseCreateUser((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
