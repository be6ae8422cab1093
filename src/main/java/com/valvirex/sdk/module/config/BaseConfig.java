/*
 * Stores the ConfigStore settings in a single private SharedPreferences file named "_config". Each
 * setter writes one key and commits with apply, so the value is visible in memory at once and
 * reaches disk asynchronously. Getters read the same key and fall back to a fixed default. Server
 * and user configs are stored as JSON strings through JsonUtil. The audio values are fixed
 * constants, except the output sample rate, which is read from AudioManager.
 */
package com.valvirex.sdk.module.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.text.TextUtils;

import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.util.JsonUtil;

public abstract class BaseConfig implements com.valvirex.sdk.module.config.ConfigStore {

    protected final Context context;
    private final SharedPreferences prefs;

    public BaseConfig(Context context, String account) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app.
        prefs = context.getSharedPreferences("_config", Context.MODE_PRIVATE);
    }

    /**
     * The generic get and put helpers take raw keys, and the typed accessors below build on them,
     * so a setter and its getter must use exactly the same key string.
     */
    public String getString(String key, String defalt) {
        return prefs.getString(key, defalt);
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defalt) {
        return prefs.getInt(key, defalt);
    }
    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defalt) {
        return prefs.getBoolean(key, defalt);
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void setCallNumber(String mCallNumber) {
        prefs.edit().putString("callNumber", mCallNumber).apply();
    }

    @Override
    public String getCallNumber() {
        // An empty string, not null, is returned while no call number is stored.
        return prefs.getString("callNumber", "");
    }

    @Override
    public String getDeviceNumber() {
        return prefs.getString("deviceNumber", "");
    }


    @Override
    public ServerConfig getServerConfig() {
        // A missing or empty value and a JSON parse failure all end in null, so callers must
        // handle null.
        String server = prefs.getString("ServerConfig", "");
        if (!TextUtils.isEmpty(server)) {
            try {
                return JsonUtil.toObject(server, ServerConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setServerConfig(ServerConfig serverConfig) {
        // The whole object is replaced as one JSON string; to change one field, read it with
        // getServerConfig, modify it and write it back.
        prefs.edit().putString("ServerConfig", JsonUtil.toJson(serverConfig)).apply();
    }

    @Override
    public void setExtId(String extId) {
        prefs.edit().putString("extId", extId).apply();
    }

    @Override
    public void setExternalId(String externalId) {
        prefs.edit().putString("externalId", externalId).apply();
    }

    @Override
    public int getOutputSampleRate() {
        // 48000 is the fallback when there is no context, no AudioManager, or an empty property
        // value.
        int sampleRate = 48000;
        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am == null) {
                return sampleRate;
            }
            String outputSampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            // The property is a decimal string, for example "44100" gives 44100; a non-numeric
            // string makes Integer.parseInt throw NumberFormatException out of this method.
            sampleRate = TextUtils.isEmpty(outputSampleRate) ? 48000 : Integer.parseInt(outputSampleRate);
        }
        return sampleRate;
    }

    @Override
    public int getInputSampleRate() {
        // The input rate is the fixed value 16000 whatever the hardware reports.
        return 16000;
    }

    @Override
    public boolean isMultiChannel() {
        return false;
    }

    @Override
    public void setDeviceNumber(String deviceNumber) {
        prefs.edit().putString("deviceNumber", deviceNumber).apply();
    }

    @Override
    public int getAudioChannelCount() {
        return 0;
    }

    @Override
    public String getSecurity() {
        return prefs.getString("security", "");
    }


    @Override
    public void setSecurity(String security) {
        putString2("security", security);
    }

    @Override
    public long getDeviceId() {
        // 0 is returned when no id is stored, so a stored 0 looks the same as no value.
        return prefs.getLong("deviceId", 0L);
    }

    @Override
    public void setDeviceId(long deviceId) {
        putLong2("deviceId", deviceId);
    }

    @Override
    public void setDeviceUri(String deviceUri) {
        putString2("deviceUri", deviceUri);
    }

    @Override
    public String getDeviceUri() {
        return prefs.getString("deviceUri", "");
    }

    @Override
    public long getAdminId() {
        // Among these methods only the generic putLong2 can write this key; it reads 0 when the
        // key is absent.
        return prefs.getLong("adminId", 0L);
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
        // Frame rates default to 30 and resolutions to the string "1280_720" while unset.
        return getInt("RxFrameRate", 30);
    }

    @Override
    public void setRxResolution(String rxResolution) {
        prefs.edit().putString("RxResolution", rxResolution).apply();
    }

    @Override
    public String getRxResolution() {
        return getString("RxResolution", "1280_720");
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
        prefs.edit().putString("TxResolution", txResolution).apply();
    }

    @Override
    public String getTxResolution() {
        return getString("TxResolution", "1280_720");
    }

    @Override
    public boolean isEnableIce() {
        // These feature flags read true until a false value is stored.
        return getBoolean("enableIce", true);
    }

    @Override
    public boolean isEnableMulti720P() {
        // The stored key is spelled "enableMulit720P", and any writer must use that exact
        // spelling.
        return getBoolean("enableMulit720P", true);
    }

    @Override
    public boolean isEnableOpus() {
        return getBoolean("enableOpus", true);
    }

    @Override
    public void setEnableCustomLayout(boolean ebaleCustomLayout) {
        putBoolean2("enableCustomLayout", ebaleCustomLayout);
    }

    @Override
    public void setUserConfig(UserConfig userConfig) {
        putString2("UserConfig", JsonUtil.toJson(userConfig));
    }

    @Override
    public UserConfig getUserConfig() {
        // There is no empty check or catch here, so whatever JsonUtil does with an empty or
        // malformed string goes straight to the caller.
        return JsonUtil.toObject(getString("UserConfig",""),UserConfig.class);
    }


    @Override
    public boolean isEnableCustomLayout() {
        return getBoolean("enableCustomLayout", true);
    }
}
