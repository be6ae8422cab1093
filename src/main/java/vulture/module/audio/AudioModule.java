/*
 * Wraps an AudioHandler built from an audio config and forwards stream lifecycle, call state and
 * mute requests to it. Mic and speaker mute are mirrored in local flags, so the switch methods can
 * toggle them and report the new state. The speakerphone route goes straight to the system audio
 * manager. Module messages and the container are ignored, and destroy closes the handler.
 */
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
import android.media.AudioManager;
import android.os.Message;

import com.valvirex.sdk.module.audio.SoftAudioConfig;

import vulture.module.base.IAinemoModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * Facade over AudioHandler for stream and call events; in the service it is the audio module the
 * clients' mute and speaker calls reach.
 */
public class AudioModule implements IAinemoModule {

    private static final String TAG = "AudioModule";

    /**
     * Read by getAudioFeature to decide whether noise suppression and post clipping join the mask.
     */
    private final IAudioConfig mConfig;

    private Context mContext;

    private AudioHandler mAudioHandler;

    /**
     * These flags start false and are not read back from the handler, so they reflect only mute
     * calls made through this module.
     */
    private boolean mMuteInput;

    private boolean mMuteOutput;

    /** The service's audio module, on the stored audio config. */
    public AudioModule(Context context) {
        this(context, new SoftAudioConfig(context, ""));
    }

    public AudioModule(Context context, IAudioConfig config) {
        mContext = context;
        mConfig = config;

        mAudioHandler = new AudioHandler(mContext, config);
    }

    public void setSpeakerMute(boolean isMute) {
        mMuteOutput = isMute;
        mAudioHandler.setSpeakerMute(isMute);
    }

    public void setMicMute(boolean isMute) {
        mMuteInput = isMute;
        mAudioHandler.setMicmute(isMute);
    }

    /** Turns the mic mute over; returns whether the mic is muted now. */
    public boolean switchMicMute() {
        // Example: with the mic unmuted, mMuteInput is false, setMicMute(true) runs and true is
        // returned.
        setMicMute(!mMuteInput);
        return mMuteInput;
    }

    /** Turns the speaker mute over; returns whether the speaker is muted now. */
    public boolean switchSpeakerMute() {
        setSpeakerMute(!mMuteOutput);
        return mMuteOutput;
    }

    public boolean isMuteInput() {
        return mMuteInput;
    }

    /**
     * Bypasses the handler and leaves the mute flags alone; it only sets the system speakerphone
     * route.
     */
    public void switchSpeakerOnMode(boolean isSpeakerOn) {
        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(isSpeakerOn);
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
     * The base mask ORs stream alignment, howling detect, DRC, voice detect and AGC:
     * 0x100|0x80|0x40|0x10|0x02 = 0x1D2 (466). When echo cancellation is enabled, NS and post clip
     * add 0x04|0x08, giving 0x1DE (478).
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

    /**
     * Protected so subclasses can close the handler themselves; destroy calls it.
     */
    protected void closeAudioHandler() {
        mAudioHandler.close();
    }

    public void onAudioStreamRequested(final String sourceId) {
        // The hook runs before the handler takes the stream, so any notification from a subclass
        // comes first.
        sendAudioReadyMessage();
        mAudioHandler.handleAudioStreamRequested(sourceId);
    }

    /**
     * Releasing a stream leaves the handler open for the other streams; destroy closes it.
     */
    public void onAudioStreamReleased(final String sourceId) {
        mAudioHandler.handleAudioStreamReleased(sourceId);
    }


    /**
     * Received and removed streams carry a source key with the id; both are passed to the handler
     * unchanged.
     */
    public void onAudioStreamReceived(final String sourceId, final int sourceKey) {
        mAudioHandler.handleAudioStreamReceived(sourceId, sourceKey);
    }

    public void onAudioStreamRemoved(final String sourceId, final int sourceKey) {
        mAudioHandler.handleAudioStreamRemoved(sourceId, sourceKey);
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.AUDIO_MODULE;
    }

    /**
     * Empty, so this module acts only on direct method calls and not on module messages.
     */
    @Override
    public void onMessage(ModuleTag from, Message message) {
    }

    @Override
    public void setContainer(IModuleContainer container) {
    }

    @Override
    public void destroy() {
        closeAudioHandler();
    }
}
