package com.valvirex.shared.call;

/**
 * Body of the register message sent on the push connection; Gson field names are the JSON keys.
 */
public class RegisterVersionInfo {
    private int version;
    private long floor;
    private String hwVersion;
    private String osVersion;
    private String sysType;
    private String appType;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setFloor(long floor) {
        this.floor = floor;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSysType(String sysType) {
        this.sysType = sysType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
