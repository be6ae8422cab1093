/*
 * Unlike the buffer adapters, takes an HttpResponse and passes it, together with a captured test
 * parameter, to RestService.checkConnectionTestResult.
 */
package com.valvirex.sdk.module.rest;

import android.http.response.HttpResponse;

import io.reactivex.functions.Function;

final class ConnectionTestFunction implements Function {

    private final String testParam;

    private ConnectionTestFunction(final String testParam) {
        this.testParam = testParam;
    }


    @Override
    public Object apply(Object t) throws Exception {
        return RestService.checkConnectionTestResult(this.testParam, (HttpResponse)t);
    }

    /**
     * Each call builds a new instance because each one carries its own testParam.
     */
    public static Function create(final String testParam) {
        return new ConnectionTestFunction(testParam);
    }
}
