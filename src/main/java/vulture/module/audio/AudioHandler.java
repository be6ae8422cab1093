/*
 * Drives call audio on Android by reacting to call-state strings, stream events, headset changes
 * and audio-focus changes. The constructor builds a capture and a playback object, gets the
 * platform audio service, and registers itself as listener on the shared headset and focus
 * managers. On connect it sets routing through resumeAudioState, restarts capture and playback
 * from the config, registers the headset receiver and requests focus; on disconnect it resets the
 * mode, clears source ids, stops both paths and releases focus. Stream events set or clear source
 * ids, and a release also stops capture. Focus callbacks mute output on loss and restore it on
 * gain, sharing state through mFocusLoss and mAudioMuteBeforeFocusLoss.
 */
package vulture.module.audio;

import android.content.Context;
import android.log.L;
import android.media.AudioManager;
import android.os.Build;

import vulture.module.headset.HeadsetManager;

/**
 * Routes call audio: starts capture and playback on call state changes and handles headset and
 * focus changes.
 */
public class AudioHandler implements HeadsetManager.HeadsetStateListener,
        AudioFocusManager.AudioFocusChangeListener {
    private final static String TAG = "AudioHandler";

    public static final String CALL_AUDIO = "com.dragoon.android.broadcast.audio";
    private Context mContext;
    private AudioManager mAudioManager;
    private AudioCapture mCapture;
    private AudioPlay mPlayer;
    private boolean mMuteInput = false;
    /**
     * Holds the last value given to setSpeakerMute; disconnect resets it to false, and focus
     * handling reads it to save the state before a loss.
     */
    private boolean mMuteOutput = false;

    /**
     * Output mute state saved at the first focus loss; read on the next gain to decide whether to
     * unmute.
     */
    private boolean mAudioMuteBeforeFocusLoss = false;
    /**
     * Connect clears this after requesting focus and disconnect sets it after releasing focus, so
     * a later gain callback resumes routing and may unmute.
     */
    private boolean mFocusLoss = false;
    private HeadsetManager mHeadsetManager;
    private AudioFocusManager mAudioFocusManager;
    private IAudioConfig mConfig;

    /**
     * Listeners are set here, but the headset receiver itself is only registered on connect; close
     * and disconnect unregister it.
     */
    public AudioHandler(Context ctx, IAudioConfig audioConfig) {
        mContext = ctx;
        mCapture = new AudioCapture(ctx);
        mPlayer = new AudioPlay();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        mConfig = audioConfig;
        L.i(TAG, "AudioHandler Constructor: manufacture = " + Build.MANUFACTURER +
                ", model = " + Build.MODEL + ", version = " + Build.VERSION.RELEASE);

        mHeadsetManager = HeadsetManager.getInstance(ctx);
        mHeadsetManager.setListener(this);

        mAudioFocusManager = AudioFocusManager.getInstance(ctx);
        mAudioFocusManager.setAudioFocusChangeListener(this);
    }

    /**
     * Returns the mode to NORMAL and stops both paths; audio focus is released only by the
     * disconnect branch, not here.
     */
    public void close() {
        L.i(TAG, "AudioHandler close");
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mCapture.stopCapture();
        mPlayer.stopPlay();
        mHeadsetManager.unregisterReceiver();
    }

    /**
     * Matches exact strings, so any other state is ignored, and a null state throws
     * NullPointerException from equals.
     */
    public void handleCallStateChanged(String state) {
        // Order matters: routing is set first, then any old recorder is stopped before a new one
        // is made, and capture starts with an empty source id until a stream is requested.
        if (state.equals("CALL_STATE_CONNECTED")) {
            resumeAudioState();
            mCapture.stopCapture();
            // The built-in AEC is used only when the config's AEC flag is off.
            mCapture.initRecorder(mConfig.getCapAudioSource(), mConfig.getCapSampleRate(), !mConfig.isEnableAEC());
            mCapture.setSourceId("");
            mCapture.startCapture();

            // The loopback id stays null until handleAudioStreamRequested supplies one.
            mPlayer.setLoopbackSourceId(null);
            // Repeats the mode choice from resumeAudioState, so a connected Bluetooth headset
            // keeps NORMAL here too.
            if (!mHeadsetManager.isHeadsetConnected()) {
                mAudioManager.setMode(mConfig.getAudioMode());
            }
            mHeadsetManager.registerReceiver();
            mAudioFocusManager.requestFocus();
            // Cleared after the request so the next loss callback saves the current mute state.
            mFocusLoss = false;
            // Stopping first means a repeated connect event restarts playback from the current
            // config values.
            mPlayer.stopPlay();
            mPlayer.initPlay(mConfig.getPlayStreamType(), mConfig.getPlaySampleRate());
            mPlayer.startPlay();
        } else if (state.equals("CALL_STATE_DISCONNECTED")) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mPlayer.setLoopbackSourceId(null);
            mPlayer.setContentSourceId(null);
            mPlayer.setPeopleSourceId(null);
            mPlayer.stopPlay();
            mCapture.setSourceId("");
            mCapture.stopCapture();
            mHeadsetManager.unregisterReceiver();
            // Both ids were just cleared, so this branch always runs on disconnect.
            if (mPlayer.getPeopleSourceId() == null && mPlayer.getContentSourceId() == null) {
                mPlayer.stopPlay();
                mAudioFocusManager.releaseFocus();
                mFocusLoss = true;
                mMuteOutput = false;
            }
        }
    }

    /**
     * Gives one id to both capture and playback loopback; capture has been running with an empty
     * id since connect.
     */
    public void handleAudioStreamRequested(String sourceId) {
        L.i(TAG, "AudioHandler handleAudioStreamRequested sourceId=" + sourceId);
        mCapture.setSourceId(sourceId);
        mPlayer.setLoopbackSourceId(sourceId);
    }

    /**
     * The sourceId argument is only logged: the loopback id is cleared whatever id is passed, and
     * only the connect branch starts capture again.
     */
    public void handleAudioStreamReleased(String sourceId) {
        L.i(TAG, "AudioHandler handleAudioStreamReleased sourceId = " + sourceId);
        mPlayer.setLoopbackSourceId(null);
        mCapture.stopCapture();
    }

    public void handleAudioStreamReceived(String sourceId, int sourceKey) {
        L.i(TAG, "AudioHandler handleAudioStreamReceived sourceId = " + sourceId + ", sourceKey = " + sourceKey);
        // Key 2 selects the content stream; every other key is treated as people audio.
        if (sourceKey == 2) {
            mPlayer.setContentSourceId(sourceId);
        } else {
            mPlayer.setPeopleSourceId(sourceId);
        }
    }

    /**
     * Clears by key, not by id: removing with key 2 clears the content id even if sourceId differs
     * from the stored one.
     */
    public void handleAudioStreamRemoved(String sourceId, int sourceKey) {
        L.i(TAG, "AudioHandler handleAudioStreamRemoved sourceId = " + sourceId);
        if (sourceKey == 2) {
            mPlayer.setContentSourceId(null);
        } else {
            mPlayer.setPeopleSourceId(null);
        }
    }

    /**
     * Focus handling also goes through this method, so mMuteOutput reflects focus-driven mutes; a
     * transient loss sets it to true.
     */
    public void setSpeakerMute(boolean isMute) {
        mMuteOutput = isMute;
        if (mPlayer != null) {
            mPlayer.setMute(isMute);
        }
    }

    /**
     * Passed straight to capture; unlike speaker mute, no flag is kept in this class.
     */
    public void setMicmute(boolean isMute) {
        mCapture.setMute(isMute);
    }

    public boolean isMuteOutput() {
        return mMuteOutput;
    }

    /**
     * Bluetooth has priority, then a wired headset, then the speaker; with SCO the mode is NORMAL,
     * not the configured one.
     */
    public synchronized void resumeAudioState() {
        L.i(TAG, "resumeAudioState: bluetooth: " + mHeadsetManager.isHeadsetConnected() + ", a2dp: " + mHeadsetManager.isA2dpConnected() + ", wired headset: " + mHeadsetManager.isWiredPlugged());
        L.i(TAG, "resumeAudioState: before setMode, mode: " + mAudioManager.getMode());
        // The method is synchronized on this handler, so calls from connect, headset callbacks and
        // focus gain run one at a time.
        if (mHeadsetManager.isHeadsetConnected()) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);

            L.i(TAG, "resumeAudioState: before setBluetoothOn, bluetoothScoOn: " + mAudioManager.isBluetoothScoOn());
            // With both a Bluetooth headset and a wired plug, this branch runs and the wired state
            // is never checked.
            mHeadsetManager.setBluetoothOn(true);
            L.i(TAG, "resumeAudioState: before setSpeakerphoneOn, speakerOn: " + mAudioManager.isSpeakerphoneOn());
            mAudioManager.setSpeakerphoneOn(false);
        } else {
            mHeadsetManager.setBluetoothOn(false);
            L.i(TAG, "resumeAudioState: before setSpeakerphoneOn, speakerOn: " + mAudioManager.isSpeakerphoneOn());
            // A wired plug keeps speakerphone off; with nothing plugged, output goes to the
            // speaker.
            if (mHeadsetManager.isWiredPlugged()) {
                mAudioManager.setSpeakerphoneOn(false);
            } else {
                mAudioManager.setSpeakerphoneOn(true);
            }

            L.i(TAG, "resumeAudioState: before setMode, mode: " + mAudioManager.getMode());
            mAudioManager.setMode(mConfig.getAudioMode());
        }
        L.i(TAG, "resumeAudioState: after setMode, mode: " + mAudioManager.getMode());
    }

    public boolean isAudioEnable() {
        return mCapture.isAudioEnable();
    }

    /**
     * True for a Bluetooth headset or a wired plug; A2DP alone is not counted.
     */
    public boolean isHeadsetOrBtConnected() {
        return mHeadsetManager.isHeadsetConnected() || mHeadsetManager.isWiredPlugged();
    }

    @Override
    public void onStateChanged(int type, int state) {
        // Any headset type or state change re-runs the whole routing decision; type and state are
        // only logged.
        L.i(TAG, "onHeadsetStateChanged type: " + type + ", state: " + state);
        resumeAudioState();
    }

    @Override
    public void onAudioFocusStateChanged(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            /**
             * 短暂的丢失焦点，比如来了电话或别的应用需要短暂的占用焦点
             */
            L.i(TAG, "onAudioFocusChange: loss transient!");
            // Remembers the output mute state only on the first loss, so repeated losses don't
            // overwrite it.
            if (!mFocusLoss) {
                mFocusLoss = true;
                mAudioMuteBeforeFocusLoss = isMuteOutput();
                setSpeakerMute(true);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            /**
             * 瞬间丢失焦点，可以回避一下比如导航，降低媒体播放的音量
             */
            L.i(TAG, "onAudioFocusChange: loss transient can duck! do nothing");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            /**
             * 重新获得焦点，比如电话打完了
             */
            L.i(TAG, "onAudioFocusChange: gain focus!");
            // Unmutes on regain only if output was not muted before the loss.
            if (mFocusLoss) {
                mFocusLoss = false;
                // If the user muted before a loss, the saved value is true and output stays muted
                // on gain; if output was unmuted, gain unmutes it.
                if (!mAudioMuteBeforeFocusLoss) {
                    setSpeakerMute(false);
                }
                // Routing is re-applied only on a gain that follows a recorded loss.
                resumeAudioState();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            /**
             * 失去焦点，比如QQ Music 占用了焦点
             */
            L.i(TAG, "onAudioFocusChange: loss focus!");
            // A permanent loss is handled like a transient one: output is muted, playback is not
            // stopped, and only the first loss saves the mute state.
            if (!mFocusLoss) {
                mFocusLoss = true;
                mAudioMuteBeforeFocusLoss = isMuteOutput();
                setSpeakerMute(true);
            }
        }
        L.i(TAG, "onAudioFocusChange: done! mFocusLoss is " + mFocusLoss);
    }
}
