package com.valvirex.sdk.rest.model;

import java.util.List;

/**
 * authority for nemo
 * 
 */
public class NemoCircleAuthDevice {

    /** nemo ID */
    private long id;

    /** device display name */
    private String displayName;

    /**
     * Rules granted for this nemo; may be null when not provided.
     */
    private List<CommunityRules> authorityRules;
    
    /** nemo owner name */
    private String adminDisplayName;

    /**
     * Kept as a string, so leading zeros or non-digit characters survive.
     */
    private String nemoNumber;

    /** avatar url */
    private String avatar;

    /**
     * Plain data holder with no parcel or database support; it travels only as an ordinary object.
     */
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
     * @return the authorityRules
     */
    public List<CommunityRules> getAuthorityRules() {
        return authorityRules;
    }

    /**
     * @param authorityRules
     *            the authorityRules to set
     */
    public void setAuthorityRules(List<CommunityRules> authorityRules) {
        this.authorityRules = authorityRules;
    }

    /**
     * @return the adminDisplayName
     */
    public String getAdminDisplayName() {
        return adminDisplayName;
    }

    /**
     * @param adminDisplayName the adminDisplayName to set
     */
    public void setAdminDisplayName(String adminDisplayName) {
        this.adminDisplayName = adminDisplayName;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
