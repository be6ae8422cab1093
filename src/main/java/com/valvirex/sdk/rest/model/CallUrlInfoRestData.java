/*
 * Carries what is known about a call URL or number: the URL, call and dial numbers, avatar,
 * display name, a number type code, whether a password is enabled, and a device id. It has no
 * logic beyond accessors and a toString that prints every field.
 */
package com.valvirex.sdk.rest.model;

public class CallUrlInfoRestData {
    private String callUrl;
    private String callNumber;
    private String avatar;
    private String displayName;
    /**
     * Plain string with no check, so it can hold values beyond the CALL_URL_INFO_TYPE constants
     * listed below.
     */
    private String numberType;
    private boolean enablePwd;
    /**
     * Primitive, so it reads 0 until set, while its accessors use Long.
     */
    private long deviceId;
    private String dialNumber;

    public final static String CALL_URL_INFO_TYPE_CONFERENCE = "CONFERENCE";
    public final static String CALL_URL_INFO_TYPE_VIRTUALNEMO = "VIRTUALNEMO";
    public final static String CALL_URL_INFO_TYPE_NEMO = "NEMO";
    public final static String CALL_URL_INFO_TYPE_APP = "APP";
    public final static String CALL_URL_INFO_TYPE_PSTN = "PSTN";
    public final static String CALL_URL_INFO_TYPE_H323 = "H323";
    public final static String CALL_URL_INFO_TYPE_UNKNOWN = "UNKNOWN";

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCallUrl() {
        return callUrl;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNumberType() {
        return numberType;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    /**
     * Boxes the primitive field, so this never returns null.
     */
    public Long getDeviceId() {
        return deviceId;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isEnablePwd() {
        return enablePwd;
    }

    public void setEnablePwd(boolean enablePwd) {
        this.enablePwd = enablePwd;
    }

    public String getDialNumber() {
        return dialNumber;
    }

    public void setDialNumber(String dialNumber) {
        this.dialNumber = dialNumber;
    }

    @Override
    public String toString() {
        // Includes both callNumber and dialNumber; string fields are quoted, and null ones print
        // as null.
        return "CallUrlInfoRestData{" +
                "callUrl='" + callUrl + '\'' +
                ", callNumber='" + callNumber + '\'' +
                ", avatar='" + avatar + '\'' +
                ", displayName='" + displayName + '\'' +
                ", numberType='" + numberType + '\'' +
                ", enablePwd=" + enablePwd +
                ", deviceId=" + deviceId +
                ", dialNumber='" + dialNumber + '\'' +
                '}';
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }
}
