/*
 * Supplies a retryWhen-style handler: each error on the attempts stream is flat-mapped through
 * RetryHandlerFunction, which reads and updates this object's counters.
 */
package com.valvirex.sdk.module.rest;

import android.http.request.BaseRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RetryWithDelayFunction implements Function<Observable<? extends Throwable>, Observable<?>> {
    final int maxRetries;
    final int retryDelayMillis;
    /**
     * This count is never reset. With maxRetries 3, successive errors raise it to 1 and 2, each
     * retried after the delay; the third error raises it to 3 and ends the stream. Every
     * resubscription shares this one budget.
     */
    int retryCount;
    BaseRequest request;

    public RetryWithDelayFunction(BaseRequest request,int maxRetries, int retryDelayMillis) {
        this.request = request;
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.retryCount = 0;
    }

    public Observable<?> applyRetry(final Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap(RetryHandlerFunction.create(this));
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
        return applyRetry(observable);
    }
}
