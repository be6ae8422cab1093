package com.valvirex.sdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The debug panel of the call's roster, opened and closed by the toolbar.
 */
public class CallRosterView extends CallPanelView {

    public CallRosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
