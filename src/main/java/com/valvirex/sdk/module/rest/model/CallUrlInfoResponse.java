/*
 * Holds the result of the call-URL lookup, filled from the JSON response body by
 * RestService.toCallUrlInfo. Fields are exposed through plain getters and setters, and toString
 * prints all eight fields for logging.
 */
package com.valvirex.sdk.module.rest.model;

public class CallUrlInfoResponse {

    /**
     * Fixed labels for number kinds; the shown code does not compare them with numberType.
     */
    public static final String CALL_URL_INFO_TYPE_CONFERENCE   = "CONFERENCE";
    public static final String CALL_URL_INFO_TYPE_VIRTUALNEMO  = "VIRTUALNEMO";
    public static final String CALL_URL_INFO_TYPE_NEMO         = "NEMO";
    public static final String CALL_URL_INFO_TYPE_APP          = "APP";
    public static final String CALL_URL_INFO_TYPE_PSTN         = "PSTN";
    public static final String CALL_URL_INFO_TYPE_H323         = "H323";
    public static final String CALL_URL_INFO_TYPE_UNKNOWN      = "UNKNOWN";


    private String callUrl;
    private String callNumber;
    private String avatar;
    private String displayName;
    private String numberType;
    /**
     * Stays false unless set.
     */
    private boolean enablePwd;
    /**
     * Stored as a primitive long: the getter always returns a boxed value, and passing null to the
     * setter throws NullPointerException on unboxing.
     */
    private long deviceId;
    private String dialNumber;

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

    public Long getDeviceId() {
        return deviceId;
    }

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


    /**
     * Labels the output "CallUrlInfoRestData"; string fields are wrapped in single quotes, and
     * unset ones print as null.
     */
    @Override
    public String toString() {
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
