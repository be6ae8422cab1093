/*
 * Keeps one process-wide manager that requests and abandons transient voice-call audio focus and
 * registers a media button receiver together with it. A local focused flag turns repeated requests
 * or releases into no-ops, and focus changes reported by the system are forwarded to one optional
 * listener.
 */
package vulture.module.audio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.log.L;
import android.media.AudioManager;

/**
 * wrapper class to manage audio focus events
 */
public class AudioFocusManager {

    private static final String TAG = "AudioFocusManager";

    private AudioFocusChangeListener mAudioFocusChangesListener = null;

    /**
     * Created on the first getInstance call; later calls ignore the context they pass.
     */
    private static AudioFocusManager mInstance = null;

    private ComponentName headsetButtonReceiver = null;

    private AudioManager mAudioManager = null;

    private boolean mIsFocused = false;

    public interface AudioFocusChangeListener {

        void onAudioFocusStateChanged(int focusChange);
    }

    /**
     * Each focus change goes to whichever listener is set at that moment; with none set, changes
     * are only logged.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangedListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            L.i(TAG, "audio focus changed to " + focusChange);

            if (mAudioFocusChangesListener != null) {
                mAudioFocusChangesListener.onAudioFocusStateChanged(focusChange);
            }
        }
    };


    private AudioFocusManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Uses the base BroadcastReceiver class name in this app's package as the media button
        // target.
        headsetButtonReceiver = new ComponentName(context.getPackageName(), BroadcastReceiver.class.getName());
    }

    public static AudioFocusManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AudioFocusManager(context);
        }

        return mInstance;
    }

    public void setAudioFocusChangeListener(AudioFocusChangeListener listener) {
        mAudioFocusChangesListener = listener;
    }

    /**
     * Requests transient focus on the voice call stream
     */
    public void requestFocus() {
        // The flag is set only when focus is granted, so after a refused request a later call
        // tries again; the receiver is registered on every attempt.
        if (mIsFocused) {
            L.w(TAG, "requestFocus, current state is focused");
            return;
        }

        mAudioManager.registerMediaButtonEventReceiver(headsetButtonReceiver);
        int status = mAudioManager.requestAudioFocus(focusChangedListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            L.i(TAG, "requestFocus, request focus success");
            mIsFocused = true;
        } else {
            L.i(TAG, "requestFocus, request focus failed");
        }
    }

    /**
     * Releases focus
     */
    public void releaseFocus() {
        // If abandoning is not granted, the flag stays true and a later release tries again.
        if (!mIsFocused) {
            L.w(TAG, "releaseFocus, current state isn't focused");
            return;
        }

        mAudioManager.unregisterMediaButtonEventReceiver(headsetButtonReceiver);
        int status = mAudioManager.abandonAudioFocus(focusChangedListener);

        if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            L.i(TAG, "releaseFocus, request focus success");
            mIsFocused = false;
        } else {
            L.i(TAG, "releaseFocus, request focus failed");
        }
    }
}
