/*
 * Callbacks for a volume slide: progress as a percentage, then end.
 */
package com.valvirex.sdk.base.widget;

public interface VolumeRequester {
    void onVolumeSlide(float volumePercent);
    void onVolumeSlideEnd();
}
