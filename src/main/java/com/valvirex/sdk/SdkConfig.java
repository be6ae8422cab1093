/*
 * Picks the server host name. A private-cloud address from PrivateCloudUtils wins when that mode
 * is on; otherwise the devMode flag set through setDebug chooses one of two fixed hosts.
 */
package com.valvirex.sdk;

import android.utils.PrivateCloudUtils;

/**
 * 配置服务器地址
 */
public class SdkConfig {

    /**
     * Starts as false, so the cloud host is used until setDebug(true) is called.
     */
    private static boolean devMode;

    public static void setDebug(boolean devMode) {
        SdkConfig.devMode = devMode;
    }
    /**
     * A private-cloud address, when set, wins over the devMode choice between the two built-in hosts.
     */
    public static String getHost() {
        if (PrivateCloudUtils.isPrivateCloudMode()) {
            return PrivateCloudUtils.getPrivateCloudAddress();
        }

        return devMode ? "dev.meetingcloud.example" : "cloud.meetingcloud.example";
    }

    public static String getDefaultServerAddress() {
        return getHost();
    }
}
