package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

import java.util.Map;

/*package*/ final class StickyValuePredicate implements Predicate {
    /**
     * Value lookup on the sticky map for the emitted key, used by observeSticky. It reads the map
     * at the time of each test.
     */
    private final Map map;

    private StickyValuePredicate(Map map) {
        this.map = map;
    }

    @Override
    public boolean test(Object value) {
        return map.get(value) != null;
    }

    public static Predicate of(Map map) {
        return new StickyValuePredicate(map);
    }
}
