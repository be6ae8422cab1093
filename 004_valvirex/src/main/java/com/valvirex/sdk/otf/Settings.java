/*
 * Holds the SDK parameters that NemoSDK.init and connectNemo read: the extId, a debug flag
 * defaulting to false, and an optional private cloud address. Private cloud mode follows the
 * address alone, with no separate switch.
 */
package com.valvirex.sdk.otf;

/**
 * SDK parameters
 */
public class Settings {

    private String extId;

    private boolean debug = false;

    private String privateCloudAddress;

    public Settings(String extID) {
        this.extId = extID;
    }

    /**
     * The externalId argument is stored as the extId.
     */
    public Settings(String externalId, String privateCloudAddress) {
        this.extId = externalId;
        this.privateCloudAddress = privateCloudAddress;
    }

    public String getPrivateCloudAddress() {
        return privateCloudAddress;
    }

    public void setPrivateCloudAddress(String privateCloudAddress) {
        this.privateCloudAddress = privateCloudAddress;
    }

    /**
     * A null or empty address such as "" gives false, which makes init choose one of the built-in
     * servers.
     */
    public boolean isPrivateCloudMode() {
        return privateCloudAddress != null && privateCloudAddress.length() > 0;
    }

    public String getExtID() {
        return extId;
    }

    public void setExtID(String extID) {
        this.extId = extID;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Logged by NemoSDK.init after a successful start.
     */
    @Override
    public String toString() {
        return "Settings{" +
                "extID='" + extId + '\'' +
                ", isDebug=" + debug +
                ", privateCloudAddress='" + privateCloudAddress + '\'' +
                '}';
    }
}
