/*
 * Pairs a SurfaceTexture with an atomic in-use flag that starts false.
 */
package vulture.home.call.media.omap;

import android.graphics.SurfaceTexture;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 带占用标记的SurfaceTexture
 */
class NemoSurfaceTexture {
    public SurfaceTexture texture;
    public AtomicBoolean isUsed = new AtomicBoolean(false);
}
