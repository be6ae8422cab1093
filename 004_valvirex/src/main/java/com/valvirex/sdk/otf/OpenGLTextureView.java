/*
 * A texture view that draws one native video stream, picked by sourceID, through
 * NativeOpenGLES2Renderer on its render thread. setContent and setSourceID write volatile fields
 * from other threads, and FrameRenderer reads them on each frame together with the surface size it
 * recorded. A custom context factory requests context client version 2.
 */
package com.valvirex.sdk.otf;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;

import com.valvirex.module.call.view.opengl.GLTextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import vulture.module.call.nativemedia.NativeOpenGLES2Renderer;

public class OpenGLTextureView extends GLTextureView {

    private static final String TAG = "OpenGLTextureView";
    /**
     * One native renderer per view, shared with FrameRenderer and initialized on each surface
     * creation.
     */
    private NativeOpenGLES2Renderer jniRender = new NativeOpenGLES2Renderer();
    private volatile String sourceID;
    private volatile boolean isContent;

    public OpenGLTextureView(Context context) {
        super(context);
        init();
    }

    public OpenGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * The context factory and client version are set before setRenderer.
     */
    private void init() {
        setEGLContextFactory(new EglContextFactory());
        setEGLContextClientVersion(2);
        setRenderer(new FrameRenderer(jniRender));
        setRenderMode(0);
    }


    public void setContent(boolean bContent) {
        isContent = bContent;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    @Override
    public void requestRender() {
        super.requestRender();
    }

    // Set the render callback functions
    private class FrameRenderer implements GLTextureView.Renderer {
        private NativeOpenGLES2Renderer renderer;
        private int surfaceWidth,surfaceHeight;

        FrameRenderer( NativeOpenGLES2Renderer renderer) {
            this.renderer = renderer;
        }


        @Override
        public void onDrawFrame(GL10 gl) {
            // Copies the volatile field once, so the check and the draw use the same value. A null
            // or empty ID clears the color buffer instead of drawing.
            String sourceID = OpenGLTextureView.this.sourceID;
            if (sourceID != null && !sourceID.isEmpty()) {
                renderer.draw(sourceID, isContent,surfaceWidth,surfaceHeight);
            } else {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            }
        }


        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Stored for onDrawFrame, which passes the size to the native draw call.
            surfaceWidth = width ;
            surfaceHeight = height ;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();

            // The dump path points to a file under the external storage root and is set before the
            // renderer is initialized.
            renderer.setDumpFilePath(filePath+"/dumpNV12.yuv");
            renderer.init();
        }
    }

    private static class EglContextFactory implements GLTextureView.EGLContextFactory {
        private static int contextClientVersion = 0x3098;

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            // Pairs the context client version key with the value 2, and the list ends with
            // EGL_NONE.
            int[] attrib_list = new int[] { contextClientVersion, 2, EGL10.EGL_NONE };

            return egl.eglCreateContext(display, eglConfig,
                    EGL10.EGL_NO_CONTEXT, attrib_list);
        }

        public void destroyContext(EGL10 egl, EGLDisplay display,
                                   EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }
}
