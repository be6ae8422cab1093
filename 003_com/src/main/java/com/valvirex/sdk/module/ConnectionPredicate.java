/*
 * Adapts a NetworkReceiver into an RxJava Predicate, so a stream of network states can be tested
 * against its shouldSendState answer.
 */
package com.valvirex.sdk.module;

import io.reactivex.functions.Predicate;

final class ConnectionPredicate implements Predicate {
    private final NetworkReceiver repository;

    private ConnectionPredicate(NetworkReceiver repository) {
        this.repository = repository;
    }

    public boolean test(Object state) throws Exception {
        // The item is cast first, so any other type throws ClassCastException.
        return this.repository.shouldSendState((android.util.NetworkState)state);
    }

    public static Predicate create(NetworkReceiver repository) {
        return new ConnectionPredicate(repository);
    }
}
