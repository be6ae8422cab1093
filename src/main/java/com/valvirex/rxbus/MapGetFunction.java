/*
 * Maps a key to the value the map holds for it at that moment. RxBus first drops keys whose entry
 * is missing or null.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Function;

import java.util.Map;

/*package*/ final class MapGetFunction implements Function {
    private final Map map;

    private MapGetFunction(Map map) {
        this.map = map;
    }

    @Override
    public Object apply(Object key) {
        return map.get(key);
    }

    public static Function of(Map map) {
        return new MapGetFunction(map);
    }
}
