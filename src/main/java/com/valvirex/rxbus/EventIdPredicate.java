/*
 * Passes only bus messages whose id equals the fixed event id. Each item is cast to CallMessage,
 * so the stream must carry only CallMessage objects.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

final class EventIdPredicate implements Predicate {
    private final Integer eventId;

    private EventIdPredicate(Integer eventId) {
        this.eventId = eventId;
    }


    @Override
    public boolean test(Object o) {
        return eventId == ((CallMessage) o).getId();
    }

    public static Predicate of(Integer eventId) {
        return new EventIdPredicate(eventId);
    }
}
