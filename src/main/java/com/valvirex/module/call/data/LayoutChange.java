/*
 * Immutable snapshot of a layout update: three content flags, a participant count and per-window
 * SDKLayoutInfo entries.
 */
package com.valvirex.module.call.data;

import java.util.List;

/**
 * layout change
 */
public class LayoutChange {

    public final boolean hasContent;
    public final boolean showContent;
    public final boolean hasVideoContent;
    public final int participantsCount;
    public final List<SDKLayoutInfo> layoutInfos;

    public LayoutChange(boolean hasContent, boolean showContent, boolean hasVideoContent, int participantsCount, List<SDKLayoutInfo> layoutInfos) {
        this.hasContent = hasContent;
        this.showContent = showContent;
        this.hasVideoContent = hasVideoContent;
        this.participantsCount = participantsCount;
        // The list is stored by reference, not copied, so later changes to it show here.
        this.layoutInfos = layoutInfos;
    }

}
