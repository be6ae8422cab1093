package vulture.module.audio;

/**
 * The audio settings a config store gives (ConfigStore extends it; BaseConfig implements them).
 */
public interface AudioConfig {

    int getOutputSampleRate();

    int getInputSampleRate();

    boolean isMultiChannel();

    int getAudioChannelCount();
}
