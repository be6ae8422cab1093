/*
 * Stateless RxJava Function that casts each emitted value to a ByteBuffer and returns what
 * RestService.parseRecordingPermission makes of it.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class CheckRecordingPermissionFunction implements Function {

    private static final CheckRecordingPermissionFunction instance = new CheckRecordingPermissionFunction();

    private CheckRecordingPermissionFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        // Any other input type throws ClassCastException, which RxJava turns into an error signal.
        return RestService.parseRecordingPermission((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
