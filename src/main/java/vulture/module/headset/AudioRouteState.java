/*
 * Read-only view of audio mode, volume, speaker, ringer and stream type.
 */
package vulture.module.headset;

public interface AudioRouteState {

    int getAudioMode();
    int getVolume();

    boolean isSpeakerOn();

    int getRingerMode();

    int getStreamType();

}
