package vulture.module.audio;

import android.log.L;
import android.media.AudioFormat;
import android.media.AudioTrack;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/**
 * Plays the call's received audio: on its own thread it pulls 20 ms mono 16-bit frames of the
 * people and content sources from the engine, mixes them, hands the mix back as the loopback
 * (echo reference) source and writes it to an AudioTrack.
 */
public class AudioPlay {

    private static final String TAG = "AudioPlay";

    private volatile String mPeopleSourceId;
    private volatile String mContentSourceId;
    private volatile String mLoopbackSourceId;
    private volatile boolean mMute = false;
    private volatile boolean mPlaying = false;

    private AudioTrack mTrack;
    private Thread mPlayThread;
    private int mSampleRate;

    public void initPlay(int streamType, int sampleRate) {
        mSampleRate = sampleRate;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        try {
            mTrack = new AudioTrack(streamType, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, frameSize() * 2), AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            L.e(TAG, "initPlay failed", e);
            mTrack = null;
        }
    }

    private int frameSize() {
        return mSampleRate / 50 * 2;
    }

    public void startPlay() {
        if (mTrack == null || mPlaying) {
            return;
        }
        mPlaying = true;
        mTrack.play();
        final AudioTrack track = mTrack;
        mPlayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] frame = new byte[frameSize()];
                byte[] content = new byte[frame.length];
                long start = System.nanoTime();
                long frames = 0;
                while (mPlaying) {
                    // keeps to the 20 ms frame clock even where the track does not block
                    long ahead = frames * 20 - (System.nanoTime() - start) / 1000000;
                    if (ahead > 0) {
                        try {
                            Thread.sleep(ahead);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    frames++;
                    java.util.Arrays.fill(frame, (byte) 0);
                    String people = mPeopleSourceId;
                    String shared = mContentSourceId;
                    if (people != null) {
                        NativeDataSourceManager.getAudioData(people, -1, frame, frame.length, mSampleRate);
                    }
                    if (shared != null && NativeDataSourceManager.getAudioData(shared, -1, content, content.length, mSampleRate)) {
                        NativeDataSourceManager.mixAudioBuffer(frame, content, frame.length);
                    }
                    String loopback = mLoopbackSourceId;
                    if (loopback != null) {
                        NativeDataSourceManager.putLoopbackData(loopback, frame, frame.length, mSampleRate, System.nanoTime() / 100);
                    }
                    if (mMute) {
                        java.util.Arrays.fill(frame, (byte) 0);
                    }
                    track.write(frame, 0, frame.length);
                }
            }
        }, "AudioPlay");
        mPlayThread.start();
    }

    public void stopPlay() {
        mPlaying = false;
        if (mPlayThread != null) {
            try {
                mPlayThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mPlayThread = null;
        }
        if (mTrack != null) {
            try {
                mTrack.stop();
            } catch (IllegalStateException e) {
                L.w(TAG, "stopPlay: " + e.getMessage());
            }
            mTrack.release();
            mTrack = null;
        }
    }

    public void setMute(boolean isMute) {
        mMute = isMute;
    }

    public void setPeopleSourceId(String sourceId) {
        mPeopleSourceId = sourceId;
    }

    public String getPeopleSourceId() {
        return mPeopleSourceId;
    }

    public void setContentSourceId(String sourceId) {
        mContentSourceId = sourceId;
    }

    public String getContentSourceId() {
        return mContentSourceId;
    }

    public void setLoopbackSourceId(String sourceId) {
        mLoopbackSourceId = sourceId;
    }
}
