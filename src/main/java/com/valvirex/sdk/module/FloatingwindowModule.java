/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.valvirex.sdk.module;

public class FloatingwindowModule {
}
