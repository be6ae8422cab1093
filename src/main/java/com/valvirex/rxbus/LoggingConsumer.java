/*
 * Logs each event together with the receiver it is meant for. It never calls that receiver:
 * subscribeWith attaches it through doOnNext, and the real receiver is then subscribed separately.
 */
package com.valvirex.rxbus;

import android.log.L;

import io.reactivex.functions.Consumer;

final class LoggingConsumer implements Consumer {
    private final Consumer consumer;

    private LoggingConsumer(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void accept(Object o) {
        L.d("Rxbus",String.format("dispatch event %s to %s", (CallMessage)o, consumer));
    }

    public static Consumer of(Consumer consumer) {
        return new LoggingConsumer(consumer);
    }
}
