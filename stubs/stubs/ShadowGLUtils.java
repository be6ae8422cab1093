package stubs;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in, not project code: the GPU's texture upload behind {@code GLUtils.texImage2D}, as a
 * Robolectric shadow (the host has no GL). It keeps a copy of each bitmap a view hands the GPU as a
 * texture, which is what that view then draws.
 */
@Implements(GLUtils.class)
public class ShadowGLUtils {

    private static final BlockingQueue<Bitmap> textures = new LinkedBlockingQueue<>();

    @Resetter
    public static void reset() {
        textures.clear();
    }

    /** The bitmaps uploaded as textures, oldest first. */
    public static BlockingQueue<Bitmap> textures() {
        return textures;
    }

    @Implementation
    protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        textures.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }
}
