/*
 * A single shared, stateless filter that passes non-null items. The cast to CallMessage makes any
 * other item type throw instead of returning false.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

final class ResultNotNullPredicate implements Predicate {
    private static final ResultNotNullPredicate INSTANCE = new ResultNotNullPredicate();

    public static Predicate getInstance() {
        return INSTANCE;
    }

    private ResultNotNullPredicate() {
    }

    @Override
    public boolean test(Object o) {
        return (CallMessage)o != null;
    }
}
