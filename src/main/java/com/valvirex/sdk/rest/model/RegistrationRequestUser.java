/*
 * Write-only profile nested in a RegistrationRequest; each setter fills one field, and fields
 * never set keep Java defaults such as 0 for id and false for debug.
 */
package com.valvirex.sdk.rest.model;

/**
 * The new user's profile inside a register request.
 */
public class RegistrationRequestUser {
    private long id;
    private String displayName;
    private String cellPhone;
    private String profilePicture;
    private boolean debug;

    public void setId(long id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
