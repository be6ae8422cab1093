/*
 * Stores one rectangle as four floats in left, top, right, bottom order, and builds a RectF from
 * them on first use.
 */
package com.valvirex.module.call.video.layout;

import android.graphics.RectF;
import android.support.annotation.Keep;

/**
 * Cell Data class
 *
 */
@Keep
public class CellData {
    private final float[] data;
    private RectF rect;

    /**
     * Constructor
     *
     * @param data the data of cell
     */
    public CellData(float[] data) {
        // Only this constructor checks the length. The other constructors always supply exactly
        // four values.
        if (data.length != 4) {
            throw new IllegalArgumentException("layout data length should be 4.");
        }
        this.data = data;
    }

    /**
     * Constructor
     */
    public CellData(float left, float top, float right, float bottom) {
        this.data = new float[]{left, top, right, bottom};
    }

    public CellData(RectF rect) {
        this(new float[]{rect.left, rect.top, rect.right, rect.bottom});
    }

    /**
     * the method for getting rect
     *
     * @return rectangle
     */
    public RectF getRect() {
        // Built once, after which the same RectF goes to every caller, so mutating it changes this
        // cell everywhere it is used.
        if (rect == null) {
            rect = new RectF(data[0], data[1], data[2], data[3]);
        }
        return rect;
    }
}
