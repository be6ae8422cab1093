/*
 * A single shared filter that passes any non-null item after casting it to CallMessage. An item of
 * another type throws ClassCastException rather than being rejected.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

final class NonNullEventPredicate implements Predicate {
    private static final NonNullEventPredicate INSTANCE = new NonNullEventPredicate();

    public static Predicate getInstance() {
        return INSTANCE;
    }

    private NonNullEventPredicate() {
    }

    @Override
    public boolean test(Object o) {
        CallMessage event = (CallMessage) o;
        return event != null;
    }
}
