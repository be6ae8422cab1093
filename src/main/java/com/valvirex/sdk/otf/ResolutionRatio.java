/*
 * Immutable pairing of a pixel size with a priority string and a quality string from CustomLayout,
 * plus preset instances.
 */
package com.valvirex.sdk.otf;

import android.support.annotation.Keep;

@Keep
public class ResolutionRatio {
    public final int width;
    public final int height;
    public final String layoutPriority;
    public final String videoQuality;

    public ResolutionRatio(int width, int height, String layoutPriority, String videoQuality) {
        this.width = width;
        this.height = height;
        this.layoutPriority = layoutPriority;
        this.videoQuality = videoQuality;
    }

    @Override
    public String toString() {
        // For example, RESO_720P_HIGH prints "resolution: {1280x720, kLayoutPriorityHigh,
        // kVideoQualityHigh}".
        return String.format("resolution: {%dx%d, %s, %s}", this.width, this.height, this.layoutPriority, this.videoQuality);
    }

    /**
     * HIGH presets use high priority and high quality. BASE presets use low priority and base
     * quality. RESO_360P_NORMAL uses normal priority, while RESO_180P_NORMAL pairs normal quality
     * with low priority.
     */
    public static final ResolutionRatio RESO_1080P_HIGH = new ResolutionRatio(1920, 1080, CustomLayout.PRIORITY_HIGH, CustomLayout.QUALITY_HIGH);
    public static final ResolutionRatio RESO_1080P_BASE = new ResolutionRatio(1920, 1080, CustomLayout.PRIORITY_LOW, CustomLayout.QUALITY_BASE);
    public static final ResolutionRatio RESO_720P_HIGH = new ResolutionRatio(1280, 720, CustomLayout.PRIORITY_HIGH, CustomLayout.QUALITY_HIGH);
    public static final ResolutionRatio RESO_720P_BASE = new ResolutionRatio(1280, 720, CustomLayout.PRIORITY_LOW, CustomLayout.QUALITY_BASE);
    public static final ResolutionRatio RESO_360P_NORMAL = new ResolutionRatio(640, 360, CustomLayout.PRIORITY_NORMAL, CustomLayout.QUALITY_NORMAL);
    public static final ResolutionRatio RESO_360P_BASE = new ResolutionRatio(640, 360, CustomLayout.PRIORITY_LOW, CustomLayout.QUALITY_BASE);
    public static final ResolutionRatio RESO_180P_NORMAL = new ResolutionRatio(360, 180, CustomLayout.PRIORITY_LOW, CustomLayout.QUALITY_NORMAL);
    public static final ResolutionRatio RESO_180P_BASE = new ResolutionRatio(360, 180, CustomLayout.PRIORITY_LOW, CustomLayout.QUALITY_BASE);

}
