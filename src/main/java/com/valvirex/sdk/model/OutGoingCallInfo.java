/*
 * Holds the number for an outgoing call and an optional password. The needs-password flag is set
 * only by the two-argument constructor.
 */
package com.valvirex.sdk.model;

import android.support.annotation.NonNull;

//带有性质的call info
public class OutGoingCallInfo {

    private String callNumber;

    private String password;

    private boolean isNeedPassword = false;

    public OutGoingCallInfo( @NonNull  String callNumber) {
        this.callNumber = callNumber;
    }

    /**
     * The flag is set to true even if the password passed in is null.
     */
    public OutGoingCallInfo(@NonNull String callNumber, String password) {
        this.callNumber = callNumber;
        this.password = password;
        this.isNeedPassword = true;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    /**
     * Changing the password later does not change isNeedPassword.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isNeedPassword() {
        return isNeedPassword;
    }
}
