package com.valvirex.sdk.activity.call.animation;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class MoveScaleAnimation extends AnimationSet {

    /**
     * Constructor to use when building a MoveScaleAnimation from code
     *
     * @param fromRect - Original view size
     * @param toRect - Original view destination
     */
    public MoveScaleAnimation(final Rect fromRect, final Rect toRect) {
        // true makes every child animation share this set's interpolator.
        super(true);
        init(fromRect, toRect);
    }

    /**
     * Constructor to use when building a MoveScaleAnimation from code
     *
     * @param fromView - Original view size
     * @param toView - Original view destination
     */
    public MoveScaleAnimation(final View fromView, final View toView) {
        // Uses the views' positions inside their parents, so both views should share a parent for
        // the move to line up.
        this(new Rect(fromView.getLeft(), fromView.getTop(), fromView.getRight(), fromView.getBottom()),
                new Rect(toView.getLeft(), toView.getTop(), toView.getRight(), toView.getBottom()));
    }

    /**
     * Initiate animation. Creates a translate and scale animation that will move fromRect into toRect
     *
     * @param fromRect - Original view size
     * @param toRect - Original view destination
     */
    protected void init(final Rect fromRect, final Rect toRect) {
        // Scale is the size ratio, for example 200 to 100 wide gives 0.5. A zero-width or
        // zero-height fromRect gives an infinite or NaN scale.
        float xScale = ((float) toRect.width()) / ((float) fromRect.width());
        float yScale = ((float) toRect.height()) / ((float) fromRect.height());

        float xTranslate = ((float) toRect.left) - ((float) fromRect.left);
        float yTranslate = ((float) toRect.top) - ((float) fromRect.top);

       // Scales around the view's top-left pivot, so the top-left corner stays fixed and the
       // translate alone moves it onto toRect's corner.
       ScaleAnimation scale = new ScaleAnimation(1.0f, xScale, 1.0f, yScale);

        TranslateAnimation translate = new TranslateAnimation(0.0f, xTranslate, 0.0f, yTranslate);

        addAnimation(scale);
        addAnimation(translate);

        setInterpolator(new DecelerateInterpolator());
    }
}
