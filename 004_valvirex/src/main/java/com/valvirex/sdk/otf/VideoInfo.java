/*
 * Plain holder for one video stream's attributes: copyFromSDKLayoutInfo fills every field from an
 * SDKLayoutInfo, and the getters only read them back, with no setters.
 */
package com.valvirex.sdk.otf;

import android.utils.BaseUtils;

import com.valvirex.module.call.data.SDKLayoutInfo;

/**
 * Video stream info.
 */

public class VideoInfo {

    /**
     * Until a copy runs, the strings are null, participantId is 0 and the flags are false.
     */
    private String dataSourceID;
    private int participantId;

    private boolean isContent;
    private boolean isVideoMute;
    private boolean isAudioMute;

    private String remoteName;


    public String getDataSourceID() {
        return dataSourceID;
    }

    public int getParticipantId() {
        return participantId;
    }

    public boolean isContent() {
        return isContent;
    }

    public boolean isVideoMute() {
        return isVideoMute;
    }

    public boolean isAudioMute() {
        return isAudioMute;
    }

    public String getRemoteName() {
        return remoteName;
    }

    /**
     * copy from SDKLayoutInfo.
     */
    public void copyFromSDKLayoutInfo(SDKLayoutInfo info){
        // A null info throws NullPointerException here, before any field is written.
        dataSourceID = info.getDataSourceID();
        isContent = info.isContent();
        isVideoMute = info.isVideoMute();
        isAudioMute = info.isAudioMute();
        participantId = info.getParticipantId();
        // Only the remote name is not copied as is but passed through BaseUtils.decode first.
        remoteName = BaseUtils.decode(info.getRemoteName(), "");
    }
}
