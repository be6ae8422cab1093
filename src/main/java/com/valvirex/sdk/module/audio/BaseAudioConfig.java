/*
 * Backs AudioConfig with one private SharedPreferences file named "_config". Setters write through
 * apply, and getters return fallbacks when a key is absent: "" for strings, 0 for ids, 30 for
 * frame rates, "1280_720" for resolutions and true for the enable flags. The audio capture and
 * playback values are fixed constants, except the playback sample rate, which is read from
 * AudioManager.
 */
package com.valvirex.sdk.module.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.text.TextUtils;

public abstract class BaseAudioConfig implements AudioConfig {
    protected final Context context;
    private final SharedPreferences prefs;

    public BaseAudioConfig(Context context,String sharedPreferNamenull) {
        this.context = context;
        // Every instance and subclass shares this one file, so keys set by one are seen by all.
        this.prefs = context.getSharedPreferences("_config", Context.MODE_PRIVATE);
    }

    /**
     * The second argument is the value returned when attr is absent, not a key.
     */
    public String getString(String attr, String key) {
        return prefs.getString(attr, key);
    }

    public void putString2(String attr, String key) {
        prefs.edit().putString(attr, key).apply();
    }

    /**
     * As with getString, the second argument is the fallback returned when attr is missing.
     */
    public  int getInt(String attr,int key) {
        return prefs.getInt(attr, key);
    }

    public void putLong2(String attr, long val) {
        prefs.edit().putLong(attr, val).apply();
    }

    public boolean getBoolean(String attr, boolean defaultVal) {
        return prefs.getBoolean(attr, defaultVal);
    }

    @Override
    public void setCallNumber(String callNumber) {
        // Keys are case-sensitive literals, such as "callNumber" here and "RxFrameRate" below;
        // renaming one makes previously stored values unreadable.
        prefs.edit().putString("callNumber", callNumber).apply();
    }
    @Override
    public String getCallNumber() {
        return prefs.getString("callNumber", "");
    }

    @Override
    public String getDeviceNumber() {
        return prefs.getString("deviceNumber", "");
    }

    @Override
    public void setExtId(String extId) {
        prefs.edit().putString("extId", extId).apply();
    }

    @Override
    public String getExtId() {
        return prefs.getString("extId", "");
    }

    @Override
    public void setExternalId(String externalId) {
        prefs.edit().putString("externalId", externalId).apply();
    }

    @Override
    public String getExternalId() {
        return prefs.getString("externalId", "");
    }

    @Override
    public void setDeviceNumber(String deviceNumber) {
        prefs.edit().putString("deviceNumber", deviceNumber).apply();
    }

    @Override
    public String getSecurity() {
        return prefs.getString("security", "");
    }

    @Override
    public void setSecurity(String security) {
        putString2("security",security);
    }

    @Override
    public long getDeviceId() {
        return prefs.getLong("deviceId", 0);
    }

    @Override
    public void setDeviceId(long deviceId) {
        putLong2("deviceId",deviceId);
    }

    @Override
    public void setDeviceUri(String deviceUri) {
        putString2("deviceUri",deviceUri);
    }

    @Override
    public String getDeviceUri() {
        return prefs.getString("deviceUri", "");
    }

    @Override
    public long getAdminId() {
        // No method in these classes writes "adminId", so this returns 0 unless the key was stored
        // by other code using the same file.
        return prefs.getLong("adminId", 0);
    }

    @Override
    public String getDeviceDisplayName() {
        return prefs.getString("deviceDisplayName", "");
    }

    @Override
    public String getType() {
        return "SOFT";
    }

    @Override
    public void setDeviceDisplayName(String deviceDisplayName) {
        putString2("deviceDisplayName", deviceDisplayName);
    }

    @Override
    public void setRxFrameRate(int rxFrameRate) {
        prefs.edit().putInt("RxFrameRate", rxFrameRate).apply();
    }

    @Override
    public int getRxFrameRate() {
        // Returns 30 until setRxFrameRate stores a value; the Tx rate below behaves the same way.
        return getInt("RxFrameRate", 30);
    }

    @Override
    public void setRxResolution(String rxResolution) {
        prefs.edit().putString("RxResolution",rxResolution).apply();
    }

    @Override
    public String getRxResolution() {
        // The fallback "1280_720" is width and height joined by an underscore, and values passed
        // to setRxResolution share this key.
        return getString("RxResolution","1280_720");
    }

    @Override
    public void setTxFrameRate(int txFrameRate) {
        prefs.edit().putInt("TxFrameRate", txFrameRate).apply();
    }

    @Override
    public int getTxFrameRate() {
        return getInt("TxFrameRate", 30);
    }

    @Override
    public void setTxResolution(String txResolution) {
        prefs.edit().putString("TxResolution",txResolution).apply();
    }

    @Override
    public String getTxResolution() {
        return getString("TxResolution","1280_720");
    }

    @Override
    public boolean isEnableAllowStranger() {
        // The four enable flags have no setters here and default to true when absent.
        return getBoolean("enableAllowStranger", true);
    }

    @Override
    public boolean isEnableIce() {
        return getBoolean("enableIce", true);
    }

    @Override
    public boolean isEnableMulit720P() {
        return getBoolean("enableMulit720P", true);
    }

    @Override
    public boolean isEnableOpus() {
        return getBoolean("enableOpus", true);
    }

    @Override
    public int getCapAudioSource() {
        return 0;
    }

    @Override
    public int getCapSampleRate() {
        // Capture rate is fixed at 16000 Hz, while playback below follows the device.
        return 16000;
    }

    @Override
    public boolean isEnableAEC() {
        return false;
    }

    @Override
    public int getAudioMode() {
        return AudioManager.MODE_IN_COMMUNICATION;
    }

    @Override
    public int getPlayStreamType() {
        return AudioManager.STREAM_MUSIC;
    }

    /**
     * Falls back to 48000 when there is no context, no AudioManager, or an empty output-rate
     * property; e.g. a property of "44100" returns 44100.
     */
    @Override
    public int getPlaySampleRate() {
        final String DEFAULT = "48000";
        if (context == null) {
            return Integer.parseInt(DEFAULT);
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return Integer.parseInt(DEFAULT);
        }
        String output = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        return TextUtils.isEmpty(output) ? Integer.parseInt(DEFAULT) : Integer.parseInt(output);
    }
}
