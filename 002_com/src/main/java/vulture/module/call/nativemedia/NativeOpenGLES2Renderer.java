/*
 * Wraps a native OpenGL ES 2 renderer; jniInit runs once at class load, before any init or draw,
 * and @Keep stops minification from removing or renaming the fields.
 */
package vulture.module.call.nativemedia;

import android.support.annotation.Keep;

public class NativeOpenGLES2Renderer {
  @Keep private int nativeObject;
  @Keep private String dumpFilePath;
  static {
    jniInit();
  }

  public static native void jniInit();

  public void setDumpFilePath(String path) {
    dumpFilePath = path;
  }

  public native boolean init();

  public native boolean draw(String sourceId, boolean mirror, int degree, int desiredFps);
}
