/*
 * Eager singleton that forwards SDK log setup and log lines to native code through
 * CallSdkJni.sendToSdk. initSdkLog sends an "initSDK" command with a JSON description of the
 * system, software version, log level and log file location, and log sends each message as a
 * "uilog" command.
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
     * Created when the class loads; the private constructor makes getInstance the only way to
     * reach it.
     */
    private static SdkLogger INSTANCE = new SdkLogger();

    private SdkLogger() {
    }

    public static SdkLogger getInstance() {
        return INSTANCE;
    }

    public void initSdkLog(String swVersion, LogLevel logLevel, boolean useUdp) {
        // 通知SDK初始化sdk日志文件
        String cmdName = "initSDK";
        CallSdkJni.sendToSdk(cmdName, buildInitJson(swVersion, logLevel, useUdp));
    }

    private String buildInitJson(String swVersion,LogLevel logLevel,boolean useUdp) {
        // The folder is created with mkdirs when missing, and its path and the log file path
        // inside it are both reported to native code.
        File folder = Environment.getExternalStoragePublicDirectory(LogSettings.getFolderName());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String fName = LogSettings.getFileName();
        File file = new File(folder, fName);
        String filePath = file.getAbsolutePath();

        Map<String,Object> params = new HashMap<>();
        params.put("sysType", "SYS_TYPE_ANDROID_SDK");//系统类型
        params.put("osVersion", Build.VERSION.RELEASE); //系统版本
        params.put("swVersion", swVersion);             //软件版本
        // Brand and model are joined with no separator.
        params.put("deviceModel", Build.BRAND + Build.MODEL);
        params.put("logPath", filePath);
        params.put("logLevel", logLevel);               //日志等级
        params.put("enableUserLog", useUdp);            //是否开启用户日志

        params.put("sdkFolder",folder.getAbsolutePath());//SDK保存内部日志的路径

        return JsonUtil.toJson(params);
    }

    @Override
    public void log(LogLevel level, String msg) {
        String cmdName = "uilog";
        // The payload is the level's numeric value, a comma, then the message, e.g. a level whose
        // getValue() is 3 and "hi" gives "3,hi".
        CallSdkJni.sendToSdk(cmdName, level.getValue() + "," +msg);
    }
}
