/*
 * Keeps a process-wide pool of SurfaceTextures keyed by resource id, each paired with a native
 * value obtained from DisplayNativeStub. initInstance must run first: it builds the singleton,
 * creates one texture per requested slot and returns matching UILayoutResource entries, and until
 * then getInstance returns null. getSurfaceTexture hands a texture out by removing it from the
 * map, or records the id as pending when none is stored. release puts a texture back under its id,
 * and destroy releases the textures still held and clears both collections.
 */
package vulture.module.call.surfacetexture;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.valvirex.module.call.data.UILayoutResource;

import java.util.ArrayList;
import java.util.logging.Logger;

import vulture.home.call.media.omap.DisplayNativeStub;

public class SurfaceTextureContainer {
    private final static Logger LOGGER = Logger.getLogger(SurfaceTextureContainer.class.getName());
    /**
     * Set by initInstance, and each successful call replaces it with a new container.
     */
    private static SurfaceTextureContainer mSurfaceTextureContainer = null;
    private SparseArray<SurfaceTextureInfo> mSurfaceTextureMap;
    public static final int SURFACE_TEXTURE_COUNT = 5;
    /**
     * View ids that asked for a texture while none was stored for them; the contains check keeps
     * each id at most once.
     */
    private ArrayList<Integer> mSurfacePendingArray = new ArrayList<Integer>();

    private SurfaceTextureContainer() {

    }

    public synchronized static SurfaceTextureContainer getInstance() {
        return mSurfaceTextureContainer;
    }

    public static ArrayList<UILayoutResource> initInstance(int i) {
        LOGGER.info("init, initInstance:" + i);
        ArrayList<UILayoutResource> ret;
        // A zero or negative count leaves any existing instance untouched and returns null.
        if (i <= 0) {
            return null;
        }
        mSurfaceTextureContainer = new SurfaceTextureContainer();
        ret = new ArrayList<UILayoutResource>(i);
        mSurfaceTextureContainer.mSurfaceTextureMap = new SparseArray<>(i);
        // Ids are incremented before use, so with i = 3 the resources are 10001, 10002 and 10003.
        int resourceId = 10000;
        for (int j = 0; j < i; j++) {
            resourceId++;
            SurfaceTexture surface = createSurfaceTexture();
            // Registers the texture on the native side under the same id as the layout resource.
            int nativeSurfaceTexture = getNativeSurfaceTexture(resourceId, surface);
            ret.add(new UILayoutResource(resourceId));
            mSurfaceTextureContainer.mSurfaceTextureMap.append(resourceId, new SurfaceTextureInfo(nativeSurfaceTexture, surface));
        }

        return ret;
    }

    private static SurfaceTexture createSurfaceTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glClearColor(0.5F, 0.5F, 0.5F, 1.0F);
        SurfaceTexture surface = new SurfaceTexture(textures[0]);
        // Detach from the current GL context so the texture can be attached elsewhere later
        surface.detachFromGLContext();
        return surface;
    }

    private static int getNativeSurfaceTexture(int id, SurfaceTexture surface) {
        return DisplayNativeStub.getNativeSurfaceTexture(id, surface);
    }

    /**
     * Stores a texture under viewId, replacing any entry already there. With drop set, the given
     * surface is released and a new detached texture is stored instead, so the caller must not use
     * the old one afterwards. Negative ids are ignored.
     */
    public void release(int viewId, SurfaceTexture surface, boolean drop) {
        if (viewId < 0) {
            return;
        }
        SurfaceTexture tx = surface;
        if (drop) {
            tx = createSurfaceTexture();
            if (surface != null) {
                try {
                    surface.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Registers again so the stored native value belongs to the texture now held.
        int nativeSurfaceTexture = getNativeSurfaceTexture(viewId, tx);
        // Removing first keeps a single entry per id.
        mSurfaceTextureMap.remove(viewId);
        mSurfaceTextureMap.append(viewId, new SurfaceTextureInfo(nativeSurfaceTexture, tx));
        dump("release", viewId);
    }

    /**
     * A hit removes the entry, so a second call for the same id returns null until release stores
     * one again. A miss returns null and records the id as pending.
     */
    public SurfaceTexture getSurfaceTexture(int mViewId) {
        if (mSurfaceTextureMap == null) {
            return null;
        }
        SurfaceTextureInfo surfaceinfo = mSurfaceTextureMap.get(mViewId);

        if (surfaceinfo != null) {
            LOGGER.info("SurfaceTextureContainer getSurfaceTexture successfully,  mViewId " + mViewId + ", surfaceinfo " + surfaceinfo);
            mSurfaceTextureMap.remove(mViewId);
        } else {
            LOGGER.info("SurfaceTextureContainer getSurfaceTexture failed, pending viewId " + mViewId);
            if (!mSurfacePendingArray.contains(mViewId)) {
                mSurfacePendingArray.add(mViewId);
            }
        }
        dump("getSurfaceTexture", mViewId);
        return surfaceinfo == null ? null : surfaceinfo.surface;
    }

    /**
     * Logs each map entry and the pending list after a change.
     */
    private void dump(String function, int viewId) {
        String mapString = "";
        for (int i = 0; i < mSurfaceTextureMap.size(); i++) {
            mapString += " key=" + mSurfaceTextureMap.keyAt(i);
            mapString += ", value=" + mSurfaceTextureMap.valueAt(i).toString() + " ; ";
        }
        LOGGER.info("SurfaceTextureContainer::" + function + " viewId " + viewId + ", mSurfacePendingArray : " + mSurfacePendingArray + ", mSurfaceTextureMap: " + mapString);
    }

    public void releaseSurfacePendingView(int mViewId) {
        for (int i = 0; i < mSurfacePendingArray.size(); i++) {
            // The Integer is unboxed here, so values are compared, not object identities.
            if (mSurfacePendingArray.get(i) == mViewId) {
                mSurfacePendingArray.remove(i);
                break;
            }
        }
        dump("releaseSurfacePendingView", mViewId);
    }

    /**
     * Releases only the textures still in the map; those handed out by getSurfaceTexture are not
     * in it and stay untouched.
     */
    public void destroy() {
        if (mSurfaceTextureMap == null) {
            return;
        }
        for (int i = 0; i < mSurfaceTextureMap.size(); i++) {
            SurfaceTextureInfo surfaceinfo = mSurfaceTextureMap.valueAt(i);
            surfaceinfo.release();

        }
        mSurfaceTextureMap.clear();
        mSurfacePendingArray.clear();
    }
}
