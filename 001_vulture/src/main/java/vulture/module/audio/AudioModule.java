package vulture.module.audio;

import static vulture.module.audio.AudioConst.AudioAEFeatures.AUDIO_AE_AGC;
import static vulture.module.audio.AudioConst.AudioAEFeatures.AUDIO_AE_DRC;
import static vulture.module.audio.AudioConst.AudioAEFeatures.AUDIO_AE_HOWLING_DETECT;
import static vulture.module.audio.AudioConst.AudioAEFeatures.AUDIO_AE_NS;
import static vulture.module.audio.AudioConst.AudioAEFeatures.AUDIO_AE_POST_CLIP;
import static vulture.module.audio.AudioConst.AudioAEFeatures.AUDIO_AE_STREAM_ALIGNMENT;
import static vulture.module.audio.AudioConst.AudioAEFeatures.AUDIO_AE_VOICE_DETECT;

import android.content.Context;
import android.log.L;

/**
 * Facade over AudioHandler for stream and call events.
 */
public class AudioModule {

    private static final String TAG = "AudioModule";

    private final IAudioConfig mConfig;

    private Context mContext;

    private AudioHandler mAudioHandler;

    public AudioModule(Context context, IAudioConfig config) {
        mContext = context;
        mConfig = config;

        mAudioHandler = new AudioHandler(mContext, config);
    }

    public void setSpeakerMute(boolean isMute) {
        mAudioHandler.setSpeakerMute(isMute);
    }

    public void setMicMute(boolean isMute) {
        mAudioHandler.setMicmute(isMute);
    }

    public void resumeAudioState() {
        mAudioHandler.resumeAudioState();
    }

    public boolean checkMicEnable() {
        return mAudioHandler.isAudioEnable();
    }

    public boolean headsetOrBtConnected() {
        return mAudioHandler.isHeadsetOrBtConnected();
    }

    public void handlerCallStateChanged(String state) {
        mAudioHandler.handleCallStateChanged(state);
    }

    /**
     * Base features are always on; noise suppression and post clip are added only when AEC is
     * enabled, e.g. 0x1D2 becomes 0x1DE.
     */
    private int getAudioFeature() {
        int AEBitMasks = AUDIO_AE_STREAM_ALIGNMENT
                | AUDIO_AE_HOWLING_DETECT
                | AUDIO_AE_DRC
                | AUDIO_AE_VOICE_DETECT
                | AUDIO_AE_AGC;

        if (mConfig.isEnableAEC()) {
            AEBitMasks |= AUDIO_AE_NS | AUDIO_AE_POST_CLIP;
        }

        L.i(TAG, "AudioModule.getAudioFeature audioFeature = " + AEBitMasks);
        return AEBitMasks;
    }

    // 音频流被请求时调用，子类可在此通知音频已就绪
    protected void sendAudioReadyMessage() {

    }

    protected void closeAudioHandler() {
        mAudioHandler.close();
    }

    public void onAudioStreamRequested(final String sourceId) {
        sendAudioReadyMessage();
        mAudioHandler.handleAudioStreamRequested(sourceId);
    }

    /**
     * Releasing a stream also closes the whole handler, which stops playback and unregisters
     * headset events.
     */
    public void onAudioStreamReleased(final String sourceId) {
        mAudioHandler.handleAudioStreamReleased(sourceId);
        closeAudioHandler();
    }


    public void onAudioStreamReceived(final String sourceId, final int sourceKey) {
        mAudioHandler.handleAudioStreamReceived(sourceId, sourceKey);
    }

    public void onAudioStreamRemoved(final String sourceId, final int sourceKey) {
        mAudioHandler.handleAudioStreamRemoved(sourceId, sourceKey);
    }
}
