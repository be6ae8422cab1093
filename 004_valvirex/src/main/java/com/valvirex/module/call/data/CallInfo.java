/*
 * Holds the details of one call (remote party, rate, peer type, mode, state, content state,
 * disconnect reason, direction flag and a free-form append string) as a mutable bean that can be
 * sent through an Android Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order and types, and CREATOR links the framework to that constructor. getCallerNumber is
 * the only method that derives a value: it cuts a number out of append by fixed character offsets
 * around the text caller_number.
 */
package com.valvirex.module.call.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.util.Log;
import android.utils.BaseUtils;

@Keep
public class CallInfo implements Parcelable{
    private String remoteName;
    private String remoteURI;
    private String remoteTel;
    private int callRate;
    private String peerType;
    private String callMode;
    private String callState;
    private String contentState;
    private String disconnectReason;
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

    public String getCallMode() {
        return callMode;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public String getCallState() {
        return callState;
    }

    /**
     * Assigns callState; apart from the Parcel constructor, this method named String is the only
     * code that writes that field.
     */
    public void String(String callState) {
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
     * Returns null when append is null or empty, lacks the key, or is too short. Otherwise the number is cut out by fixed offsets,
     * not by parsing.
     */
    public String getCallerNumber(){
        if(BaseUtils.isEmpty(append)){
            return null;
        }
        // Only writes a log line; this indexOf result is not used afterwards.
        Log.i("append","start == " + append.indexOf("call_number"));
        // Only the first occurrence of the key counts; any later one is ignored.
        int keyIndex = append.indexOf("caller_number");
        if(keyIndex < 0){
            return null;
        }
        // Skips the key and three more characters. Example: for {"caller_number":"1234"} the key
        // starts at index 2, so start = 2 + 13 + 3 = 18, the index of the digit 1.
        int start = keyIndex + "caller_number".length() + 3;
        // Drops the last two characters; in the example the length is 24, so end = 22 and
        // substring(18, 22) returns 1234.
        int end = append.length() - 2;
        // When start equals end the method returns an empty string, not null; only a start beyond
        // end returns null.
        if(start > end){
            return null;
        }
        String callNumber = append.substring(start,end);
        return callNumber;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later read onto the wrong data.
     */
    protected CallInfo(Parcel in) {
        remoteName = in.readString();
        remoteURI = in.readString();
        remoteTel = in.readString();
        callRate = in.readInt();
        peerType = in.readString();
        callMode = in.readString();
        callState = in.readString();
        contentState = in.readString();
        disconnectReason = in.readString();
        // The boolean travels as a byte: writeToParcel stores 1 or 0, and any non-zero byte reads
        // back as true.
        caller = in.readByte() != 0;
        append = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remoteName);
        dest.writeString(remoteURI);
        dest.writeString(remoteTel);
        dest.writeInt(callRate);
        dest.writeString(peerType);
        dest.writeString(callMode);
        dest.writeString(callState);
        dest.writeString(contentState);
        dest.writeString(disconnectReason);
        dest.writeByte((byte) (caller ? 1 : 0));
        dest.writeString(append);
    }

    /**
     * The Parcel framework finds this static field by name to rebuild instances; createFromParcel
     * hands the parcel to the protected constructor, and newArray only allocates an array of
     * nulls.
     */
    public static final Creator<CallInfo> CREATOR = new Creator<CallInfo>() {
        @Override
        public CallInfo createFromParcel(Parcel in) {
            return new CallInfo(in);
        }

        @Override
        public CallInfo[] newArray(int size) {
            return new CallInfo[size];
        }
    };
}
