/*
 * Holds the same circle data as NemoCircle in plain form: nemo and manager objects, plus ordinary
 * lists of CommunityUser and CommunityNemo entries in place of ORMLite foreign collections.
 * Nothing here is persisted or validated, and every field stays null or 0 until its setter runs.
 */
package com.valvirex.sdk.rest.model;

import java.util.List;

/**
 * circle user + nemo
 * 
 */
public class NemoCircleRestData {

    /** user circle id */
    private long id;

    /** nemo */
    private UserDevice nemo;

    /** manger */
    private UserProfile manager;

    /** nemo users */
    private List<CommunityUser> users;

    /** related nemos */
    private List<CommunityNemo> nemos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserDevice getNemo() {
        return nemo;
    }

    public void setNemo(UserDevice nemo) {
        this.nemo = nemo;
    }

    public UserProfile getManager() {
        return manager;
    }

    public void setManager(UserProfile manager) {
        this.manager = manager;
    }

    public List<CommunityUser> getUsers() {
        return users;
    }

    public void setUsers(List<CommunityUser> users) {
        this.users = users;
    }

    public List<CommunityNemo> getNemos() {
        return nemos;
    }

    public void setNemos(List<CommunityNemo> nemos) {
        this.nemos = nemos;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, so a list that was never set shows as null.
        return "NemoCircleRestData [id=" + id + ", nemo=" + nemo + ", manager=" + manager + ", users=" + users
                + ", nemos=" + nemos + "]";
    }

}
