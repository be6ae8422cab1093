package vulture.module.audio;

/**
 * Audio settings of the device that the media manager reads.
 */
public interface AudioConfig {
    int getOutputSampleRate();

    int getInputSampleRate();

    boolean isMultiChannel();

    int getAudioChannelCount();
}
