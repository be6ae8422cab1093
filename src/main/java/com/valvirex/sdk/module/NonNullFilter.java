/*
 * A shared, stateless predicate that removes null NetworkState values after mapping, so the change
 * filter receives only non-null states.
 */
package com.valvirex.sdk.module;

import android.util.NetworkState;

import io.reactivex.functions.Predicate;

final class NonNullFilter implements Predicate {

    private NonNullFilter() {
    }
    private static final NonNullFilter instance = new NonNullFilter();

    public boolean test(Object o) throws Exception {
        return (NetworkState) o != null;
    }

    public static Predicate getInstance() {
        return instance;
    }
}
