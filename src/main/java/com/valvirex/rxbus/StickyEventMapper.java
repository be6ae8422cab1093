/*
 * Looks up the stored sticky event for an event id. observeSticky runs it only after
 * StickyKeyPredicate and StickyValuePredicate have passed that id.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Function;

import java.util.Map;

/*package*/ final class StickyEventMapper implements Function {
    private final Map map;

    private StickyEventMapper(Map map) {
        this.map = map;
    }

    @Override
    public Object apply(Object key) {
        return map.get(key);
    }

    public static Function of(Map map) {
        return new StickyEventMapper(map);
    }
}
