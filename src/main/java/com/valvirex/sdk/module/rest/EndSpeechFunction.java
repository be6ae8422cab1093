/*
 * RxJava Function handing each response ByteBuffer to RestService.parseEndSpeech and emitting its
 * return value; one instance is shared.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class EndSpeechFunction implements Function {

    private static final EndSpeechFunction instance = new EndSpeechFunction();

    private EndSpeechFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        return RestService.parseEndSpeech((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
