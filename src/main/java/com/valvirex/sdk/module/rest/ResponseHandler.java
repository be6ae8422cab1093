/*
 * Adapts a response mapper for RxJava's map: apply casts each element to HttpResponse and passes
 * it with the mapper to RestService.handleObserverResponse. Any throwable, checked ones included,
 * leaves apply unchanged.
 */
package com.valvirex.sdk.module.rest;

import android.http.response.HttpResponse;

import io.reactivex.functions.Function;

final class ResponseHandler implements Function {
    private final Function delegate;

    private ResponseHandler(Function delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object apply(Object o) {
        try {
            return RestService.handleObserverResponse(delegate, (HttpResponse) o);
        } catch (Throwable throwable) {
           // The throw only satisfies the compiler; rethrow never returns normally.
           throw rethrow(throwable);
        }
    }

    static public Function wrap(Function delegate) {
        return new ResponseHandler(delegate);
    }

    // Rethrows the throwable as is, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
