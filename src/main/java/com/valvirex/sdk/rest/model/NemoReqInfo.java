/*
 * Carries the details of one request: who sent it, its type, the target nemo and circles, a
 * message, the attached authority rules, a timestamp and a message id. All fields are plain values
 * with getters and setters, no checks and no ORMLite annotations. It fulfils Resource with a fixed
 * id and crosses process boundaries as one serialized value through writeToParcel and CREATOR.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * require's requester infomation
 * 
 */
public class NemoReqInfo implements Resource, Parcelable {

    /**
     * Reads back the value written by writeToParcel and casts it; a parcel holding any other type
     * fails with ClassCastException.
     */
    public static final Parcelable.Creator<NemoReqInfo> CREATOR = new Creator<NemoReqInfo>() {
        @Override
        public NemoReqInfo createFromParcel(Parcel source) {
            return (NemoReqInfo) source.readSerializable();
        }

        @Override
        public NemoReqInfo[] newArray(int size) {
            return new NemoReqInfo[size];
        }
    };

    private static final long serialVersionUID = 1421666961271074872L;

    /**
     * requester and requesterId are separate longs with no link enforced between them; each is set
     * and read on its own.
     */
    private long requester;

    private long requesterId;

    /**
     * The request type is free text; nothing here limits it to a set of values.
     */
    private String requestType;

    /**
     * targetNemo is a bare id, not a UserDevice, so resolving the device is left to the caller.
     */
    private long targetNemo;

    private String requesterName;

    private String requesterPicture;

    private String requesterPhone;

    private String sourceCircleName;

    private String targetCircleName;

    private String sourceNemoNumber;

    private String message;

    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete type and
     * the value is Serializable for parcel transfer.
     */
    private ArrayList<CommunityRules> authorityRules;
    
    /**
     * Defaults to 0 until setRequestTimeStamp is called.
     */
    private long requestTimeStamp;
    
    private String msgId;
    
    /**
     * requestTimeStamp is left out of the text; every other field appears.
     */
    @Override
    public String toString() {
        return NemoReqInfo.class.getSimpleName() + " [requester=" + requester + ", requesterId=" + requesterId + ", requestType=" + requestType + ", targetNemo=" + targetNemo
                + ", requesterName=" + requesterName + ", requesterPicture=" + requesterPicture + ", requesterPhone=" + requesterPhone
                + ", sourceCircleName=" + sourceCircleName + ", targetCircleName=" + targetCircleName + ", sourceNemoNumber=" + sourceNemoNumber + ", message=" + message
                + ", authorityRules=" + authorityRules +", msgId=" + msgId + "]";
    }

    public long getRequester() {
        return requester;
    }

    public void setRequester(long requester) {
        this.requester = requester;
    }

    public long getRequesterId() {
        return requesterId;
    }

    public void setRequesterId(long requesterId) {
        this.requesterId = requesterId;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public long getTargetNemo() {
        return targetNemo;
    }

    public void setTargetNemo(long targetNemo) {
        this.targetNemo = targetNemo;
    }

    /**
     * @return the requesterName
     */
    public String getRequesterName() {
        return requesterName;
    }

    /**
     * @param requesterName
     *            the requesterName to set
     */
    public void setRequesterName(String requesterName) {
        this.requesterName = requesterName;
    }

    /**
     * @return the requesterPicture
     */
    public String getRequesterPicture() {
        return requesterPicture;
    }

    /**
     * @param requesterPicture
     *            the requesterPicture to set
     */
    public void setRequesterPicture(String requesterPicture) {
        this.requesterPicture = requesterPicture;
    }

    /**
     * @return the requesterPhone
     */
    public String getRequesterPhone() {
        return requesterPhone;
    }

    /**
     * @param requesterPhone
     *            the requesterPhone to set
     */
    public void setRequesterPhone(String requesterPhone) {
        this.requesterPhone = requesterPhone;
    }

    /**
     * @return the sourceCircleName
     */
    public String getSourceCircleName() {
        return sourceCircleName;
    }

    /**
     * @param sourceCircleName
     *            the sourceCircleName to set
     */
    public void setSourceCircleName(String sourceCircleName) {
        this.sourceCircleName = sourceCircleName;
    }

    /**
     * @return the targetCircleName
     */
    public String getTargetCircleName() {
        return targetCircleName;
    }

    /**
     * @param targetCircleName
     *            the targetCircleName to set
     */
    public void setTargetCircleName(String targetCircleName) {
        this.targetCircleName = targetCircleName;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message
     *            the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the authorityRules
     */
    public ArrayList<CommunityRules> getAuthorityRules() {
        // Returns the stored list itself, so changes made through it alter this object.
        return authorityRules;
    }

    /**
     * @param authorityRules
     *            the authorityRules to set
     */
    public void setAuthorityRules(ArrayList<CommunityRules> authorityRules) {
        this.authorityRules = authorityRules;
    }

    /**
     * @return the sourceNemoNumber
     */
    public String getSourceNemoNumber() {
        // sourceNemoNumber is text, unlike the long ids, so it can keep characters or leading
        // zeros that a number would lose.
        return sourceNemoNumber;
    }

    /**
     * @param sourceNemoNumber
     *            the sourceNemoNumber to set
     */
    public void setSourceNemoNumber(String sourceNemoNumber) {
        this.sourceNemoNumber = sourceNemoNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes all fields, including the rules list, as one value; flags are ignored.
        dest.writeSerializable(this);

    }

    /**
     * Always 0, so every request reports the same Resource id and requests cannot be told apart by
     * id alone.
     */
    @Override
    public long getId() {
        return 0;
    }

    /**
     * @return the requestTimeStamp
     */
    public long getRequestTimeStamp() {
        return requestTimeStamp;
    }

    /**
     * @param requestTimeStamp the requestTimeStamp to set
     */
    public void setRequestTimeStamp(long requestTimeStamp) {
        this.requestTimeStamp = requestTimeStamp;
    }

    /**
     * @return the msgId
     */
    public String getMsgId() {
        // Null until setMsgId is called, as no constructor sets it.
        return msgId;
    }

    /**
     * @param msgId the msgId to set
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

}
