/*
 * Write-only body filled through setters: login identifier, password, verification code and the
 * new user's profile as a nested RegistrationRequestUser.
 */
package com.valvirex.sdk.rest.model;

/**
 * Body of the register request.
 */
public class RegistrationRequest {
    private String loginIdentifier;
    private String password;
    private String verificationCode;
    private RegistrationRequestUser user;

    public void setLoginIdentifier(String loginIdentifier) {
        this.loginIdentifier = loginIdentifier;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setUser(RegistrationRequestUser user) {
        this.user = user;
    }
}
