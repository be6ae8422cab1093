package com.valvirex.sdk.module.rest;

import android.log.L;
import android.utils.BaseUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

final class RetryHandlerFunction implements Function {

    private final RetryWithDelayFunction retryWithDelay;

    private RetryHandlerFunction(final RetryWithDelayFunction retryWithDelay) {
        this.retryWithDelay = retryWithDelay;
    }

    // Retries only when the request carries an enabled "RetryQuest" header and the limit is not reached.
    @Override
    public Object apply(final Object t) {
        // The cast assumes the retry stream emits only Throwables.
        Throwable ecp = (Throwable) t;
        ecp.printStackTrace();
        // Without the header, or with a value BaseUtils.getBoolean rejects, the first error passes
        // straight through.
        if (retryWithDelay.request.getHeaders().containsKey("RetryQuest")) {
            String retry = (String) retryWithDelay.request.getHeaders().get("RetryQuest");
            L.i("RetryWithDelay", "header retry:" + retry);
            if (BaseUtils.getBoolean(retry)) {
                // The count rises before the check, so maxRetries 3 gives two retries: counts 1
                // and 2 pass, 3 fails.
                ++retryWithDelay.retryCount;
                if (retryWithDelay.retryCount < retryWithDelay.maxRetries) {
                    L.i("RetryWithDelay", "retry time= " + retryWithDelay.retryCount + ", exception=" + ecp.getMessage());
                    // The timer's single emission makes the source resubscribe after
                    // retryDelayMillis.
                    return Observable.timer((long)retryWithDelay.retryDelayMillis, TimeUnit.MILLISECONDS);
                }
            }
        }
        // Emitting the error ends the retry stream and delivers this failure downstream.
        return Observable.error(ecp);
    }

    public static Function create(final RetryWithDelayFunction retryWithDelay) {
        return new RetryHandlerFunction(retryWithDelay);
    }
}
