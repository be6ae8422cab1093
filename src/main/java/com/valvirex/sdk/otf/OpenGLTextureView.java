/*
 * Displays a video source by passing the current sourceID, content flag and surface size to a
 * native OpenGL ES 2 renderer whenever a frame is requested. Each constructor creates the native
 * renderer and calls init, which installs an ES 2 context factory, the inner GlRenderer and
 * on-demand rendering unless the inherited isUvcCamera flag is set. setSourceID and setContent
 * write volatile fields that onDrawFrame reads on each frame, and onSurfaceChanged caches the size
 * used for drawing.
 */
package com.valvirex.sdk.otf;

import android.content.Context;
import android.log.L;
import android.os.Environment;
import android.util.AttributeSet;

import com.valvirex.module.call.view.gl.GLTextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import vulture.module.call.nativemedia.NativeOpenGLES2Renderer;

/**
 * Texture view that draws a video source through the native OpenGL ES 2 renderer.
 */

public class OpenGLTextureView extends GLTextureView {

    private static final String TAG = "OpenGLTextureView";
    private NativeOpenGLES2Renderer jniRender;

    /**
     * Volatile because setSourceID writes it from the caller while onDrawFrame reads it in the
     * renderer, possibly on another thread.
     */
    private volatile String sourceID;

    private volatile boolean isContent;

    public String getSourceID() {
        return sourceID;
    }

    public OpenGLTextureView(Context context) {
        super(context);
        jniRender = new NativeOpenGLES2Renderer();
        init();
    }
    public OpenGLTextureView(Context context, boolean is) {
        super(context);
        // Set before init, so a true value makes init skip all GL setup.
        isUvcCamera = is;
        jniRender = new NativeOpenGLES2Renderer();
        init();
    }

    public OpenGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        jniRender = new NativeOpenGLES2Renderer();
        init();
    }

    public void init() {


        // When isUvcCamera is true the view gets no context factory or renderer, so nothing is
        // drawn through jniRender.
        if (!isUvcCamera) {
            setEGLContextFactory(new EglContextFactory());
            setEGLContextClientVersion(2);
            setRenderer(new GlRenderer(jniRender));
            // render only when requested
            setRenderMode(0);
        }
    }

    /**
     * Only changes the flag; init is not rerun, so the GL setup done at construction stays as it
     * was.
     */
    public void updateCamrea(boolean is) {
        isUvcCamera = is;
    }

    private static class EglContextFactory implements
            GLTextureView.EGLContextFactory {
        private static int CONTEXT_CLIENT_VERSION_ATTR = 0x3098;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display,
                                        EGLConfig eglConfig) {
            // Key/value pairs ended by EGL_NONE, asking for client version 2 to match
            // setEGLContextClientVersion(2) in init.
            int[] attrib_list = {CONTEXT_CLIENT_VERSION_ATTR, 2,
                    EGL10.EGL_NONE};

            return egl.eglCreateContext(display, eglConfig,
                    EGL10.EGL_NO_CONTEXT, attrib_list);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display,
                                   EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    private class GlRenderer implements
            GLTextureView.Renderer {
        private NativeOpenGLES2Renderer renderer;
        private int viewWidth;
        private int viewHeight;

        GlRenderer(NativeOpenGLES2Renderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public void onDrawFrame(GL10 gl) {

            // Read once into a local so the empty check and the draw call see the same value even
            // if setSourceID runs meanwhile.
            String sourceID = OpenGLTextureView.this.sourceID;
            if (sourceID == null || sourceID.isEmpty()) {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            } else {
                L.d(String.format("sourceId=%s isContent=%b, viewWidth=%d, viewHeight=%d",sourceID, isContent, viewWidth, viewHeight));
                renderer.draw(sourceID, isContent, viewWidth, viewHeight);

            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Kept for draw; both stay 0 until the first size callback.
            viewWidth = width;
            viewHeight = height;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The dump file goes in the root of external storage.
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            renderer.setDumpFilePath(rootPath + "/dumpNV12.yuv");
            renderer.init();
        }
    }


    public void setContent(boolean isContent) {
        this.isContent = isContent;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    @Override
    public void requestRender() {
        super.requestRender();
    }
}
