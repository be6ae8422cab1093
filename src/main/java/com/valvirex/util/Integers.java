/*
 * Converts between booleans and the int codes 1 and 0; only 0 reads as false, so 2 or -1 give
 * true.
 */
package com.valvirex.util;

/**
 * @ingroup ainemorollers
 * @brief integer
 */
public class Integers {

    public static final int TRUE_CODE = 1;
    public static final int FALSE_CODE = 0;

    public static final boolean i2b(int i) {
        return i == FALSE_CODE ? false : true;
    }

    public static final int b2i(boolean t) {
        return t ? TRUE_CODE : FALSE_CODE;
    }

}
