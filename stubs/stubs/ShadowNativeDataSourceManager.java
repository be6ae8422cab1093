package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/**
 * Stand-in, not project code: the engine's data sources behind {@code NativeDataSourceManager}, as a
 * Robolectric shadow. It keeps the last frame and a frame count per source id; audio asked for a
 * source comes from what was put for it, and peak meters are measured on that audio.
 */
@Implements(NativeDataSourceManager.class)
public class ShadowNativeDataSourceManager {

    private static final Map<String, byte[]> lastFrames = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    @Resetter
    public static void reset() {
        lastFrames.clear();
        counts.clear();
    }

    /** How many frames were put for the source. */
    public static int frameCount(String sourceId) {
        AtomicInteger n = counts.get(sourceId);
        return n == null ? 0 : n.get();
    }

    static byte[] lastVideoFrame(String sourceId) {
        return lastFrames.get("video:" + sourceId);
    }

    private static boolean keep(String key, String sourceId, byte[] frame, int length) {
        if (sourceId == null || frame == null) {
            return false;
        }
        byte[] copy = new byte[Math.min(Math.max(length, 0), frame.length)];
        System.arraycopy(frame, 0, copy, 0, copy.length);
        lastFrames.put(key + sourceId, copy);
        counts.computeIfAbsent(sourceId, k -> new AtomicInteger()).incrementAndGet();
        return true;
    }

    @Implementation
    protected static boolean putVideoData(String sourceID, byte[] frame, int stride, int width, int height, int type, boolean needUpLoad) {
        return keep("video:", sourceID, frame, stride);
    }

    @Implementation
    protected static boolean putAudioData(String sourceID, byte[] frame, int timeParam, int size, long pts, int depth) {
        return keep("audio:", sourceID, frame, timeParam);
    }

    @Implementation
    protected static boolean putLoopbackData(String sourceID, byte[] frame, int timeParam, int size, long pts) {
        return keep("audio:", sourceID, frame, timeParam);
    }

    @Implementation
    protected static boolean getAudioData(String peerUri, int depth, byte[] outPcm, int timeParam, int size) {
        byte[] last = peerUri == null ? null : lastFrames.get("audio:" + peerUri);
        if (last == null) {
            return false;
        }
        System.arraycopy(last, 0, outPcm, 0, Math.min(Math.min(last.length, outPcm.length), timeParam));
        return true;
    }

    /** Adds 16-bit little-endian samples of mixBuffer into outBuffer, clipping at the sample range. */
    @Implementation
    protected static void mixAudioBuffer(byte[] outBuffer, byte[] mixBuffer, int size) {
        for (int i = 0; i + 1 < Math.min(size, Math.min(outBuffer.length, mixBuffer.length)); i += 2) {
            int sum = sample(outBuffer, i) + sample(mixBuffer, i);
            sum = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
            outBuffer[i] = (byte) sum;
            outBuffer[i + 1] = (byte) (sum >> 8);
        }
    }

    @Implementation
    protected static String getAudioPeakMeters(String peerUri, int depth) {
        byte[] last = lastFrames.get("audio:" + peerUri);
        if (last == null) {
            return "";
        }
        int peak = 0;
        for (int i = 0; i + 1 < last.length; i += 2) {
            peak = Math.max(peak, Math.abs(sample(last, i)));
        }
        return "{\"meterinfo\":[{\"sourceId\":\"" + peerUri + "\",\"peak\":" + peak + "}]}";
    }

    private static int sample(byte[] b, int i) {
        return (short) ((b[i] & 0xff) | (b[i + 1] << 8));
    }
}
