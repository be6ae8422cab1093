/*
 * Holds a shared empty Rect constant for reuse across the module.
 */
package com.valvirex.module.call;

import android.graphics.Rect;

/**
 * Global Constant definition.
 *
 */
public class Consts {
    public static final Rect EMPTY_RECT = new Rect();
}
