/*
 * Tests whether the sticky map holds an event id as a key. It keeps the map itself, so each test
 * sees the map's contents at that moment.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

import java.util.Map;

/*package*/ final class StickyKeyPredicate implements Predicate {
    private final Map map;

    private StickyKeyPredicate(Map map) {
        this.map = map;
    }

    @Override
    public boolean test(Object key) {
        return map.containsKey(key);
    }

    public static Predicate of(Map map) {
        return new StickyKeyPredicate(map);
    }
}
