package com.valvirex.sdk.module.data;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

/**
 * Plain data holder for one device; displayName is kept both here and in baseUriInfo, and the
 * setters below keep the two in step.
 */
@Keep
public class UserDevice {
    public long id;
    public int type;
    public String displayName;
    public long userProfileID;
    public String avatar;
    public String deviceSN;
    public String number;
    public String securityKey;
    public long expirationTime;
    public int privilege;
    public boolean privacy;
    public boolean special;
    @NonNull public BaseUriInfo baseUriInfo;

    public UserDevice() {
    }

    /**
     * Copies displayName and number from baseUriInfo only when it is non-null; a null baseUriInfo
     * leaves both null and makes the local-profile and display-name setters throw.
     */
    public UserDevice(long id, BaseUriInfo baseUriInfo) {
        this.id = id;
        this.baseUriInfo = baseUriInfo;
        if(baseUriInfo!=null){
            displayName = baseUriInfo.displayName;
            number = baseUriInfo.number;
        }
    }

    /**
     * Unlike the two-argument constructor, number comes from the argument rather than baseUriInfo,
     * and a null baseUriInfo throws here.
     */
    public UserDevice(long id, int type, @NonNull BaseUriInfo baseUriInfo, long userProfileID,
               String avatar, String deviceSN, String number, String securityKey,
               long expirationTime, int privilege, boolean privacy, boolean special) {
        this.id = id;
        this.type = type;
        this.displayName = baseUriInfo.displayName;
        this.baseUriInfo = baseUriInfo;
        this.userProfileID = userProfileID;
        this.avatar = avatar;
        this.deviceSN = deviceSN;
        this.number = number;
        this.securityKey = securityKey;
        this.expirationTime = expirationTime;
        this.privilege = privilege;
        this.privacy = privacy;
        this.special = special;
    }

    /**
     * get device id
     * @return long device id
     */
    public long getId() {
        return id;
    }

    /**
     * device type
     * @return int type
     */
    public int getType() {
        return type;
    }

    /**
     * user profile id
     * @return long profile id
     */
    public long getUserProfileID() {
        return userProfileID;
    }

    /**
     * get device display name
     * @return String device display name
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * set device display name
     * @param displayName display name
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        baseUriInfo.displayName = displayName;
    }

    /**
     * get device local data
     * @return String local data
     */
    public String getLocalProfile() {
        return baseUriInfo.localProfile;
    }

    /**
     * set device local data
     * @param localProfile device local profile info
     */
    public void setLocalProfile(String localProfile) {
        this.baseUriInfo.localProfile = localProfile;
    }

    /**
     * get  profile picture
     * @return profile picture
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * get device sn
     * @return device sn
     */
    public String getDeviceSN() {
        return deviceSN;
    }

    /**
     * set device number
     * @param number device number
     */
    public void setNemoNumber(String number){
        this.number = number;
    }

    /**
     * set device type
     * @param type device type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * set device picture
     * @param avatar device picture
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * get device number
     * @return device number
     */
    public String getNumber() {
        return number;
    }

    /**
     * get security key
     * @return security key
     */
    public String getSecurityKey() {
        return securityKey;
    }

    /**
     * expire time
     * @return expire time
     */
    public long getExpirationTime() {
        return expirationTime;
    }

    /**
     * device privilege
     * @return privilege
     */
    public int getPrivilege() {
        return privilege;
    }

    /**
     * whether set privacy mode
     * @return true or false
     */
    public boolean isPrivacy() {
        return privacy;
    }

    /**
     * whether is special device
     * @return true or false
     */
    public boolean isSpecial() {
        return special;
    }
}
