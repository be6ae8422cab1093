/*
 * Read-only credentials returned for a created user. toString prints only the user name, so
 * logging it leaves out the password.
 */
package com.valvirex.sdk.module.rest.model;

/**
 * Account the server created for an external user; it logs in with these credentials.
 */
public class CreateUserResponse {
    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "CreateUserResponse{userName='" + userName + "'}";
    }
}
