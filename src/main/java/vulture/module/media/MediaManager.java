package vulture.module.media;

import android.content.Context;
import android.media.AudioManager;

import com.valvirex.sdk.module.audio.SoftAudioConfig;

import vulture.module.audio.AudioConfig;
import vulture.module.audio.AudioModule;

/**
 * The call processor's audio: {@link AudioModule} under the names the processor calls, plus the
 * mic-mute state it reads back, speaker routing and pause/resume.
 */
public class MediaManager extends AudioModule {

    private final AudioManager audioManager;
    private boolean micMuted;
    private boolean speakerMuted;

    /**
     * Capture and playback settings come from the stored audio config; the device's audio config
     * is taken for the processor's signature.
     */
    public MediaManager(Context context, AudioConfig mediaConfig) {
        super(context, new SoftAudioConfig(context, ""));
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void setMicMuted(boolean muted) {
        micMuted = muted;
        setMicMute(muted);
    }

    @Override
    public void setSpeakerMute(boolean isMute) {
        speakerMuted = isMute;
        super.setSpeakerMute(isMute);
    }

    public void setSpeakerOnMode(boolean speakerOn) {
        audioManager.setSpeakerphoneOn(speakerOn);
    }

    public void updateCallState(String callState) {
        handlerCallStateChanged(callState);
    }

    public void audioStreamRequested(String sourceId) {
        onAudioStreamRequested(sourceId);
    }

    public void audioStreamReleased(String sourceId) {
        onAudioStreamReleased(sourceId);
    }

    public void audioStreamReceived(String sourceId, int sourceKey) {
        onAudioStreamReceived(sourceId, sourceKey);
    }

    public void audioStreamRemoved(String sourceId, int sourceKey) {
        onAudioStreamRemoved(sourceId, sourceKey);
    }

    /**
     * Silences mic and speaker without forgetting the user's mute choices.
     */
    public void pauseMedia() {
        setMicMute(true);
        super.setSpeakerMute(true);
    }

    public void resumeMedia() {
        setMicMute(micMuted);
        super.setSpeakerMute(speakerMuted);
        resumeAudioState();
    }
}
