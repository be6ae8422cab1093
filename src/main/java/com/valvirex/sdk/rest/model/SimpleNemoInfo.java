/*
 * Holds summary details of a nemo: its number, avatar, administrator name and picture, circle
 * name, device id, and two flags, one for dial-pad origin and one for existing membership in the
 * user's circle. The three-argument constructor fills only the number, the admin and the
 * membership flag; everything else comes through setters. getId ignores the fields and returns 0.
 * Parceling goes through Java serialization of the whole object.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleNemoInfo implements Resource,Parcelable{
    /**
     * CREATOR checks this version when it deserializes; changing it makes instances serialized
     * earlier unreadable.
     */
    private static final long serialVersionUID = 8119490669261131807L;
    private String nemoNumber;              //nemo 号码
    private String nemoAvatar;
    private String admin;                   //nemo 管理员名   
    private String circleName;              //nemo circle name  公网nemo  没有该字段
    private String adminPicture;            //nemo 管理员头像  公网nemo  没有该字段
    private long deviceId;                  //设备ID
    private boolean isFromDail = false;     //拨号盘标识
    private boolean existInMyNemoCircle = false;   //是否已存在
    
    public SimpleNemoInfo() {
    }
    
    /**
     * Leaves nemoAvatar, circleName and adminPicture null, deviceId 0 and isFromDail false.
     */
    public SimpleNemoInfo(String nemoNumber, String admin, boolean existInMyNemoCircle) {
        this.nemoNumber = nemoNumber;
        this.admin = admin;
        this.existInMyNemoCircle = existInMyNemoCircle;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }
    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }
    public String getAdmin() {
        return admin;
    }
    public void setAdmin(String admin) {
        this.admin = admin;
    }
    public String getCircleName() {
        return circleName;
    }
    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }
    public String getAdminPicture() {
        return adminPicture;
    }
    public void setAdminPicture(String adminPicture) {
        this.adminPicture = adminPicture;
    }
    public boolean isExistInMyNemoCircle() {
        return existInMyNemoCircle;
    }
    public void setExistInMyNemoCircle(boolean existInMyNemoCircle) {
        this.existInMyNemoCircle = existInMyNemoCircle;
    }
    @Override
    public long getId() {
        return 0;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }
    
    public boolean isFromDail() {
        return isFromDail;
    }

    public void setFromDail(boolean isFromDail) {
        this.isFromDail = isFromDail;
    }

    public String getNemoAvatar() {
        return nemoAvatar;
    }

    public void setNemoAvatar(String nemoAvatar) {
        this.nemoAvatar = nemoAvatar;
    }

    @Override
    public String toString() {
        return SimpleNemoInfo.class.getSimpleName()+" ["
        	+ "nemoNumber=" + nemoNumber 
        	+ ", admin=" + admin
        	+ ", adminPicture=" + adminPicture 
        	+ ", existInMyNemoCircle=" + existInMyNemoCircle 
        	+ ", deviceId=" + deviceId 
        	+ ", isFromDail=" + isFromDail
        	+ ", nemoAvatar=" + nemoAvatar + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passing this to writeSerializable compiles only because the class is Serializable, which
        // can come only through Resource.
        dest.writeSerializable(this);
    }
    public final static Parcelable.Creator<SimpleNemoInfo> CREATOR = new Parcelable.Creator<SimpleNemoInfo>() {
        public SimpleNemoInfo createFromParcel(Parcel source) {
            // The cast throws if the value read at the parcel's current position is not a
            // SimpleNemoInfo.
            return (SimpleNemoInfo) source.readSerializable();
        }

        public SimpleNemoInfo[] newArray(int size) {
            return new SimpleNemoInfo[size];
        }
    };

}
