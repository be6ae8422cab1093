package com.valvirex.module.call.data;

import android.support.annotation.Keep;

/**
 * provisioning for call.
 */
@Keep
public class Provision {

    //========================default value===========================//
    public static final int DEFAULT_FRAME_RATE = 30;
    /**
     * Resolutions are written as "width_height", as in "1280_720".
     */
    public static final int DEFAULT_CALL_RATE = 1024;
    public static final String RESOLUTION_720P = "1280_720";
    public static final String RESOLUTION_360P = "640_360";
    public static final String DEFAULT_MAX_RESOLUTION = RESOLUTION_720P;
    /**
     * This is equal to RESOLUTION_720P, but it is not used for maxResolutionRx, which starts at
     * DEFAULT_MAX_RESOLUTION.
     */
    public static final String DEFAULT_MAX_RESOLUTION_RX = "1280_720";
    public static final boolean DEFAULT_ENABLE_ICE = false;
    public static final boolean DEFAULT_ENABLE_DBA = true;
    public static final String DEFAULT_STUN_SERVER = "";
    public static final int DEFAULT_ICE_RTO = 500;
    public static final int DEFAULT_ICE_RC = 5;
    public static final int DEFAULT_ICE_RM = 16;

    // default call mode.
    public static final String CALL_MODE_AUDIO_VIDEO = "AUDIO_VIDEO";
    /**
     *     unique id for the caller.
     */
    public final String uri;

    /**
     * caller's name.
     */
    public final String displayName;

    /**
     * called user id.
     */
    public final long userId;


    public final long deviceId;

    /**
     * called device sub type.
     */
    public final int deviceSubType = 0;

    public final String serviceNumber = "";

    public final int feccOri = 0;


    /**
     * call rate of call.
     */
    public final int callRate = DEFAULT_CALL_RATE;

    /**
     * call mode for call, default audio&video.
     */
    public final String callMode = CALL_MODE_AUDIO_VIDEO;

    /**
     * max frame rate for tx.
     */
    private int maxFrameRateTx = 30;
    /**
     * max frame rate for rx.
     */
    private int maxFrameRateRx = 30;

    /**
     * max resolution for tx.
     * the max resolution sent to remote device,
     * in which form as follows "[width]+_+[height]", for example ,480*640 --->"640_480", it need to change the
     * sequence between width and height.
     */
    private String maxResolutionTx = DEFAULT_MAX_RESOLUTION;
    /**
     * max resolution for rx.
     */
    private String maxResolutionRx = DEFAULT_MAX_RESOLUTION;

    /**
     * The maximum number of received video streams defaults to 5, and the setter does not check
     * the range.
     */
    private int maxRecvVideo = 5;

    /**
     * enable dba.
     */
    public final boolean enableDba = DEFAULT_ENABLE_DBA;

    /**
     * deviceType is public and also has accessors, so it can change without going through
     * setDeviceType.
     */
    public String deviceType = Enums.DEVICE_TYPE_HARD;

    /**
     * whether to open ice or not.
     */
    private boolean enableIce = DEFAULT_ENABLE_ICE;
    /**
     * stun server, default is empty.
     */
    public final String stunServer = DEFAULT_STUN_SERVER;
    /**
     * iceRto, default is 500
     */
    public final int iceRto = DEFAULT_ICE_RTO;
    /**
     * iceRc, default is 5
     */
    public final int iceRc = DEFAULT_ICE_RC;
    /**
     * iceRm, default is 16
     */
    public final int iceRm = DEFAULT_ICE_RM;


    /**
     * whether to open to multi stream or not(wide screen)
     */
    private boolean enableMulti720P = false;


    private boolean enableOpus = false;

    /**
     * location, default is empty.
     */
    public final String location = "";


    /**
     * Only the identity fields are set here, and every other field keeps its default.
     */
    public Provision(String uri,String displayName, long userId,long deviceId){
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
}
