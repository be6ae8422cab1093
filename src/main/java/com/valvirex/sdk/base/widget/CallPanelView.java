/*
 * Stacks children vertically and adds the close button first in the constructor, so it is always
 * the top child and anything added later sits below it. setOnCloseListener only wires the button's
 * click, leaving what closing means to the caller.
 */
package com.valvirex.sdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * A panel laid over the call screen with a close button at its top; what it shows goes below the button.
 */
public class CallPanelView extends LinearLayout {
    private final ImageButton closeButton;

    public CallPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        closeButton = new ImageButton(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // END gravity moves the wrap-content button to the trailing side of the vertical layout.
        params.gravity = Gravity.END;
        addView(closeButton, params);
    }

    public void setOnCloseListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
