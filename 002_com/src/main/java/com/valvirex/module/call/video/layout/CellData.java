/*
 * Stores one rectangle as four floats in left, top, right, bottom order, checked for length on
 * construction. It builds a RectF from them lazily.
 */
package com.valvirex.module.call.video.layout;

import android.graphics.RectF;
import android.support.annotation.Keep;

@Keep
public class CellData {

    private final float[] data;

    private RectF rect;

    public CellData(float[] data) {
        if (data.length != 4) {
            throw new IllegalArgumentException("layout data length should be 4.");
        }
        // The array is kept as passed, not copied, so writes to it before the first getRect change
        // the cell.
        this.data = data;
    }

    public CellData(float left, float top, float right, float buttom) {
        this(new float[] { left, top, right, buttom });
    }

    public CellData(RectF rect) {
        this(new float[] { rect.left, rect.top, rect.right, rect.bottom });
    }

    public RectF getRect() {
        // The RectF is built once and cached, so every caller shares the same instance.
        if (rect == null) {
            rect = new RectF(data[0], data[1], data[2], data[3]);
        }
        return rect;
    }
}
