/*
 * Mutable SDK configuration. The external id is set at construction; a private cloud address is
 * optional. Defaults are debug off, Info log level, logging on, audio peak meter off and default
 * camera id 1. Every field has a getter and a setter, and toString prints them all.
 */
package com.valvirex.sdk.otf;

import android.log.LogLevel;

/**
 * Sdk config setting
 *
 */
public class Settings {
    private String extID;
    private boolean isDebug = false;
    /**
     * Null unless given to the two-argument constructor or the setter; isPrivateCloudMode depends
     * only on this value.
     */
    private String privateCloudAddress;
    private LogLevel logLevel = LogLevel.LogLevel_Info;
    private boolean enableLog = true;
    private boolean enableAudioPeakMeter;
    /**
     * Any int is accepted; nothing checks the range.
     */
    private int defaultCameraId = 1;

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    /**
     * Leaves the private cloud address null, so private cloud mode is off.
     */
    public Settings(String extID) {
        this.extID = extID;
    }

    /**
     * Passing null or an empty address still leaves private cloud mode off.
     */
    public Settings(String extID, String privateCloudAddress) {
        this.extID = extID;
        this.privateCloudAddress = privateCloudAddress;
    }

    public String getPrivateCloudAddress() {
        return privateCloudAddress;
    }

    /**
     * Set private cloud address
     */
    public void setPrivateCloudAddress(String privateCloudAddress) {
        this.privateCloudAddress = privateCloudAddress;
    }

    /**
     * Check whether private cloud is enabled
     *
     * @return true if enable, otherwise false
     */
    public boolean isPrivateCloudMode() {
        // Null or "" gives false; any non-empty string gives true, including one made only of
        // spaces.
        return privateCloudAddress != null && privateCloudAddress.length() > 0;
    }

    public String getExtID() {
        return extID;
    }

    /**
     * Set the external id
     */
    public void setExtID(String extID) {
        this.extID = extID;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public boolean isEnableAudioPeakMeter() {
        return enableAudioPeakMeter;
    }

    public int getDefaultCameraId() {
        return defaultCameraId;
    }

    public void setDefaultCameraId(int defaultCameraId) {
        this.defaultCameraId = defaultCameraId;
    }

    public void setEnableAudioPeakMeter(boolean enableAudioPeakMeter) {
        this.enableAudioPeakMeter = enableAudioPeakMeter;
    }

    @Override
    public String toString() {
        return "Settings{" +
                "extID='" + extID + '\'' +
                ", isDebug=" + isDebug +
                ", privateCloudAddress='" + privateCloudAddress + '\'' +
                ", logLevel=" + logLevel +
                ", enableLog=" + enableLog +
                ", enableAudioPeakMeter=" + enableAudioPeakMeter +
                ", defaultCameraId=" + defaultCameraId +
                '}';
    }
}
