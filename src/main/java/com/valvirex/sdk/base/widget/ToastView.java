/*
 * Draws a rounded-rectangle outline in a set color and stroke width over a transparent background.
 * Color and width come from the three-argument constructor or the setters, and are applied to the
 * paint at each draw.
 */
package com.valvirex.sdk.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToastView extends View {

    public final static int DEFAULT_BORDER_WIDTH = 2;
    public final static int HIDE_BORDER_WIDTH = 0;
    private Paint mPaint;

    /**
     * Transparent by default, so the outline from the first two constructors stays invisible until
     * a color is set.
     */
    private int mRectColor = Color.TRANSPARENT;
    private int mBorderWidth = DEFAULT_BORDER_WIDTH;
    /**
     * Corner radius in raw pixels, with no density scaling.
     */
    private int mBorderRadius = 6;

    public ToastView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public ToastView(Context context, int rectColor, int boderWidth) {
        super(context);

        mRectColor = rectColor;
        mBorderWidth = boderWidth;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int r = this.getWidth();
        int b = this.getHeight();
        int x = 0;
        int y = 0;

        /**
         * 画布背景透明
         */
        mPaint.setColor(mRectColor);
        mPaint.setStrokeWidth(mBorderWidth);
        canvas.drawColor(Color.TRANSPARENT);
        // The one-pixel inset keeps the centered stroke inside the view: at 100 by 40 the
        // rectangle runs from (1,1) to (99,39), and a 2 px stroke reaches exactly to the edges.
        canvas.drawRoundRect(new RectF(x + 1, y + 1, r - 1, b - 1), mBorderRadius, mBorderRadius, mPaint);

    }

    public int getRectColor() {
        return mRectColor;
    }

    public void setRectColor(int rectColor) {
        mRectColor = rectColor;
        mPaint.setColor(rectColor);
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderWidth(int boderWidth) {
        mBorderWidth = boderWidth;
    }

}
