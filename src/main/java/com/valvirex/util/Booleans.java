/*
 * Converts booleans to the int codes 1 and 0 and back; any non-zero int, such as -1 or 7, reads as
 * true.
 */
package com.valvirex.util;

/**
 * @ingroup ainemorollers
 * @brief boolean utility
 */
public class Booleans {

    public static final int TRUE_CODE = 1;
    public static final int FALSE_CODE = 0;

    public static final boolean i2b(int i) {
        return i == FALSE_CODE ? false : true;
    }

    public static final int b2i(boolean t) {
        return t ? TRUE_CODE : FALSE_CODE;
    }

}
