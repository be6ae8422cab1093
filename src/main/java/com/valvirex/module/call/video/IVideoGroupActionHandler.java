package com.valvirex.module.call.video;

/**
 * Video Group Action Handler interface
 */
public interface IVideoGroupActionHandler {
    /**
     * Single action the video group can ask its host to perform.
     */
    void switchPreview();
}
