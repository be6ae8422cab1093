/*
 * Push category codes as int constants: 0 to 3 in sequence, then 20, 200 and 201; the private
 * constructor prevents instances.
 */
package com.valvirex.shared;

/**
 * Push message category constants.
 */
public class PushCategory {
    public static final int ECHO = 0;
    public static final int SIGNALING = 1;
    public static final int BUSINESS = 2;
    public static final int REAL_NOTIFICATION = 3;

    public static final int BIND = 20;

    public static final int DEBUG = 200;

    public static final int AUTOTEST = 201;

    private PushCategory(){}
}
