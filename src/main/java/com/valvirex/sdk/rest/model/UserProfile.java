/*
 * Stores a user as a database row keyed by the user id, parcels it whole through
 * SerializedParcelable and implements Resource. The setters let callers build or change a profile,
 * and toString prints every field.
 */
package com.valvirex.sdk.rest.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user account (the login user, a contact or a circle member); Gson field names are the JSON keys.
 */
@DatabaseTable
public class UserProfile extends SerializedParcelable implements Resource {
    private static final long serialVersionUID = 4170537317512315131L;

    public static final Creator<UserProfile> CREATOR = creator(UserProfile.class);

    /**
     * The user id is the primary key, so the table holds one row per user id.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String displayName;
    @DatabaseField
    private String cellPhone;
    @DatabaseField
    private String profilePicture;
    /**
     * A plain int with no values named here; it is 0 for a new object.
     */
    @DatabaseField
    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * cellPhone has a setter but no getter; it is still stored and printed by toString.
     */
    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "UserProfile [id=" + id + ", displayName=" + displayName + ", cellPhone=" + cellPhone
                + ", profilePicture=" + profilePicture + ", state=" + state + "]";
    }
}
