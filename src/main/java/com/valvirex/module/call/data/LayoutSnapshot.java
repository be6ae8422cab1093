/*
 * Captures the layout flags, participant count and per-participant SDKLayoutInfo list in final
 * fields. The list is stored as passed, so later changes to it show through the snapshot.
 */
package com.valvirex.module.call.data;

import java.util.List;

public class LayoutSnapshot {
    public final boolean contentActive;
    public final boolean localMuted;
    public final boolean activeSpeakerMode;
    public final int participantCount;
    public final List<SDKLayoutInfo> layoutList;

    public LayoutSnapshot(boolean contentActive, boolean localMuted, boolean activeSpeakerMode, int participantCount, List<SDKLayoutInfo> layoutList) {
        this.contentActive = contentActive;
        this.localMuted = localMuted;
        this.activeSpeakerMode = activeSpeakerMode;
        this.participantCount = participantCount;
        this.layoutList = layoutList;
    }
}
