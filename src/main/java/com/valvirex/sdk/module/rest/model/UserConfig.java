/*
 * Plain data holder for per-user media and SDK settings, all kept as strings, plus a nested
 * Privates group of three server addresses. Each top-level field has a getter and setter that
 * store and return the value unchanged, and toString prints the eleven string settings.
 */
package com.valvirex.sdk.module.rest.model;

public class UserConfig {

    /**
     * These six fields start as empty strings, so an unset value reads "" rather than null.
     */
    private String embedAEC = "";
    private String audioSource = "";
    private String streamType = "";
    private String captureSampleRate = "";
    private String renderSampleRate = "";
    private String outDRCGain = "";
    /**
     * Defaults to "{}", the text of an empty JSON object, so a JSON parser given the unset value
     * sees an empty object instead of null; RemoteSDKConfig below uses the same default.
     */
    private String mediaConfig = "{}";
    private String RemoteSDKConfig = "{}";
    /**
     * flowControl and enableOpus have no initializer and read null until set, unlike the fields
     * around them.
     */
    private String flowControl;
    private String enableOpus;
    /**
     * A boolean flag kept as the string "false"; callers must parse it, and Boolean.parseBoolean
     * yields false for null or any text other than "true" in any letter case.
     */
    private String enableFaceDetect = "false";

    /** Private-cloud MCU, VPNT and PSTN servers of the user ({@code privates} in the reply). */
    private Privates privates;

    /**
     * Nothing in this class assigns privates, so this returns null unless the field was set by
     * reflection.
     */
    public Privates getPrivates() {
        return privates;
    }

    /**
     * Three server strings with getters only and no setters or constructor; a fresh instance
     * reports null for all three.
     */
    public static class Privates {
        private String mcuServerIp;
        private String vpntServerIp;
        private String pstnServerIp;

        public String getMcuServerIp() {
            return mcuServerIp;
        }

        public String getVpntServerIp() {
            return vpntServerIp;
        }

        public String getPstnServerIp() {
            return pstnServerIp;
        }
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

    public String getMediaConfig() {
        return mediaConfig;
    }

    public void setMediaConfig(String mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public String getRemoteSDKConfig() {
        return RemoteSDKConfig;
    }

    public void setRemoteSDKConfig(String RemoteSDKConfig) {
        this.RemoteSDKConfig = RemoteSDKConfig;
    }

    public String getFlowControl() {
        return flowControl;
    }

    public void setFlowControl(String flowControl) {
        this.flowControl = flowControl;
    }

    public String getEnableOpus() {
        return enableOpus;
    }

    public void setEnableOpus(String enableOpus) {
        this.enableOpus = enableOpus;
    }

    public String getEnableFaceDetect() {
        return enableFaceDetect;
    }

    public void setEnableFaceDetect(String enableFaceDetect) {
        this.enableFaceDetect = enableFaceDetect;
    }

    /**
     * Quotes every value, so a null flowControl prints flowControl='null' and the default
     * mediaConfig prints mediaConfig='{}'.
     */
    @Override
    public String toString() {
        return "UserConfig{" +
                "embedAEC='" + embedAEC + '\'' +
                ", audioSource='" + audioSource + '\'' +
                ", streamType='" + streamType + '\'' +
                ", captureSampleRate='" + captureSampleRate + '\'' +
                ", renderSampleRate='" + renderSampleRate + '\'' +
                ", outDRCGain='" + outDRCGain + '\'' +
                ", mediaConfig='" + mediaConfig + '\'' +
                ", RemoteSDKConfig='" + RemoteSDKConfig + '\'' +
                ", flowControl='" + flowControl + '\'' +
                ", enableOpus='" + enableOpus + '\'' +
                ", enableFaceDetect='" + enableFaceDetect + '\'' +
                '}';
    }
}
