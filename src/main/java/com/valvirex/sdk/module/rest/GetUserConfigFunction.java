/*
 * Adapts RestService.parseUserConfig to RxJava's Function interface for response buffers.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class GetUserConfigFunction implements Function {

    /**
     * Eagerly built singleton; the private constructor blocks other instances.
     */
    private static final GetUserConfigFunction instance = new GetUserConfigFunction();

    private GetUserConfigFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        return RestService.parseUserConfig((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
