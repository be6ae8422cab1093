/*
 * Declares only static native methods, all named for moving media data under a string source id:
 * two video and audio put calls, a loopback put, an audio get that fills a caller-supplied buffer,
 * and a two-buffer audio mix. The private constructor stops instantiation, so every use goes
 * through the static methods.
 */
package vulture.module.call.nativemedia;

/**
 * Wrapper for native class DataSourceManager
 * 
 *
 */
public class NativeDataSourceManager
{
	// Source id of the local preview.
	public static final String SOURCE_ID_LOCAL_PREVIEW = "LocalPreviewID";
	
	private NativeDataSourceManager()
	{
	}
	/**
	 * Takes a length but no offset, so a frame is read from the start of data; the audio methods
	 * below accept an offset as well.
	 */
	public static native boolean putVideoData(String source_id, byte[] data, int length,
			 int width, int height, int rotation,  boolean mirror);
	public static native boolean putAudioData(String source_id, byte[] data, int offset, int length, long timestamp,
			 int streamType);
	public static native boolean putLoopbackData(String source_id, byte[] data, int offset, int length, long timestamp);	
	/**
	 * Fills outBuffer starting at offset, up to bufferLength bytes, and reports the outcome only
	 * through the boolean.
	 */
	public static native boolean getAudioData(String source_id, int streamType, byte[] outBuffer,
			int offset, int bufferLength);
	public static native void mixAudioBuffer(byte[] signalBuffer, 
			byte[] mixedBuffer, int size);
}
