/*
 * Holds SDK start-up options: an extID, debug and login-mode flags, and an optional private cloud
 * address whose presence turns on private cloud mode.
 */
package com.valvirex.sdk.model;

public class Settings {

    private String extID;
    private boolean isDebug;
    private boolean isLoginMode;
    private String privateCloudAddress;

    /**
     * Leaves extID and privateCloudAddress null and both flags false.
     */
    public Settings(){}

    /**
     * privateCloudAddress stays null here, so isPrivateCloudMode returns false until
     * setPrivateCloudAddress is called.
     */
    public Settings(String extID, boolean isDebug, boolean isLoginMode) {
        this.extID = extID;
        this.isDebug = isDebug;
        this.isLoginMode = isLoginMode;
    }

    /**
     * For isPrivateCloudMode, passing null or an empty address has the same effect as using the
     * three-argument constructor.
     */
    public Settings(String extID, boolean isDebug, boolean isLoginMode,String privateCloudAddress) {
        this.extID = extID;
        this.isDebug = isDebug;
        this.isLoginMode = isLoginMode;
        this.privateCloudAddress=privateCloudAddress;

    }

    public String getPrivateCloudAddress() {
        return privateCloudAddress;
    }

    public void setPrivateCloudAddress(String privateCloudAddress) {
        this.privateCloudAddress = privateCloudAddress;
    }

    public boolean isPrivateCloudMode() {
        // Null or an empty string gives false; any other string, even a single space, gives true.
        return privateCloudAddress != null && privateCloudAddress.length() > 0;
    }

    public String getExtID() {
        return extID;
    }

    public void setExtID(String extID) {
        this.extID = extID;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isLoginMode() {
        return isLoginMode;
    }

    public void setLoginMode(boolean loginMode) {
        isLoginMode = loginMode;
    }

    @Override
    public String toString() {
        return "Settings{" +
                "extID='" + extID + '\'' +
                ", isDebug=" + isDebug +
                ", isLoginMode=" + isLoginMode +
                ", privateCloudAddress='" + privateCloudAddress + '\'' +
                '}';
    }
}
