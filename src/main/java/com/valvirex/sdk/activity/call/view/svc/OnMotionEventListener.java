/*
 * Callbacks for single taps, double taps and scroll gestures on a view.
 */
package com.valvirex.sdk.activity.call.view.svc;

import android.view.MotionEvent;

public interface OnMotionEventListener {

    boolean onSingleTapConfirmed(MotionEvent e);

    boolean onDoubleTap(MotionEvent e);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
