/*
 * A ScrollView that ignores touch scrolling and instead reports each touch it receives to an
 * optional listener, such as one that hides a soft keyboard.
 */
package com.valvirex.sdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NonScrollScrollView extends ScrollView {

    private HideKeyboardListener hideKeyboardListener;

    public interface HideKeyboardListener {
        public void onKeyboardHide();
    }

    public NonScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NonScrollScrollView(Context context) {
        super(context);
    }

    public void setHideKeyboardListener(HideKeyboardListener hideKeyboardListener){
        this.hideKeyboardListener = hideKeyboardListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (hideKeyboardListener != null)
            hideKeyboardListener.onKeyboardHide();
        return false;/*禁止滚动*/
    }
    

   
}
