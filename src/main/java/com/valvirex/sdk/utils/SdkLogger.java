/*
 * Starts the native call SDK and forwards log lines to it, both through CallSdkJni.invokeSdk.
 * initSdk packs device details and log locations into JSON sent as the "initSDK" command; log
 * sends each line as "uilog".
 */
package com.valvirex.sdk.utils;

import android.log.ISdkLog;
import android.log.LogLevel;
import android.log.LogSettings;
import android.os.Build;
import android.os.Environment;

import com.valvirex.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import vulture.module.call.sdk.CallSdkJni;

public class SdkLogger implements ISdkLog {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static SdkLogger INSTANCE = new SdkLogger();

    public static SdkLogger getInstance() {
        return INSTANCE;
    }

    private SdkLogger() {
    }

    public void initSdk(String initJson, LogLevel logLevel, boolean enableClientTracer) {
        CallSdkJni.invokeSdk("initSDK", buildInitJson(initJson, logLevel, enableClientTracer));
    }

    private String buildInitJson(String initJson, LogLevel logLevel, boolean enableClientTracer) {
        // The log folder sits under shared external storage, named by LogSettings, and is created
        // with its parents when absent.
        File logfolder = Environment.getExternalStoragePublicDirectory(LogSettings.getFolderName());
        if (!logfolder.exists()) {
            logfolder.mkdirs();
        }
        File logFile = new File(logfolder, LogSettings.getFileName());

        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("sysType", "SYS_TYPE_ANDROID_SDK");
        infoMap.put("osVersion", Build.VERSION.RELEASE);
        // The initJson argument becomes the software version value; it is not parsed or merged
        // into the map.
        infoMap.put("swVersion", initJson);
        infoMap.put("deviceModel", Build.BRAND + Build.MODEL);
        infoMap.put("logPath", logFile.getAbsolutePath());
        infoMap.put("logLevel", logLevel);
        infoMap.put("enableUserLog", enableClientTracer);
        infoMap.put("sdkFolder", logfolder.getAbsolutePath());

        return JsonUtil.toJson(infoMap);
    }

    @Override public void log(LogLevel level, String log) {
        // The payload is the level's value, a comma, then the text: level value v with "hi" gives
        // "v,hi".
        CallSdkJni.invokeSdk("uilog", level.getValue() + "," + log);
    }
}
