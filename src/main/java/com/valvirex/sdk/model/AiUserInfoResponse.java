/*
 * Holds a user's profile fields keyed by a face user id: name, nickname, age, identity card,
 * title, phone and status, plus a needUpdate flag. Like AIParam, it crosses Parcel boundaries by
 * serializing the whole object with Java serialization rather than writing each field. toString
 * lists every field for logs.
 */
package com.valvirex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AiUserInfoResponse implements Parcelable, Serializable {

    /**
     * Exposed through getUserId and setUserId, and printed as userId by toString.
     */
    private int faceUserId;
    private String userName;
    private String userNickName;
    private int userAge;
    private String userIdentifyCard;
    private String userTitle;
    private String userPhone;
    private int userStatus;
    /**
     * Starts false; only setNeedUpdate changes it.
     */
    private boolean needUpdate = false;

    public int getUserId() {
        return faceUserId;
    }

    public void setUserId(int faceUserId) {
        this.faceUserId = faceUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public String getUserIdentifyCard() {
        return userIdentifyCard;
    }

    public void setUserIdentifyCard(String userIdentifyCard) {
        this.userIdentifyCard = userIdentifyCard;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written as part of one serialized object. CREATOR reads it back with
        // readSerializable and casts it, so both ends must have this same class.
        dest.writeSerializable(this);
    }

    /**
     * newArray only allocates an array of the requested size with null slots; createFromParcel
     * does the actual read.
     */
    public static final Creator<AiUserInfoResponse> CREATOR = new Creator<AiUserInfoResponse>() {
        @Override
        public AiUserInfoResponse createFromParcel(Parcel in) {
            return (AiUserInfoResponse) in.readSerializable();
        }

        @Override
        public AiUserInfoResponse[] newArray(int size) {
            return new AiUserInfoResponse[size];
        }
    };

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one prints as 'null'. The numbers
        // and the flag print without quotes.
        return "AiUserInfoResponse{" +
                "userId=" + faceUserId +
                ", userName='" + userName + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userAge=" + userAge +
                ", userIdentifyCard='" + userIdentifyCard + '\'' +
                ", userTitle='" + userTitle + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userStatus=" + userStatus +
                ", needUpdate=" + needUpdate +
                '}';
    }
}
