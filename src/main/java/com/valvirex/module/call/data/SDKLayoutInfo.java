/*
 * Describes one participant's tile in a layout: its remote identity, its mute, speaker, content
 * and audio-only flags, and its video state text. The class is both Parcelable and Serializable,
 * and the Parcelable side rests on Java serialization. writeToParcel stores the whole object with
 * writeSerializable, and CREATOR reads it back with readSerializable and a cast.
 */
package com.valvirex.module.call.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 在layoutMidea cb 里面上报
 * 单个布局的info
 */
@Keep
public class SDKLayoutInfo implements Parcelable, Serializable {
    /**
     * Java serialization compares this number when reading, so reading fails if the writing and
     * reading class carry different values.
     */
    private static final long serialVersionUID = -7637604234490950454L;

    /**
     * Every field here travels in the parcel through Java serialization, because none is
     * transient.
     */
    private int participantId;
    private int feccOri;
    private String remoteType;
    private String remoteName;
    private String remoteID;
    private String dataSourceID;
    private String layoutVideoState;
    private String remotePicture;
    private boolean isAddOther;
    private String videoMuteReason;
    private boolean isContent;
    private String remoteAlias;

    /**
     * These package-private flags are serialized just like the private fields above.
     */
    boolean isAudioMute;
    boolean isVideoMute;
    boolean isActiveSpeaker;
    boolean isAudioOnly;

    public int getParticipantId() {
        return participantId;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public int getFeccOri() {
        return feccOri;
    }

    public void setFeccOri(int feccOri) {
        this.feccOri = feccOri;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getRemoteID() {
        return remoteID;
    }

    public void setRemoteID(String remoteID) {
        this.remoteID = remoteID;
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    public boolean isAudioMute() {
        return isAudioMute;
    }

    public void setAudioMute(boolean audioMute) {
        isAudioMute = audioMute;
    }

    public boolean isVideoMute() {
        return isVideoMute;
    }

    public void setVideoMute(boolean videoMute) {
        isVideoMute = videoMute;
    }

    public boolean isActiveSpeaker() {
        return isActiveSpeaker;
    }

    public void setActiveSpeaker(boolean activeSpeaker) {
        isActiveSpeaker = activeSpeaker;
    }

    public boolean isAudioOnly() {
        return isAudioOnly;
    }

    public void setAudioOnly(boolean audioOnly) {
        isAudioOnly = audioOnly;
    }

    public String getLayoutVideoState() {
        return layoutVideoState;
    }

    public void setLayoutVideoState(String layoutVideoState) {
        this.layoutVideoState = layoutVideoState;
    }

    public String getRemotePicture() {
        return remotePicture;
    }

    public void setRemotePicture(String remotePicture) {
        this.remotePicture = remotePicture;
    }

    public boolean isAddOther() {
        return isAddOther;
    }

    public void setAddOther(boolean addOther) {
        isAddOther = addOther;
    }

    public String getVideoMuteReason() {
        return videoMuteReason;
    }

    public void setVideoMuteReason(String videoMuteReason) {
        this.videoMuteReason = videoMuteReason;
    }

    public boolean isContent() {
        return isContent;
    }

    public void setContent(boolean content) {
        isContent = content;
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every non-transient field through Java serialization, so a new field is carried
        // without editing this method and there is no field order to keep in step with a reader.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<SDKLayoutInfo> CREATOR = new Parcelable.Creator<SDKLayoutInfo>() {

        @Override
        public SDKLayoutInfo createFromParcel(Parcel source) {
            return readLayoutInfo(source);
        }

        @Override
        public SDKLayoutInfo[] newArray(int size) {
            return newLayoutInfoArray(size);
        }

        // The cast holds because writeToParcel put this class's own object into the parcel.
        public SDKLayoutInfo readLayoutInfo(Parcel source) {
            return (SDKLayoutInfo) source.readSerializable();
        }

        // Makes an empty array of the given size for the Parcelable framework.
        public SDKLayoutInfo[] newLayoutInfoArray(int size) {
            return new SDKLayoutInfo[size];
        }
    };

    public String getRemoteAlias() {
        return remoteAlias;
    }

    public void setRemoteAlias(String remoteAlias) {
        this.remoteAlias = remoteAlias;
    }
}
