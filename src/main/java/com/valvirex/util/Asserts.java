/*
 * Argument checks that throw IllegalArgumentException with the given message: one throws when the
 * value is non-null, the other when the condition is false.
 */
package com.valvirex.util;

/**
 * @ingroup ainemorollers
 * @brief assert
 */
public class Asserts {

    private Asserts() {
    }    

    public static void assertNullArgument(Object test, String message) {
        if (test != null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void assertTrueArgument(boolean test, String message) {
        if (!test) {
            throw new IllegalArgumentException(message);
        }
    }

}
