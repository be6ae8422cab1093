/*
 * Holds one constant: an application package name string.
 */
package com.selvovel.glass3.framework.core;

public class Constacts {
    public static final String PACKAGE_NAME = "com.selvovel.glass3.appstore";
}
