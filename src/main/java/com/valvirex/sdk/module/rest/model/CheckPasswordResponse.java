/*
 * Plain holder pairing an int response code, zero until set, with an optional Exception; each
 * getter returns whatever its setter last stored.
 */
package com.valvirex.sdk.module.rest.model;

public class CheckPasswordResponse {
    private int responseCode;
    private Exception error;

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Exception getError() {
        return error;
    }
}
