/*
 * Singleton RxJava predicate that passes each item to NetworkReceiver.isNonNullState after casting
 * it to NetworkState, so one stateless instance can be shared.
 */
package com.valvirex.sdk.module;

import android.util.NetworkState;

import io.reactivex.functions.Predicate;

final class AvailabilityPredicate implements Predicate {
    private static final AvailabilityPredicate instance = new AvailabilityPredicate();

    private AvailabilityPredicate() {
    }

    public boolean test(Object arg) {
        // Any item that is not a NetworkState throws ClassCastException here.
        return NetworkReceiver.isNonNullState((NetworkState)arg);
    }

    public static Predicate getInstance() {
        return instance;
    }
}
