/*
 * Passes a CallMessage only when its id appears in the interest array. It uses the bus's linear
 * indexOf, so order plays no part in the match, and a hit at index 0 still passes.
 */
package com.valvirex.rxbus;

import io.reactivex.functions.Predicate;

/*package*/ final class InterestsPredicate implements Predicate {
    private final RxBus bus;
    private final Integer[] interests;

    private InterestsPredicate(RxBus bus, Integer[] interests) {
        this.bus = bus;
        this.interests = interests;
    }

    @Override
    public boolean test(Object o) {
        return bus.indexOf(interests, ((CallMessage) o).getId()) >= 0;
    }

    public static Predicate of(RxBus bus, Integer[] interests) {
        return new InterestsPredicate(bus, interests);
    }
}
