/*
 * Records 16-bit mono PCM from the microphone and passes it, 20 ms at a time, to the native data
 * source registered under the current source id. initRecorder must run first to build the
 * AudioRecord and, if asked, attach the platform echo canceler. startCapture then starts a
 * high-priority thread that reads frames until stopCapture clears the recording flag, joins the
 * thread and releases the recorder and canceler. A missing recorder or a read result of zero or
 * less turns the enabled flag off and broadcasts an audio intent. Source id, mute and enabled are
 * volatile because the reader thread reads them while other threads set them.
 */
package vulture.module.audio;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.SystemClock;
import android.utils.BaseUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class AudioCapture {

    private static final String TAG = "AudioCapture";

    private AudioRecord mRecorder;

    /**
     * Only one reader thread can run: startCapture proceeds only when it flips this from false to
     * true, and the read loop runs while it stays true.
     */
    private AtomicBoolean mIsRecording = new AtomicBoolean(false);

    private Thread mRecordingThread;

    /**
     * While this is null or empty, frames are still read but are not pushed anywhere.
     */
    private volatile String mSourceId;

    /**
     * Muting zeroes the pushed audio only when the built-in echo canceler is in use; otherwise
     * muted frames still carry the real audio.
     */
    private volatile boolean mMute = false;

    private AcousticEchoCanceler mAEC;

    /**
     * Bytes in one 20 ms frame, set by getAudioRecord; used both as the read size and as the size
     * of each pushed frame.
     */
    private int mFrameBufferSize;

    private boolean mUsingEmbedAEC = false;

    private volatile boolean audioEnable = true;

    private Context mContext;

    public AudioCapture(Context context) {
        this.mContext = context;
    }

    /**
     * init recorder
     *
     * @param audioSource  audio source
     * @param sampleRate   sample rate
     * @param usingEmbedAEC whether the device's built-in echo canceler is used
     */
    public void initRecorder(int audioSource, int sampleRate, boolean usingEmbedAEC) {
        mUsingEmbedAEC = usingEmbedAEC;
        L.i(TAG, "AudioCapture setConfig: audioSource=" + audioSource + ", sampleRate=" + sampleRate + ", usingEmbedAEC=" + usingEmbedAEC);
        // On failure mRecorder is null, so a later startCapture only broadcasts the disabled event
        // and returns.
        mRecorder = getAudioRecord(audioSource, sampleRate);
        if (mRecorder == null) {
            L.i(TAG, "AudioCapture getAudioRecord failed");
            return;
        }

        // The canceler is bound to this recorder's session id, so it can only be created after the
        // recorder exists.
        if (mUsingEmbedAEC) {
            initAEC(mRecorder.getAudioSessionId());
        }
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean isMute) {
        L.i(TAG, "AudioCapture.setMute from " + mMute + " to " + isMute);
        mMute = isMute;
    }

    // called to start capture audio data
    public void startCapture() {
        if (mRecorder == null) {
            sendAudioDisabled();
            L.w(TAG, "AudioCapture.startCapture failed: recorder is null");
            return;
        }
        L.i(TAG, "AudioCapture.startCapture: sourceId: " + mSourceId + ", state: " + mRecorder.getState() + ", sampleRate: " + mRecorder.getSampleRate() + ", audioSource: " + mRecorder.getAudioSource());
        // compareAndSet turns a second call made while recording into a no-op, so two readers
        // never share one recorder.
        if (!mIsRecording.compareAndSet(false, true)) {
            L.w(TAG, "AudioCapture.startCapture: isRecording value is not expected");
            return;
        }

        mRecordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "AudioCapture.startCapture: Recorder Thread Enter, id: " + mRecordingThread.getId());
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                // startRecording runs on the reader thread; if it throws, audio is marked
                // disabled, the broadcast is sent and the thread ends without reading.
                try {
                    mRecorder.startRecording();
                } catch (Exception e) {
                    L.w(TAG, "AudioCapture.startCapture: startRecording failed, message is " + e.getMessage());
                    setAudioEnable(false);
                    sendAudioDisabled();
                    return;
                }
                L.i(TAG, "AudioCapture.startCapture: recoder is started");

                byte[] frameBuffer = new byte[mFrameBufferSize];
                // Never written after allocation, so it holds only zero samples and is what gets
                // sent while muted.
                byte[] mutedAudioBuffer = new byte[mFrameBufferSize];
                int ret;
                while (mIsRecording.get()) {
                    ret = mRecorder.read(frameBuffer, 0, mFrameBufferSize);
                    // A positive count turns audio back on and zero or less turns it off, so the
                    // flag follows the most recent read.
                    checkEnable(ret);
                    // -3 and -2 are AudioRecord's ERROR_INVALID_OPERATION and ERROR_BAD_VALUE; the
                    // thread backs off 5 ms and reads again.
                    if (-3 == ret || -2 == ret) {
                        L.i(TAG, "AudioCapture.startCapture: Recording Thread read data error, ret=" + ret);
                        SystemClock.sleep(5);
                    } else {
                        if (BaseUtils.isNotEmpty(mSourceId)) {
                            // The timestamp is nanoTime divided by 100, so it counts in 100 ns
                            // ticks; the zeroed buffer is chosen only when mute and the built-in
                            // canceler are both on.
                            NativeDataSourceManager.putAudioData(mSourceId, mMute && mUsingEmbedAEC ? mutedAudioBuffer : frameBuffer, mFrameBufferSize, mRecorder.getSampleRate(), System.nanoTime() / 100, -1);
                        }
                    }
                }

                // The recorder is stopped on the reader thread after the loop exits, which happens
                // before stopCapture's join returns and the recorder is released.
                try {
                    mRecorder.stop();
                } catch (Exception e) {
                    L.w(TAG, "AudioCapture.startCapture: stop recoder failed");
                }
                L.i(TAG, "AudioCapture.startCapture: Recorder Thread Exit");
            }
        }, "Audio Recorder");
        mRecordingThread.start();
    }

    /**
     * Positive means enabled; zero or a negative error disables audio and sends the broadcast, so
     * a run of failed reads sends one broadcast per read.
     */
    private boolean checkEnable(int ret) {
        boolean enable = ret > 0 ? true : false;
        setAudioEnable(enable);
        if (!enable) {
            sendAudioDisabled();
        }
        return enable;
    }

    private void sendAudioDisabled() {
        mContext.sendBroadcast(new Intent(AudioHandler.CALL_AUDIO));
    }

    // called to stop capture audio data
    public void stopCapture() {
        L.i(TAG, "AudioCapture.stopCapture enter");

        //当audio capture停止的时候，setInputMute应该被重置为false
        mMute = false;
        if (mRecorder == null) {
            L.w(TAG, "AudioCapture.stopCapture failed: recorder is null");
            return;
        }
        // Clearing the flag ends the reader loop after its current read, and join then waits for
        // the thread to stop the recorder.
        mIsRecording.set(false);
        if (mRecordingThread != null) {
            try {
                mRecordingThread.join();
            } catch (InterruptedException e) {
                L.w(TAG, "AudioCapture.stopCapture: recordingThread join failed, message is " + e.getMessage());
            } finally {
                mRecordingThread = null;
            }
        }
        if (mRecorder != null) {
            try {
                mRecorder.release();
            } catch (Exception e) {
                L.w(TAG, "AudioCapture.startCapture: release recoder failed, message is " + e.getMessage());
            } finally {
                // With the recorder nulled, capture can start again only after another
                // initRecorder call.
                mRecorder = null;
            }
        }

        releaseAEC();
        L.i(TAG, "AudioCapture.stopCapture exit");
    }

    /**
     * Builds a mono 16-bit recorder, also storing it in mRecorder, with a buffer sized from the
     * platform minimum and one frame. Example: at 16000 Hz a frame is 640 bytes; with a minimum of
     * 1280 the buffer is doubled to 2560, and with a minimum of 512 it becomes 512 + 640 = 1152.
     * Returns null on a bad minimum, an uninitialized recorder or any exception.
     */
    private AudioRecord getAudioRecord(int audioSource, int sampleRate) {
        try {
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                L.w(TAG, "AudioRecord.getAudioRecord: getMinBufferSize failed, audioSource=" + audioSource + ", sampleRate = " + sampleRate);
                return null;
            }

            // Two bytes per sample times the number of samples in 20 ms at this rate.
            mFrameBufferSize = sampleRate * 2 * 20 / 1000;
            if (mFrameBufferSize > bufferSize) {
                bufferSize += mFrameBufferSize;
            } else {
                bufferSize *= 2;
            }

            mRecorder = new AudioRecord(audioSource, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);

            if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                L.w(TAG, "AudioRecord.getAudioRecord: try audioSource (" + audioSource
                        + "),  sampleRate (" + sampleRate + ") failed.");
                mRecorder.release();
                mRecorder = null;
                return null;
            }

            L.i(TAG, "AudioCapture.getAudioRecord successful, sampleRate = " + sampleRate + ", audioSource = " + audioSource + ", bufferSize = " + bufferSize);
            return mRecorder;

        } catch (Exception e) {
            L.w(TAG, "AudioCapture.getAudioRecord failed, sampleRate = " + sampleRate + ", audioSource = " + audioSource + ", error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Creates and enables the platform echo canceler on the given session and returns whether it
     * ended up enabled; it returns false for a negative session, an unavailable canceler or a
     * failed create.
     */
    private boolean initAEC(int audioSession) {
        if (audioSession < 0) {
            L.w(TAG, "AudioCapture.initAEC: bad audioSession " + audioSession);
            return false;
        }
        if (!AcousticEchoCanceler.isAvailable()) {
            L.w(TAG, "AudioCapture.initAEC: AcousticEchoCanceler.isAvailable() false");
            return false;
        }
        try {
            mAEC = AcousticEchoCanceler.create(audioSession);
            if (mAEC == null) {
                L.w(TAG, "AudioCapture.initAEC: canceler create fail");
                return false;
            }
        } catch (Exception e) {
            L.w(TAG, "AudioCapture.initAEC: create aec exception, " + e.getMessage());
            return false;
        }
        mAEC.setEnabled(true);
        L.i(TAG, "AudioCapture.initAEC: canceler Enabled = " + mAEC.getEnabled());
        return mAEC.getEnabled();
    }

    /**
     * Disables and frees the canceler; returns false and does nothing when none was created.
     */
    private boolean releaseAEC() {
        if (mAEC == null) return false;
        L.i(TAG, "AudioCapture.releaseAEC");
        mAEC.setEnabled(false);
        mAEC.release();
        mAEC = null;
        return true;
    }

    public boolean isAudioEnable() {
        return audioEnable;
    }

    public void setAudioEnable(boolean audioEnable) {
        this.audioEnable = audioEnable;
    }

    /**
     * The reader thread picks up a new id on its next frame, so this can be changed while
     * recording.
     */
    public void setSourceId(String sourceId) {
        this.mSourceId = sourceId;
    }
}
