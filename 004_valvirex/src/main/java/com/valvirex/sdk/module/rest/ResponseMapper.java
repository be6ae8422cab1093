/*
 * Binds a body mapper to the request that produced a response, so RestService.mapResponse can
 * parse successes and report failures with the request method.
 */
package com.valvirex.sdk.module.rest;

import android.http.request.HttpRequest;
import android.http.response.HttpResponse;

import rx.functions.Func1;

final class ResponseMapper implements Func1 {
    private final Func1 func;
    private final HttpRequest request;

    private ResponseMapper(Func1 func2, HttpRequest request2) {
        this.func = func2;
        this.request = request2;
    }

    /**
     * Runs once per emitted HttpResponse; any exception thrown here reaches the subscriber's
     * onError.
     */
    public Object call(Object obj) {
        return RestService.mapResponse(this.func, this.request, (HttpResponse) obj);
    }

    public static Func1 create(Func1 func2, HttpRequest request2) {
        return new ResponseMapper(func2, request2);
    }
}
