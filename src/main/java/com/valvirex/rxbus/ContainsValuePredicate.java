package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

import java.util.Map;

/*package*/ final class ContainsValuePredicate implements Predicate {
    /**
     * Tests whether the map holds a value for the emitted key. It reads the live map on every
     * call.
     */
    private final Map map;

    private ContainsValuePredicate(Map map) {
        this.map = map;
    }

    @Override
    public boolean test(Object value) {
        return map.get(value) != null;
    }

    public static Predicate of(Map map) {
        return new ContainsValuePredicate(map);
    }
}
