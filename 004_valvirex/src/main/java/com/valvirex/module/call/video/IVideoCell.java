/*
 * Contract for one video tile: its view and id, the LayoutInfo and CellData rectangle it shows,
 * and pause, resume and destroy lifecycle hooks.
 */
package com.valvirex.module.call.video;

import android.view.View;

import com.valvirex.module.call.data.LayoutInfo;
import com.valvirex.module.call.video.layout.CellData;

/**
 * Video cell interface
 *
 */
public interface IVideoCell {
    View getCellLayout();

    void setLayoutInfo(LayoutInfo info);

    void setLayoutData(CellData data);

    CellData getLayoutData();

    int getViewId();

    void onPause();

    void onResume();

    void onDestroy();
}
