/*
 * Holds one participant's layout-cell state as a mutable bean: mute, speaker and audio-only flags,
 * participant and remote identity, video state, picture and content flags. Parcelable support is
 * built on Java serialization. writeToParcel stores the whole object as one Serializable, and
 * CREATOR reads it back and casts it. Both sides therefore depend on the class shape and
 * serialVersionUID, not on a field-by-field parcel order.
 */
package com.valvirex.module.call.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class SDKLayoutInfo implements Serializable, Parcelable {

    /**
     * Kept fixed so that bytes written by writeToParcel still deserialize after compatible field
     * changes. Changing the value makes reading data written under the old value fail.
     */
    private static final long serialVersionUID = -7637604234490950454L;
    private String dataSourceID;
    /**
     * These four flags have package access rather than private, so classes in this package can
     * touch them without the accessors. They are still serialized like the private fields.
     */
    boolean isAudioMute;
    boolean isVideoMute;
    boolean isActiveSpeaker;
    boolean isAudioOnly;
    private int participantId;
    private int feccOri;
    private String remoteType;
    private String remoteName;
    private String remoteID;
    private String layoutVideoState;
    private String remotePicture;
    private boolean isAddOther;
    private String videoMuteReason;
    private boolean isContent;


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

    @Override
    public String toString() {
        // Lists every field. Only some strings are wrapped in quotes: remoteType, layoutVideoState
        // and videoMuteReason print bare, so for those a null and the text "null" look the same.
        return "SDKLayoutInfo{" +
                "dataSourceID='" + dataSourceID + '\'' +
                ", isAudioMute=" + isAudioMute +
                ", isVideoMute=" + isVideoMute +
                ", isActiveSpeaker=" + isActiveSpeaker +
                ", isAudioOnly=" + isAudioOnly +
                ", participantId=" + participantId +
                ", feccOri=" + feccOri +
                ", remoteType=" + remoteType +
                ", remoteName='" + remoteName + '\'' +
                ", remoteID='" + remoteID + '\'' +
                ", layoutVideoState=" + layoutVideoState +
                ", remotePicture='" + remotePicture + '\'' +
                ", isAddOther=" + isAddOther +
                ", videoMuteReason=" + videoMuteReason +
                ", isContent=" + isContent +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only serialized bytes and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ignores flags and writes the object as a single Serializable. Every field, including the
        // package-access booleans, goes through Java serialization rather than individual parcel
        // writes.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<SDKLayoutInfo> CREATOR = new Parcelable.Creator<SDKLayoutInfo>() {

        @Override
        public SDKLayoutInfo createFromParcel(Parcel source) {
            // Reads back what writeToParcel stored and casts it. The cast holds only when the data
            // at this parcel position was written by this class.
            return  (SDKLayoutInfo)source.readSerializable();

        }

        @Override
        public SDKLayoutInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots all start as null.
            return new SDKLayoutInfo[size];
        }
    };
}
