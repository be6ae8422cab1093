/*
 * Wraps RestService.parseRecordingStorage as an RxJava Function for mapping raw response buffers;
 * the single instance comes from getInstance.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class CheckRecordingStorageFunction implements Function {

    /**
     * Created once when the class loads, since apply keeps nothing between calls.
     */
    private static final CheckRecordingStorageFunction instance = new CheckRecordingStorageFunction();

    private CheckRecordingStorageFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        return RestService.parseRecordingStorage((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
