/*
 * Read-only view of the created meeting's number and password; the class declares no setters.
 */
package com.valvirex.sdk.model;

/**
 * The meeting the server created for a create-meeting request.
 */
public class OpenApiConf {

    private String meetingNumber;
    private String password;

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getPassword() {
        return password;
    }
}
