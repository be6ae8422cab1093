/*
 * Holds the setup values for a call client. The constructor takes four identity values, final
 * fields fix the rate, ICE and bandwidth settings, and the media and feature options can be read
 * and changed through getters and setters. Every field except the identity ones starts from a
 * class constant or literal, so a new instance is usable without any setter call.
 */
package com.valvirex.module.call.data;

import android.support.annotation.Keep;

@Keep
public class Provision {

    /**
     * The maximum, 10240000, is exactly 20 times the minimum, 512000.
     */
    public static final long MAX_KEY_DBA_UP_AND_DOWN = 10240000L;  // up and down

    public static final long MIN_KEY_DBA_UP_AND_DOWN = 512000L;
    public final static int DEFAULT_CALL_RATE = 1024;
    public final static int DEFAULT_FRAME_RATE = 30;
    /**
     * Resolution strings are width, underscore, height, so 1280_720 means 1280 by 720.
     */
    public static final String RESOLUTION_720P = "1280_720";
    public static final String RESOLUTION_360P = "640_360";
    public final static String DEFAULT_MAX_RESOLUTION = RESOLUTION_720P;
    public final static String DEFAULT_MAX_RESOLUTION_RX = RESOLUTION_720P;
    public static final boolean DEFAULT_ENABLE_ICE = false;
    public static final boolean DEFAULT_ENABLE_DBA = true;
    public static final String DEFAULT_STUN_SERVER = "";
    public static final int DEFAULT_ICE_RTO = 500;
    public static final int DEFAULT_ICE_RC = 5;
    public static final int DEFAULT_ICE_RM = 16;
    /**
     * Unlike the int CALL_MODE_AUDIO_VIDEO in Enums and the CallMode_AudioVideo text that CallInfo
     * checks, this is a plain string, and the callMode field below takes it.
     */
    public static final String CALL_MODE_AUDIO_VIDEO = "AUDIO_VIDEO";
    /**
     * These four are set once in the constructor and cannot change afterward.
     */
    public final String uri;
    public final String displayName;
    public final long userId;
    public final long deviceId;
    /**
     * Final fields with initializers have no setter, so every instance carries the same values,
     * for example callRate 1024, enableDba true and iceRc 5.
     */
    public final int deviceSubType = 0;
    public final String serviceNumber = "";
    public final int feccOri = 0;
    public final int callRate = DEFAULT_CALL_RATE;
    public final String callMode = CALL_MODE_AUDIO_VIDEO;
    //默认最大收发帧率是30，分辨率1280*720.
    private int maxFrameRateTx = DEFAULT_FRAME_RATE;
    private int maxFrameRateRx = DEFAULT_FRAME_RATE;
    private String maxResolutionTx = DEFAULT_MAX_RESOLUTION;
    private String maxResolutionRx = DEFAULT_MAX_RESOLUTION_RX;
    /**
     * Starts at 5; setMaxRecvVideo stores any int, zero or negative included, without a check.
     */
    private int maxRecvVideo = 5;
    public final boolean enableDba = DEFAULT_ENABLE_DBA;
    /**
     * Public and also reachable through getDeviceType and setDeviceType, so either path can change
     * it.
     */
    public String deviceType = Enums.DEVICE_TYPE_HARD;
    private boolean enableIce = DEFAULT_ENABLE_ICE;
    public final String stunServer = DEFAULT_STUN_SERVER;
    public final int iceRto = DEFAULT_ICE_RTO;
    public final int iceRc = DEFAULT_ICE_RC;
    public final int iceRm = DEFAULT_ICE_RM;
    private boolean enableMulti720P = false;
    private boolean enableOpus = false;
    private boolean uiNeedRoster = true;
    private boolean toggleCustomLayout = false;
    public String location = "";
    private String matrixApplicationServer;
    /**
     * Held as text, starting as the string false rather than a boolean.
     */
    private String enableFaceDetect = "false";
    /**
     * Stays null until setSecurityKey is called, as does matrixApplicationServer until its own
     * setter runs.
     */
    private String securityKey;
    /**
     * Starts as {}, the text of an empty JSON object, and RemoteSDKConfig below starts the same
     * way.
     */
    private String mediaConfig = "{}";
    //sdk 自定义参数
    private String RemoteSDKConfig = "{}";

    /**
     * Takes only the identity values; all options keep their defaults until a setter changes them.
     */
    public Provision(String uri, String displayName, long userId, long deviceId) {
        this.uri = uri;
        this.displayName = displayName;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getMaxFrameRateTx() {
        return maxFrameRateTx;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }


    /**
     * Like the other setters here, it stores the value as given, with no range check.
     */
    public void setMaxFrameRateTx(int maxFrameRateTx) {
        this.maxFrameRateTx = maxFrameRateTx;
    }

    public int getMaxFrameRateRx() {
        return maxFrameRateRx;
    }

    public void setMaxFrameRateRx(int maxFrameRateRx) {
        this.maxFrameRateRx = maxFrameRateRx;
    }

    public String getMaxResolutionTx() {
        return maxResolutionTx;
    }

    public void setMaxResolutionTx(String maxResolutionTx) {
        this.maxResolutionTx = maxResolutionTx;
    }

    public String getMaxResolutionRx() {
        return maxResolutionRx;
    }

    public void setMaxResolutionRx(String maxResolutionRx) {
        this.maxResolutionRx = maxResolutionRx;
    }

    public boolean isEnableIce() {
        return enableIce;
    }

    public void setEnableIce(boolean enableIce) {
        this.enableIce = enableIce;
    }

    public boolean isEnableOpus() {
        return enableOpus;
    }

    public void setEnableOpus(boolean enableOpus) {
        this.enableOpus = enableOpus;
    }

    public boolean isEnableMulti720P() {
        return enableMulti720P;
    }

    public void setEnableMulti720P(boolean enableMulti720P) {
        this.enableMulti720P = enableMulti720P;
    }

    public int getMaxRecvVideo() {
        return maxRecvVideo;
    }

    public void setMaxRecvVideo(int maxRecvVideo) {
        this.maxRecvVideo = maxRecvVideo;
    }

    public boolean getToggleCustomLayout() {
        return toggleCustomLayout;
    }

    public String getEnableFaceDetect() {
        return enableFaceDetect;
    }

    public void setEnableFaceDetect(String enableFaceDetect) {
        this.enableFaceDetect = enableFaceDetect;
    }

    public void setToggleCustomLayout(boolean toggleCustomLayout) {
        this.toggleCustomLayout = toggleCustomLayout;
    }

    public String getMatrixApplicationServer() {
        return matrixApplicationServer;
    }

    public void setMatrixApplicationServer(String matrixApplicationServer) {
        this.matrixApplicationServer = matrixApplicationServer;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getRemoteSDKConfig() {
        return RemoteSDKConfig;
    }

    /**
     * The field name starts with a capital R, so it differs from the parameter only by case and is
     * assigned without this.
     */
    public void setRemoteSDKConfig(String remoteSDKConfig) {
        RemoteSDKConfig = remoteSDKConfig;
    }

    public String getMediaConfig() {
        return mediaConfig;
    }

    public void setMediaConfig(String mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

}
