/*
 * Draws a black stroked rectangle as the cell's border and reports the stroke width through
 * getBorderWidth so the cell can keep its video clear of it.
 */
package com.valvirex.sdk.activity.call.view.svc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The frame drawn around a cell; the cell lays its video inside the border's width.
 */
public class CellRectView extends View {

    private static final int BORDER_WIDTH = 2;

    private final Paint paint = new Paint();

    public CellRectView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(BORDER_WIDTH);
        paint.setColor(Color.BLACK);
    }

    public int getBorderWidth() {
        return BORDER_WIDTH;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so with width 2 the rectangle runs from 1 to size minus
        // 1 and the whole border stays inside the view.
        float half = BORDER_WIDTH / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
    }
}
