/*
 * Declares the stored device, call, server and media settings on top of the AudioConfig interface;
 * BaseConfig provides the SharedPreferences implementation. It also holds two constant paths on
 * external storage.
 */
package com.valvirex.sdk.module.config;

import android.os.Environment;

import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;

import vulture.module.audio.AudioConfig;

public interface ConfigStore extends AudioConfig {

    /**
     * Interface fields are implicitly static final, so this path is read from Environment once,
     * when the interface is initialized, and is not refreshed later.
     */
    public String externalStorageDir = Environment.getExternalStorageDirectory().getPath();
    /**
     * Profile pictures go under a dot-prefixed directory on external storage, and the trailing
     * slash lets a file name be appended directly.
     */
    public String profilePictureDir = externalStorageDir + "/.nemo/profile_picture/";



    void setExternalId(String externalId);

    void setCallNumber(String callNumber);

    String getCallNumber();

    String getDeviceNumber();

    void setDeviceNumber(String deviceNumber);

    ServerConfig getServerConfig();

    void setServerConfig(ServerConfig serverConfig);

    String getSecurity();

    void setSecurity(String security);

    void setExtId(String extId);

    long getDeviceId();

    void setDeviceId(long deviceId);

    String getDeviceUri();

    void setDeviceUri(String deviceUri);

    long getAdminId();

    String getDeviceDisplayName();

    void setDeviceDisplayName(String deviceDisplayName);

    void setRxFrameRate(int rxFrameRate);
    int getRxFrameRate();

    void setRxResolution(String rxResolution);
    String getRxResolution();

    void setTxFrameRate(int txFrameRate);
    int getTxFrameRate();

    void setTxResolution(String txResolution);
    String getTxResolution();

    boolean isEnableIce();
    boolean isEnableMulti720P();
    boolean isEnableOpus();
    boolean isEnableCustomLayout();
    String getType();

    void setEnableCustomLayout(boolean ebaleCustomLayout);

    void setUserConfig(UserConfig userConfig);
    UserConfig getUserConfig();
}
