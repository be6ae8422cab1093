/*
 * Holds the data returned after a successful login: identity fields come from the six-argument
 * constructor or from setters, and server addresses and media settings are filled in one at a time
 * through setters. Only the six identity fields have getters, and toString prints a subset of the
 * fields for diagnostics.
 */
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
    private boolean annonymous;
    private String extId;
    private String serverIp;
    private int framerate;
    private String resolution;
    private int rxFramerate;
    private String rxResolution;
    private String mediaServerAddr;
    private String mcuServerIp;
    private String vpntServerIp;
    private String pstnServerIp;

    /**
     * Leaves deviceType at 2 and every other field at its Java default (0, false or null).
     * deviceType and deviceUri have no setters, so an object built here keeps those two values.
     */
    public LoginResponseData() {
    }

    /**
     * Fields not taken here (annonymous, extId, server addresses, frame rates, resolutions) stay
     * at their defaults until their setters are called.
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
     * Writes deviceId, the value returned by getDeviceId, even though the setter's name differs
     * from the getter's.
     */
    public void setId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Writes deviceDisplayName, the value read back by getDeviceDisplayName.
     */
    public void setName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    /**
     * Writes callNumber, the value read back by getCallNumber.
     */
    public void setNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setAnnonymous(boolean annonymous) {
        this.annonymous = annonymous;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    /**
     * The frame rate, resolution and receive settings set here have no getters and are not printed
     * by toString, so nothing in this class reads them back.
     */
    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRxFramerate(int rxFramerate) {
        this.rxFramerate = rxFramerate;
    }

    public void setRxResolution(String rxResolution) {
        this.rxResolution = rxResolution;
    }

    public void setMediaServerAddr(String mediaServerAddr) {
        this.mediaServerAddr = mediaServerAddr;
    }

    public void setMcuServerIp(String mcuServerIp) {
        this.mcuServerIp = mcuServerIp;
    }

    public void setVpntServerIp(String vpntServerIp) {
        this.vpntServerIp = vpntServerIp;
    }

    public void setPstnServerIp(String pstnServerIp) {
        this.pstnServerIp = pstnServerIp;
    }

    /**
     * Includes the call number and device URI, so the output should be kept out of logs when those
     * count as sensitive.
     */
    @Override public String toString() {
        // Leaves out framerate, resolution, rxFramerate, rxResolution, vpntServerIp and
        // pstnServerIp, so two objects that differ only in those fields print the same text.
        return "LoginResponseData{" +
                "userId=" + userId +
                ", deviceId=" + deviceId +
                ", deviceType=" + deviceType +
                ", callNumber='" + callNumber + '\'' +
                ", deviceUri='" + deviceUri + '\'' +
                ", deviceDisplayName='" + deviceDisplayName + '\'' +
                ", annonymous=" + annonymous +
                ", extId='" + extId + '\'' +
                ", serverIp='" + serverIp + '\'' +
                ", mediaServerAddr='" + mediaServerAddr + '\'' +
                ", mcuServerIp='" + mcuServerIp + '\'' +
                '}';
    }
}
