package vulture.module.audio;

/**
 * Capture and playback settings that {@link AudioHandler} applies when a call connects.
 */
public interface IAudioConfig {
    int getCapAudioSource();

    int getCapSampleRate();

    boolean isEnableAEC();

    int getAudioMode();

    int getPlayStreamType();

    int getPlaySampleRate();
}
