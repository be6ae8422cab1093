package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vulture.module.call.nativemedia.NativeOpenGLES2Renderer;

/**
 * Stand-in, not project code: the engine's GL renderer behind {@code NativeOpenGLES2Renderer}, as a
 * Robolectric shadow. It records each source it is asked to draw and draws only a source that has
 * a video frame in the data-source stand-in.
 */
@Implements(NativeOpenGLES2Renderer.class)
public class ShadowNativeOpenGLES2Renderer {

    private static final List<String> drawn = Collections.synchronizedList(new ArrayList<>());
    private boolean initialized;

    @Resetter
    public static void reset() {
        drawn.clear();
    }

    /** The source ids drawn so far, oldest first. */
    public static List<String> drawnSources() {
        synchronized (drawn) {
            return new ArrayList<>(drawn);
        }
    }

    @Implementation
    protected static void jniInit() {
    }

    @Implementation
    protected boolean init() {
        initialized = true;
        return true;
    }

    @Implementation
    protected void uninit() {
        initialized = false;
    }

    @Implementation
    protected boolean draw(String sourceId, boolean isMirrored, int w, int h) {
        if (!initialized) {
            return false;
        }
        drawn.add(sourceId);
        return ShadowNativeDataSourceManager.lastVideoFrame(sourceId) != null;
    }
}
