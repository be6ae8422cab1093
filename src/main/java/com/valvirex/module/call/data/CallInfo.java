/*
 * Holds the state of one call (remote party, rate, mode, call and content states, a caller flag
 * and extra append text) and moves it between Android components as a Parcelable. Setters store
 * values as given, and getters return them unchanged except for two. getCallMode turns the stored
 * mode text into an int code from Enums, and getCallerNumber cuts a number out of append by
 * position. writeToParcel and the Parcel constructor must handle the fields in one shared order,
 * and CREATOR relies on that order to rebuild instances.
 */
package com.valvirex.module.call.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.util.Log;

@Keep
public class CallInfo implements Parcelable {

    private String remoteName;       //called remote name
    private String remoteURI;        //called remote uri
    private String remoteTel;        //called remote Tel
    private int callRate;            //current call rate
    private String peerType;         //call type
    private String callMode;         //call mode
    private String callState;        //call state
    private String contentState;     //content state
    private String disconnectReason; //reason of call disconnect
    private boolean caller;
    private String append;


    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getRemoteURI() {
        return remoteURI;
    }

    public void setRemoteURI(String remoteURI) {
        this.remoteURI = remoteURI;
    }

    public String getRemoteTel() {
        return remoteTel;
    }

    public void setRemoteTel(String remoteTel) {
        this.remoteTel = remoteTel;
    }

    public int getCallRate() {
        return callRate;
    }

    public void setCallRate(int callRate) {
        this.callRate = callRate;
    }

    public String getPeerType() {
        return peerType;
    }

    public void setPeerType(String peerType) {
        this.peerType = peerType;
    }

    /**
     * Only the text CallMode_AudioVideo, in any letter case, yields CALL_MODE_AUDIO_VIDEO (0).
     * Every other value yields CALL_MODE_AUDIO_ONLY (1), including null, because equalsIgnoreCase
     * is called on the literal and returns false for null.
     */
    public int getCallMode() {
        if ("CallMode_AudioVideo".equalsIgnoreCase(callMode)) {
            return Enums.CALL_MODE_AUDIO_VIDEO;
        } else {
            return Enums.CALL_MODE_AUDIO_ONLY;
        }
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public String getCallState() {
        return callState;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public String getContentState() {
        return contentState;
    }

    public void setContentState(String contentState) {
        this.contentState = contentState;
    }

    public String getDisconnectReason() {
        return disconnectReason;
    }

    public void setDisconnectReason(String disconnectReason) {
        this.disconnectReason = disconnectReason;
    }

    public boolean isCaller() {
        return caller;
    }

    public void setCaller(boolean caller) {
        this.caller = caller;
    }

    public String getAppend() {
        return append;
    }

    public void setAppend(String append) {
        this.append = append;
    }

    /**
     * Finds the number by position, not by parsing. It starts 16 characters after caller_number
     * begins, which skips the 13-letter key and three more characters, and stops two characters
     * before the end. For {"caller_number":"12345"} the key starts at 2, so start is 18; the
     * length is 25, so end is 23, and the result is 12345.
     */
    public String getCallerNumber() {
        if (android.utils.StringUtils.isEmpty(append)) {
            return null;
        }
        Log.i("append", "start == " + append.indexOf("call_number"));
        int start = append.indexOf("caller_number") + 16;
        // The range is only valid when append holds at least start + 2 characters. Shorter input
        // returns null.
        int end = append.length() - 2;
        // When end equals start, the result is an empty string rather than null.
        if (end < start) {
            return null;
        }
        String callerNumber = append.substring(start, end);
        return callerNumber;
    }

    /**
     * Prints every field; each string sits between single quotes, so a null one shows as 'null'.
     */
    @Override
    public String toString() {
        return "CallInfo{" +
                "remoteName='" + remoteName + '\'' +
                ", remoteURI='" + remoteURI + '\'' +
                ", remoteTel='" + remoteTel + '\'' +
                ", callRate=" + callRate +
                ", peerType='" + peerType + '\'' +
                ", callMode='" + callMode + '\'' +
                ", callState='" + callState + '\'' +
                ", contentState='" + contentState + '\'' +
                ", disconnectReason='" + disconnectReason + '\'' +
                ", caller=" + caller +
                ", append='" + append + '\'' +
                '}';
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor read for read. Swapping two writes of the
     * same type silently swaps those fields, and a type mismatch shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remoteName);
        dest.writeString(this.remoteURI);
        dest.writeString(this.remoteTel);
        dest.writeInt(this.callRate);
        dest.writeString(this.peerType);
        dest.writeString(this.callMode);
        dest.writeString(this.callState);
        dest.writeString(this.contentState);
        dest.writeString(this.disconnectReason);
        // The boolean goes out as one byte, 1 or 0, and the constructor reads any nonzero byte as
        // true.
        dest.writeByte(this.caller ? (byte) 1 : (byte) 0);
        dest.writeString(this.append);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; CREATOR reaches it through
     * newInstanceFromParcel.
     */
    protected CallInfo(Parcel in) {
        this.remoteName = in.readString();
        this.remoteURI = in.readString();
        this.remoteTel = in.readString();
        this.callRate = in.readInt();
        this.peerType = in.readString();
        this.callMode = in.readString();
        this.callState = in.readString();
        this.contentState = in.readString();
        this.disconnectReason = in.readString();
        this.caller = in.readByte() != 0;
        this.append = in.readString();
    }

    /**
     * createFromParcel and newArray forward to the two helper methods above them: one rebuilds an
     * instance from the parcel, the other makes an empty array of the given size.
     */
    public static final Parcelable.Creator<CallInfo> CREATOR = new Parcelable.Creator<CallInfo>() {
        public CallInfo newInstanceFromParcel(Parcel in) {
            return new CallInfo(in);
        }

        public CallInfo[] newArrayOfSize(int size) {
            return new CallInfo[size];
        }

        @Override
        public CallInfo createFromParcel(Parcel source) {
            return newInstanceFromParcel(source);
        }

        @Override
        public CallInfo[] newArray(int size) {
            return newArrayOfSize(size);
        }
    };
}
