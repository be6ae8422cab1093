/*
 * Routes SDK logging into the native call layer through one shared instance. initSdkLog sends a
 * JSON setup of system type, OS and app versions, device model, log level and log paths to the
 * native "initSDK" entry. log forwards each line through the native "uilog" entry.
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

public class SdkLogImpl implements ISdkLog {

    private static SdkLogImpl instance = new SdkLogImpl();

    private SdkLogImpl() {
    }

    public static SdkLogImpl getInstance() {
        return instance;
    }

    @Override
    public void initSdkLog(String versionName) {
        CallSdkJni.invokeSdk("initSDK", getInitSdkLogParams(versionName));
    }

    private String getInitSdkLogParams(String versionName) {
        String result = null;

        // The log folder sits under public external storage and is created if missing; the log
        // file and the debug and SDK folders all point into it.
        File logDirFile = Environment.getExternalStoragePublicDirectory(LogSettings.getFolderName());
        if (!logDirFile.exists()) {
            logDirFile.mkdirs();
        }
        File logFile = new File(logDirFile, LogSettings.getFileName());

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("sysType", "SYS_TYPE_ANDROID_APP");
        paramsMap.put("osVersion", Build.VERSION.RELEASE);
        paramsMap.put("swVersion", versionName);
        // Brand and model are joined with no separator; brand "ab" and model "C1" give "abC1".
        paramsMap.put("deviceModel", Build.BRAND + Build.MODEL);
        paramsMap.put("logPath", logFile.getAbsolutePath());
        paramsMap.put("logLevel", LogLevel.LogLevel_Debug);
        paramsMap.put("mpDebugFolder", logDirFile.getAbsolutePath());
        paramsMap.put("sdkFolder", logDirFile.getAbsolutePath());
        result = JsonUtil.toJson(paramsMap);

        return result;
    }

    @Override
    public void log(LogLevel logLevel, String msg) {
        // Sends the level's numeric value, a comma, then the message; a level value of 3 and the
        // message "hi" give "3,hi".
        CallSdkJni.invokeSdk("uilog", (logLevel.getValue() + "," + msg));
    }
}
