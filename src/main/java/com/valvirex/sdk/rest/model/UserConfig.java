/*
 * Holds one user's settings: storage in minutes, watermark and download flags, a flow-control
 * value, an Opus flag and six audio tuning strings. Only id, storageInMinutes, watermarkClearable,
 * vodDownloadable, embedAEC and audioSource carry @DatabaseField, so only they survive an ORMLite
 * save and reload; the rest exist only in memory and in the serialized parcel form. getAudioConfig
 * gathers the six audio strings into one map keyed by their field names.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.Map;

@DatabaseTable
public class UserConfig implements Resource, Parcelable {

    private static final long serialVersionUID = 385846773760613157L;

    /**
     * A fixed value of 1. Nothing in this class assigns it to id, which starts at 0.
     */
    public static final long STATIC_ID = 1L;

    /**
     * Not generated, so it must be set before the row is created.
     */
    @DatabaseField(id=true)
    private long id;

    @DatabaseField
    private long storageInMinutes;

    @DatabaseField
    private boolean watermarkClearable;

    @DatabaseField
    private boolean vodDownloadable;

    private String flowControl;
    // 是否开启回声消除
    @DatabaseField
    private String embedAEC = "";
    // 选择的麦克风
    @DatabaseField
    private String audioSource = "";
    // 选择的音频流类型
    private String streamType = "";
    // 选择的采样率CaptureSampleRate
    private String captureSampleRate = "";
    //	 选择的采样率RenderSampleRate
    private String renderSampleRate = "";
    // 设置的外放音量
    private String outDRCGain = "";

    private boolean enableOpus;

    /**
     * ORMLite creates loaded rows through this constructor, so unstored audio strings start empty
     * rather than null.
     */
    public UserConfig() {
        super();
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStorageInMinutes() {
        return storageInMinutes;
    }

    public void setStorageInMinutes(long storageInMinutes) {
        this.storageInMinutes = storageInMinutes;
    }

    public boolean isWatermarkClearable() {
        return watermarkClearable;
    }

    public void setWatermarkClearable(boolean watermarkClearable) {
        this.watermarkClearable = watermarkClearable;
    }

    public boolean isVodDownloadable() {
        return vodDownloadable;
    }

    public void setVodDownloadable(boolean vodDownloadable) {
        this.vodDownloadable = vodDownloadable;
    }

    public String getFlowControl() {
        return flowControl;
    }

    public void setFlowControl(String flowControl) {
        this.flowControl = flowControl;
    }


    public String getEmbedAEC() {
        return embedAEC;
    }

    public void setEmbedAEC(String embedAEC) {
        this.embedAEC = embedAEC;
    }

    public String getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    public boolean isEnableOpus() {
        return enableOpus;
    }

    public void setEnableOpus(boolean enableOpus) {
        this.enableOpus = enableOpus;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getCaptureSampleRate() {
        return captureSampleRate;
    }

    public void setCaptureSampleRate(String captureSampleRate) {
        this.captureSampleRate = captureSampleRate;
    }

    public String getRenderSampleRate() {
        return renderSampleRate;
    }

    public void setRenderSampleRate(String renderSampleRate) {
        this.renderSampleRate = renderSampleRate;
    }

    public String getOutDRCGain() {
        return outDRCGain;
    }

    public void setOutDRCGain(String outDRCGain) {
        this.outDRCGain = outDRCGain;
    }

    /**
     * Builds a new map on each call with six fixed keys. On a new instance all six values are
     * empty strings, and a setter given null puts a null value under its key. An initial capacity
     * of 10 leaves room for the six entries without a resize.
     */
    public Map<String, String> getAudioConfig(){
        Map<String, String> audioConfig = new HashMap<>(10);
        audioConfig.put("embedAEC",getEmbedAEC());
        audioConfig.put("audioSource",getAudioSource());
        audioConfig.put("streamType",getStreamType());
        audioConfig.put("captureSampleRate",getCaptureSampleRate());
        audioConfig.put("renderSampleRate",getRenderSampleRate());
        audioConfig.put("outDRCGain",getOutDRCGain());
        return  audioConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes every field, annotated or not, so the parcel keeps values that the database
        // drops.
        dest.writeSerializable(this);
    }

    public final static Parcelable.Creator<UserConfig> CREATOR = new Parcelable.Creator<UserConfig>() {
        public UserConfig createFromParcel(Parcel source) {
            return (UserConfig) source.readSerializable();
        }

        public UserConfig[] newArray(int size) {
            return new UserConfig[size];
        }
    };
}
