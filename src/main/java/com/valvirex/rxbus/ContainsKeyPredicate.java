/*
 * Tests whether a map holds a key. It keeps the given map itself, so each test sees the map's
 * contents at that moment; RxBus uses it to skip interests that have no sticky event.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

import java.util.Map;

/*package*/ final class ContainsKeyPredicate implements Predicate {
    private final Map map;

    private ContainsKeyPredicate(Map map) {
        this.map = map;
    }

    @Override
    public boolean test(Object key) {
        return map.containsKey(key);
    }

    public static Predicate of(Map map) {
        return new ContainsKeyPredicate(map);
    }
}
