/*
 * Mutable bean the app fills in before a call; every field has a plain getter and setter with no
 * checks. id defaults to 0 and the strings to null until they are set.
 */
package com.valvirex.sdk.model;

/**
 * The app's user that makes a call: the account id and security key it logged in with and the
 * name shown to the other side; externalUserId is the app's own id of the user, if any.
 */
public class User {

    private long id;
    /**
     * Read back through getSecurityKey together with getId; the value is stored as given.
     */
    private String securityKey;
    private String displayName;
    /**
     * cellPhone and profilePicture are carried as given; nothing here checks their format.
     */
    private String cellPhone;
    private String profilePicture;
    /**
     * Stays null when the app has no id of its own for the user.
     */
    private String externalUserId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getExternalUserId() {
        return externalUserId;
    }

    public void setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
    }
}
