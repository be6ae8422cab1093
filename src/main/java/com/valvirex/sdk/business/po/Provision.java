/*
 * A plain settings holder for a call client: each private field starts at a default and is read or
 * replaced through its own getter and setter, with no validation or shared state. Media fields
 * cover call rate, call mode, frame rates and resolutions in the send (Tx) and receive (Rx)
 * directions. The ICE fields and the two link limits are stored as given. Nothing in the class
 * checks the values against each other or against the MIN/MAX constants.
 */
package com.valvirex.sdk.business.po;

import com.valvirex.shared.DeviceType;

public class Provision {

    private String uri;
    private String displayName;
    private String swVersion;
    private int /*bit rate*/callRate = 512;
    private String callMode = "AUDIO_VIDEO";
    private int /*frame rate*/maxFrameRateTx = 15;
    private int /*frame rate*/maxFrameRateRx = 15;
    /**
     * The Tx default is smaller than the Rx default, and both are opaque strings that nothing here
     * parses.
     */
    private String maxResolutionTx = "320_180";
    private String maxResolutionRx = "640_360";
    private boolean enableDba = true;
    private DeviceType deviceType = DeviceType.SOFT;
    /**
     * Zero is the default until setDeviceId is called, so a reader cannot tell it apart from a
     * real id of zero.
     */
    private long deviceId = 0;

    private boolean enableIce = true;
    /**
     * The empty string, not null, is the default when no STUN server is configured.
     */
    private String stunServer = "";
    /**
     * The defaults 500, 5 and 16 are passed through unchanged by the setters below.
     */
    private int iceRto = 500;
    private int iceRc = 5;
    private int iceRm = 16;

    /**
     * 512 * 1000 = 512000 and 10 * 1024 * 1000 = 10240000; both are computed in int arithmetic,
     * which fits well below overflow.
     */
    public static final long MIN_KEY_DBA_UP_AND_DOWN = 512 * 1000;
    public static final long MAX_KEY_DBA_UP_AND_DOWN = 10 * 1024 * 1000;
    /**
     * Both link limits start at the maximum, and the setters store any long, including values
     * outside MIN..MAX or negative ones.
     */
    private long KEY_DBA_DOWN_LINK_LIMIT = MAX_KEY_DBA_UP_AND_DOWN;
    private long KEY_DBA_UP_LINK_LIMIT = MAX_KEY_DBA_UP_AND_DOWN;

    private String location = "";

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSoftwareVersion() {
        return swVersion;
    }

    /**
     * The public name says softwareVersion, but the value is stored in the field swVersion.
     */
    public void setSoftwareVersion(String softwareVersion) {
        this.swVersion = softwareVersion;
    }

    public String getStunServer() {
        return stunServer;
    }

    public void setStunServer(String stunServer) {
        this.stunServer = stunServer;
    }

    public int getIceRto() {
        return iceRto;
    }

    public void setIceRto(int iceRto) {
        this.iceRto = iceRto;
    }

    public int getIceRc() {
        return iceRc;
    }

    public void setIceRc(int iceRc) {
        this.iceRc = iceRc;
    }

    public int getIceRm() {
        return iceRm;
    }

    public void setIceRm(int iceRm) {
        this.iceRm = iceRm;
    }

    public int getCallRate() {
        return callRate;
    }

    public void setCallRate(int callrate) {
        this.callRate = callrate;
    }

    public String getCallMode() {
        return callMode;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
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
    
    /**
     * @return the enableIce
     */
    public boolean isEnableIce() {
        return enableIce;
    }

    /**
     * @param enableIce the enableIce to set
     */
    public void setEnableIce(boolean enableIce) {
        this.enableIce = enableIce;
    }

    /**
     * @return the enableDba
     */
    public boolean isEnableDba() {
        return enableDba;
    }

    /**
     * @param enableDba the enableDba to set
     */
    public void setEnableDba(boolean enableDba) {
        this.enableDba = enableDba;
    }

    /**
     * Returns the send-side resolution, the same value as getMaxResolutionTx. It has no setter of
     * its own and changes only through setMaxResolutionTx.
     */
    public String getMaxResolution() {
        return maxResolutionTx;
    }

    public String getMaxResolutionRx() {
        return maxResolutionRx;
    }

    public void setMaxResolutionRx(String maxResolutionRx) {
        this.maxResolutionRx = maxResolutionRx;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getKEY_DBA_DOWN_LINK_LIMIT() {
        return KEY_DBA_DOWN_LINK_LIMIT;
    }

    public void setKEY_DBA_DOWN_LINK_LIMIT(long KEY_DBA_DOWN_LINK_LIMIT) {
        this.KEY_DBA_DOWN_LINK_LIMIT = KEY_DBA_DOWN_LINK_LIMIT;
    }

    public long getKEY_DBA_UP_LINK_LIMIT() {
        return KEY_DBA_UP_LINK_LIMIT;
    }

    public void setKEY_DBA_UP_LINK_LIMIT(long KEY_DBA_UP_LINK_LIMIT) {
        this.KEY_DBA_UP_LINK_LIMIT = KEY_DBA_UP_LINK_LIMIT;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
