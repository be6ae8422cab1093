/*
 * Failure raised by RestService.mapResponse for non-success HTTP responses, carrying the parsed
 * server message when the body was JSON, otherwise null.
 */
package com.valvirex.sdk.module.rest;

import android.http.HttpException;

import com.valvirex.sdk.module.biz.model.RestMessage;

public class HttpFailException extends HttpException {
    public final RestMessage msg;

    public HttpFailException(RestMessage msg2) {
        this.msg = msg2;
    }

    /**
     * Walks the cause chain and returns the first HttpException, or the last throwable when none
     * is found.
     */
    public static Throwable findRootCause(Throwable throwable) {
        if (throwable instanceof HttpException) {
            return throwable;
        }
        Throwable cause = throwable.getCause();
        if (cause == null) {
            return throwable;
        }
        return findRootCause(cause);
    }
}
