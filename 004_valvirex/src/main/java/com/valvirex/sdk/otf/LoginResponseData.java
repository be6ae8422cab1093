package com.valvirex.sdk.otf;

/**
 * 登录成功返回的数据
 */

public class LoginResponseData {
    private long userId;
    private long deviceId;
    /**
     * Overwritten by every constructor call, so the value 2 only holds until the constructor runs.
     */
    private int deviceType= 2;
    private String callNumber;
    private String deviceUri;
    private String deviceDisplayName;

    /**
     * All fields are set once here and the class has no setters, so an instance does not change
     * after construction.
     */
    public LoginResponseData(long userId, long deviceId, int deviceType, String callNumber, String deviceUri, String deviceDisplayName) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.callNumber = callNumber;
        this.deviceUri = deviceUri;
        this.deviceDisplayName = deviceDisplayName;
    }

    public long getUserId() {
        return userId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getDeviceUri() {
        return deviceUri;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    /**
     * Includes the call number and device URI, so the output should be kept out of logs when those
     * count as sensitive.
     */
    @Override public String toString() {
        return "LoginResponseData{" +
                "userId=" + userId +
                ", deviceId=" + deviceId +
                ", deviceType=" + deviceType +
                ", callNumber='" + callNumber + '\'' +
                ", deviceUri='" + deviceUri + '\'' +
                ", deviceDisplayName='" + deviceDisplayName + '\'' +
                '}';
    }
}
