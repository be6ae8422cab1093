package com.valvirex.sdk.model;

/**
 * The temporary account the server made for the app's external user; the SDK logs in with it.
 */
public class OpenApiUser {

    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
