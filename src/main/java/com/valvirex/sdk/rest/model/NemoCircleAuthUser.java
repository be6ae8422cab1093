/*
 * Read-only record filled from a server reply; its getters only return the fields as they were
 * set.
 */
package com.valvirex.sdk.rest.model;

import java.util.List;

/**
 * A user added to or removed from a nemo circle, with the rules granted to it.
 */
public class NemoCircleAuthUser {

    /** user ID */
    private long id;

    private String displayName;

    /** profile picture url */
    private String picture;

    /**
     * Nothing here gives it a default, so it is null when the reply carries no rules.
     */
    private List<CommunityRules> authorityRules;

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPicture() {
        return picture;
    }

    public List<CommunityRules> getAuthorityRules() {
        return authorityRules;
    }
}
