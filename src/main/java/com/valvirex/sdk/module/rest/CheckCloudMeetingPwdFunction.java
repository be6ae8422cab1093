/*
 * Adapts RestService.parseCheckCloudMeetingPwd to an RxJava Function so a stream of response
 * buffers can be mapped to its parsed result.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class CheckCloudMeetingPwdFunction implements Function {

    /**
     * Holds no per-call state, so one shared instance serves every caller.
     */
    private static final CheckCloudMeetingPwdFunction instance = new CheckCloudMeetingPwdFunction();

    private CheckCloudMeetingPwdFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        return RestService.parseCheckCloudMeetingPwd((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
