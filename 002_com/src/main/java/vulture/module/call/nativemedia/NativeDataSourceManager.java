/*
 * Declares static native entry points that push video, audio and loopback frames into named
 * sources, pull audio from a source into a caller's array, and mix one audio buffer into another.
 */
package vulture.module.call.nativemedia;

public class NativeDataSourceManager {
  public static native boolean putVideoData(String source, byte[] data, int offset, int length, int width, int height, boolean key);

  public static native boolean putAudioData(String source, byte[] data, int offset, int length, long timestamp, int sample_rate);

  public static native boolean putLoopbackData(String source, byte[] data, int offset, int length, long timestamp);

  public static native boolean getAudioData(String sourceId, int bufferSize, byte[] dest, int offset, int length);

  public static native void mixAudioBuffer(byte[] dest, byte[] ori, int length);
}
