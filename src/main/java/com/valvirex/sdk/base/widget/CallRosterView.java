/*
 * Adds one full-width text view under the inherited close button; setData replaces its whole text
 * with the roster string.
 */
package com.valvirex.sdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The debug panel of the call's roster, opened and closed by the toolbar.
 */
public class CallRosterView extends CallPanelView {
    private final TextView rosterText;

    public CallRosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rosterText = new TextView(context);
        addView(rosterText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(String roster) {
        rosterText.setText(roster);
    }
}
