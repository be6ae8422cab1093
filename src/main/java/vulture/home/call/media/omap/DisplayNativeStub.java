/*
 * Declares one native call that maps a native window handle and a SurfaceTexture to an int.
 */
package vulture.home.call.media.omap;

import android.graphics.SurfaceTexture;

public class DisplayNativeStub {
    
    public static native int getNativeSurfaceTexture(int nativeWindow, SurfaceTexture sourceSurfaceTexture);
}
