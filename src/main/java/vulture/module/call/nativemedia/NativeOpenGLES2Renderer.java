package vulture.module.call.nativemedia;

import android.support.annotation.Keep;

/**
 * Wrapper for native class OpenGLES2Renderer
 * 
 *
 */
public class NativeOpenGLES2Renderer 
{
	static 
	{
		// Registers the native side once, when the class is first loaded, before any instance
		// method can run.
		NativeOpenGLES2Renderer.jniInit();
	}
	public static native void  jniInit();
	
	
	/**
	 * Sets the path of the dump file used by the native renderer.
	 */
	public void setDumpFilePath(String dumpFilePath) {
		this.dumpFilePath = dumpFilePath;
	}

	//the address of native object
	@Keep
	private int nativeObject;
	@Keep
	private String dumpFilePath;
	
	public native boolean init();
	
	public native void uninit();
	
	public native boolean draw(String source_id, boolean isMirrored, int w, int h);

	// Sets the data source ID for this renderer.
	public void setSourceId(String mSourceId) {
		this.mSourceId = mSourceId;
	}

	private String mSourceId;
}
