/*
 * Describes one participant's tile in a layout: participant id, remote identity strings, mute,
 * speaker and audio-only flags, video state strings and a content flag, each read and written
 * through a getter and setter pair. The Parcelable form is Java serialization of the whole object.
 * writeToParcel writes this as a Serializable, and CREATOR reads it back and casts it. The
 * serialVersionUID and the set of fields therefore define the parcel format, so writer and reader
 * must carry compatible versions of the class.
 */
package com.valvirex.module.call.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class SDKLayoutInfo implements Parcelable, Serializable {

    /**
     * 串行化
     */
    private static final long serialVersionUID = -7637604234490950454L;
    /**
     * isActiveSpeaker, isAudioMute, isVideoMute and isAudioOnly are package-private, so classes in
     * this package can set them without the setters.
     */
    boolean isActiveSpeaker;
    /**
     * 参会者ID
     */
    private int participantId;
    private boolean isAddOther;
    private String layoutVideoState;
    private String videoMuteReason;
    private String dataSourceID;
    private String remoteName;
    private int feccOri;
    private String remoteType;
    private String remoteID;
    boolean isAudioMute;
    boolean isVideoMute;
    boolean isAudioOnly;
    private String remotePicture;
    private boolean isContent;

    /**
     * Every field starts at its default (false, 0 or null) and is filled only through the setters.
     */
    public SDKLayoutInfo() {

    }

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
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors, only serialized bytes.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored. No field is transient, so every field, private ones included, goes
        // into the serialized form.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<SDKLayoutInfo> CREATOR
            = new Parcelable.Creator<SDKLayoutInfo>() {
        public SDKLayoutInfo createFromParcel(Parcel in) {
            // Must mirror writeToParcel. If the parcel holds a serialized object of another type,
            // the cast throws ClassCastException.
            return (SDKLayoutInfo) in.readSerializable();
        }

        public SDKLayoutInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcel needs for typed arrays.
            return new SDKLayoutInfo[size];
        }
    };

    @Override
    public String toString() {
        // Lists all fifteen instance fields. Most strings are quoted, but remoteType,
        // layoutVideoState and videoMuteReason are not.
        return "SDKLayoutInfo{" + "dataSourceID='" + dataSourceID + '\'' + ", isAudioMute=" + isAudioMute
                + ", isVideoMute=" + isVideoMute + ", isActiveSpeaker=" + isActiveSpeaker + ", isAudioOnly="
                + isAudioOnly + ", participantId=" + participantId + ", feccOri=" + feccOri + ", remoteType="
                + remoteType + ", remoteName='" + remoteName + '\'' + ", remoteID='" + remoteID + '\''
                + ", layoutVideoState=" + layoutVideoState + ", remotePicture='" + remotePicture + '\'' + ", isAddOther="
                + isAddOther + ", videoMuteReason=" + videoMuteReason + ", isContent=" + isContent + '}';
    }
}
