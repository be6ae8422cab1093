/*
 * Declares native entry points that start and stop camera capture for a named source at a given
 * size.
 */
package vulture.home.call.media.omap;

import android.hardware.Camera;

public class CameraNativeStub {
    public static native void start(Camera camera, String source, int width, int height);

    public static native void stop(Camera camera, String source);
}
