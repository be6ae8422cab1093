/*
 * A single shared, stateless consumer that only logs each dispatched CallMessage at debug level.
 * observeSticky attaches it through doOnNext, so events flow on unchanged.
 */
package com.valvirex.rxbus;

import android.log.L;

import io.reactivex.functions.Consumer;

final class LogEventConsumer implements Consumer {
    private static final LogEventConsumer INSTANCE = new LogEventConsumer();

    public static Consumer getInstance() {
        return INSTANCE;
    }

    private LogEventConsumer() {
    }

    @Override
    public void accept(Object o) {
        L.d("Rxbus",String.format("dispatch event %s", (CallMessage)o));
    }
}
