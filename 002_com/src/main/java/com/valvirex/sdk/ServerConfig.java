package com.valvirex.sdk;

import android.utils.e;

/**
 * 配置服务器地址
 */
public class ServerConfig {

    private static boolean devMode;

    public static void setDevMode(boolean devMode) {
        ServerConfig.devMode = devMode;
    }
    /**
     * An override reported by e.a() wins over the devMode choice between the two built-in hosts.
     */
    public static String getHost() {
        if (e.a()) {
            return e.b();
        }

        return devMode ? "dev.meetingcloud.example" : "cloud.meetingcloud.example";
    }
}
