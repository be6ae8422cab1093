/*
 * Declares static native entry points: video, audio and loopback frames are pushed in by source
 * ID, and audio samples and a peak-meter string are read back by peer URI.
 */
package vulture.module.call.nativemedia;

/**
 * 当网络编码时，内部的各路数据，如视频，音频，环回音频通过此类来拉取
 */
public class NativeDataSourceManager {
    public static native boolean putVideoData(String sourceID, byte[] frame, int stride, int width, int height, int type, boolean needUpLoad);
    public static native boolean putAudioData(String sourceID, byte[] frame, int timeParam, int size, long pts, int depth);
    public static native boolean putLoopbackData(String sourceID, byte[] frame, int timeParam, int size, long pts);
    /**
     * Fills the caller's outPcm array rather than returning new samples.
     */
    public static native boolean getAudioData(String peerUri, int depth, byte[] outPcm, int timeParam, int size);
    /**
     * Takes no source or peer ID and works only on the two given buffers.
     */
    public static native void mixAudioBuffer(byte[] outBuffer, byte[] mixBuffer, int size);

    public static native String getAudioPeakMeters(String peerUri, int depth);
}
