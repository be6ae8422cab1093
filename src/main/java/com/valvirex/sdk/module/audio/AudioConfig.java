/*
 * Contract for persisted call and device settings layered on IAudioConfig. Most values come as
 * setter and getter pairs, while admin id, the enable flags and type are read-only here.
 */
package com.valvirex.sdk.module.audio;

import android.os.Environment;

import vulture.module.audio.IAudioConfig;

public interface AudioConfig extends IAudioConfig {

    /**
     * Interface fields are implicitly static final, so this path is read once when the interface
     * is initialised.
     */
    String externalStorageDir = Environment.getExternalStorageDirectory().getPath();
    /**
     * Ends with a slash so a file name can be appended directly.
     */
    String profilePictureDir = externalStorageDir + "/.nemo/profile_picture/";

    void setExtId(String extId);

    String getExtId();

    void setExternalId(String externalId);

    String getExternalId();

    void setCallNumber(String callNumber);

    String getCallNumber();

    String getDeviceNumber();

    void setDeviceNumber(String deviceNumber);

    String getSecurity();

    void setSecurity(String security);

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

    void setTxResolution(String txResolution);

    int getTxFrameRate();

    void setTxFrameRate(int txFrameRate);

    String getTxResolution();

    boolean isEnableAllowStranger();

    boolean isEnableIce();

    boolean isEnableMulit720P();

    boolean isEnableOpus();

    String getType();


}
