/*
 * Bridges a response ByteBuffer to RestService.parseCommitResult inside an RxJava chain, using one
 * shared stateless instance.
 */
package com.valvirex.sdk.module.rest;

import io.reactivex.functions.Function;

import java.nio.ByteBuffer;

final class CommitConnectionTestResultFunction implements Function {

    private static final CommitConnectionTestResultFunction instance = new CommitConnectionTestResultFunction();

    /**
     * Private so getInstance is the only way to obtain the function.
     */
    private CommitConnectionTestResultFunction() {
    }


    @Override
    public Object apply(Object t) throws Exception {
        return RestService.parseCommitResult((ByteBuffer)t);
    }

    public static Function getInstance() {
        return instance;
    }
}
