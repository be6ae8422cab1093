/*
 * Adds one full-width text view under the inherited close button; setData replaces its whole text.
 * The panel keeps no copy of the data, so after clearData nothing is shown until the next setData.
 */
package com.valvirex.sdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The debug panel of the call's statistics, opened and closed by the toolbar; closing it clears what it shows.
 */
public class CallStatisticsView extends CallPanelView {
    private final TextView statisticsText;

    public CallStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        statisticsText = new TextView(context);
        addView(statisticsText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(String statistics) {
        statisticsText.setText(statistics);
    }

    public void clearData() {
        statisticsText.setText("");
    }
}
