/*
 * Pairs a SurfaceTexture with the native value returned when it was registered; @Keep stops
 * shrinking tools from removing or renaming either field.
 */
package vulture.module.call.surfacetexture;

import android.graphics.SurfaceTexture;
import android.support.annotation.Keep;

public class SurfaceTextureInfo {
    @Keep
    public int nativeId;
    @Keep
    public SurfaceTexture surface;

    SurfaceTextureInfo(int nativeId, SurfaceTexture surface) {
        this.nativeId = nativeId;
        this.surface = surface;
    }

    /**
     * A null surface is skipped.
     */
    public void release() {
        if (surface != null) {
            surface.release();
        }
    }

    @Override
    public String toString() {
        return "[ nativeId : " + nativeId + ", surface: " + surface + " ]";
    }
}
