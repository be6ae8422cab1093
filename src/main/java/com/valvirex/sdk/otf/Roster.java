/*
 * Mutable record of one participant: ids, device alias and name, a weight, and flags for
 * telephone, observer, audio and video mute, audio-only, forced full screen, active speaker,
 * content and forced layout. Values are set one at a time through setters with no checks. Any
 * value, including null strings and negative numbers, is stored as given.
 */
package com.valvirex.sdk.otf;

/**
 * One participant of the call's roster, as handed to {@link NemoSDKListener#onRosterChange}.
 */
public class Roster {
    private int participantId;
    private int feccOri;
    private String deviceId;
    private String deviceAlias;
    private String deviceName;
    private boolean telephone;
    private boolean observer;
    private boolean audioMute;
    private boolean audioOnly;
    private boolean videoMute;
    private boolean forceFullScreen;
    private boolean activeSpeaker;
    private boolean content;
    private boolean forceLayout;
    private int weight;


    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }


    public void setFeccOri(int feccOri) {
        this.feccOri = feccOri;
    }


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }


    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }


    public void setTelephone(boolean telephone) {
        this.telephone = telephone;
    }


    public void setObserver(boolean observer) {
        this.observer = observer;
    }


    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }


    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }


    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }


    public void setForceFullScreen(boolean forceFullScreen) {
        this.forceFullScreen = forceFullScreen;
    }


    public void setActiveSpeaker(boolean activeSpeaker) {
        this.activeSpeaker = activeSpeaker;
    }


    public void setContent(boolean content) {
        this.content = content;
    }


    public void setForceLayout(boolean forceLayout) {
        this.forceLayout = forceLayout;
    }


    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Prints only six of the fields. The fecc, device id and alias, telephone, observer,
        // audio-only, forced and weight values are left out.
        return "Roster{participantId=" + participantId + ", deviceName='" + deviceName + "', audioMute=" + audioMute
                + ", videoMute=" + videoMute + ", activeSpeaker=" + activeSpeaker + ", content=" + content + "}";
    }
}
