package com.valvirex.sdk.module.data;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

/**
 * Plain data holder for one user; displayName is mirrored in baseUriInfo the same way as in
 * UserDevice.
 */
@Keep
public class UserProfile {
    public long id;
    public String displayName;
    public String cellPhone;
    @NonNull public BaseUriInfo baseUriInfo;
    public static final String PROFILE_PICTURE_FIELD = "profilePicture";
    public String profilePicture;//头像
    public boolean debug;
    public boolean privacy;
    public boolean isAdmin;
    public boolean special;
    public boolean hasObserverPermission;

    public UserProfile() {
    }

    /**
     * cellPhone is seeded from baseUriInfo.number here, while the longer constructor takes it as
     * an argument.
     */
    public UserProfile(long id, @NonNull BaseUriInfo baseUriInfo) {
        this.id = id;
        this.displayName = baseUriInfo.displayName;
        this.cellPhone = baseUriInfo.number;
        this.baseUriInfo = baseUriInfo;
    }

    /**
     * baseUriInfo must be non-null, since displayName is read from it straight away.
     */
    public UserProfile(long id, @NonNull BaseUriInfo baseUriInfo, String cellPhone,
               String profilePicture, boolean debug, boolean privacy, boolean hasObserverPermission, boolean isAdmin, boolean special) {
        this.id = id;
        this.displayName = baseUriInfo.displayName;
        this.baseUriInfo = baseUriInfo;
        this.cellPhone = cellPhone;
        this.profilePicture = profilePicture;
        this.debug = debug;
        this.privacy = privacy;
        this.hasObserverPermission = hasObserverPermission;
        this.isAdmin = isAdmin;
        this.special = special;
    }

    public boolean isHasObserverPermission() {
        return hasObserverPermission;
    }

    /**
     * get user Id
     * @return user Id
     */
    public long getId() {
        return id;
    }

    /**
     * set user Id
     * @param id user Id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * set user display name
     * @param displayName user display name
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        baseUriInfo.displayName = displayName;
    }

    /**
     * get user display name
     * @return user display name
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * set user cell phone number
     * @param cellPhone cell phone number
     */
    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    /**
     * get user cell phone
     * @return user cell phone
     */
    public String getCellPhone() {
        return cellPhone;
    }

    /**
     * get user profile image
     * @return user profile image
     */
    public String getProfilePicture() {
        return profilePicture;
    }

    /**
     * set user profile picture
     * @param profilePicture user profile picture
     */
    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    /**
     * get user local profile info
     * @return user local profile info
     */
    public String getLocalProfile() {
        return baseUriInfo.localProfile;
    }

    /**
     * set user local profile info
     * @param localProfile local profile info
     */
    public void setLocalProfile(String localProfile) {
        this.baseUriInfo.localProfile = localProfile;
    }

    /**
     * whether open debug mode
     * @return true or false
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * whether set privacy
     * @return true or false
     */
    public boolean isPrivacy() {
        return privacy;
    }

    /**
     * whether is admin
     * @return true or false
     */
    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * whether is special user
     * @return true or false
     */
    public boolean isSpecial() {
        return special;
    }
}
