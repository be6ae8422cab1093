/*
 * Passes logging setup and log lines to the native call SDK through CallSdkJni.invokeSdk. initSdk
 * builds a JSON object describing the device, the software version and the log location, creates
 * the log folder on public external storage if needed, and sends it under "initSDK". log forwards
 * each entry under "uilog".
 */
package com.valvirex.sdk.util;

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

/**
 * sdk of log
 */
public class SdkLogger implements ISdkLog {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static SdkLogger instance = new SdkLogger();

    private SdkLogger() {

    }

    public static SdkLogger getInstance() {
        return instance;
    }

    public void initSdk(String swVersion, LogLevel logLevel, boolean enableUserLog) {
        String infoJson = this.buildInitJson(swVersion, logLevel, enableUserLog);
        CallSdkJni.invokeSdk("initSDK", infoJson);
    }

    private String buildInitJson(String swVersion, LogLevel logLevel, boolean enableUserLog) {
        // The folder is created if it is missing, but the result of mkdirs is not checked, so the
        // paths sent may not exist.
        File sdkFile = Environment.getExternalStoragePublicDirectory(LogSettings.getFolderName());
        if (!sdkFile.exists()) {
            sdkFile.mkdirs();
        }
        File logFile = new File(sdkFile, LogSettings.getFileName());
        String logPath = logFile.getAbsolutePath();
        Map<String, Object> initInfo = new HashMap<>();
        initInfo.put("sysType", "SYS_TYPE_ANDROID_SDK");
        initInfo.put("osVersion", android.os.Build.VERSION.RELEASE);
        initInfo.put("swVersion", swVersion);
        // Brand and model are joined with no separator.
        initInfo.put("deviceModel", Build.BRAND + Build.MODEL);
        initInfo.put("logPath", logPath);
        initInfo.put("logLevel", logLevel);
        initInfo.put("enableUserLog", enableUserLog);
        initInfo.put("sdkFolder", sdkFile.getAbsolutePath());
        return JsonUtil.toJson(initInfo);
    }

    @Override
    public void log(LogLevel logLevel, String tag) {
        // The level value and the text are sent as one string joined by a comma; commas inside the
        // text are not escaped.
        CallSdkJni.invokeSdk("uilog", logLevel.getValue() + "," + tag);
    }
}
