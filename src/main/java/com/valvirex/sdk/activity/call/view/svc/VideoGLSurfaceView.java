/*
 * A GLSurfaceView that asks its own factory for an OpenGL ES 2.0 context and installs a renderer
 * whose getters and setters the view exposes for ssrc and view id. Subclasses update and read the
 * frame size, and call glLayout with a scaled rectangle and corner pairs, which here is only
 * logged.
 */
package com.valvirex.sdk.activity.call.view.svc;

import android.content.Context;
import android.log.L;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView holding the frame size and the ssrc / view id of the video it shows.
 */
public class VideoGLSurfaceView extends GLSurfaceView {

    private static String TAG = "VideoGLSurfaceView";
    /** Frame width. */
    protected int frameWidth = 320;
    /** Frame height. */
    protected int frameHeight = 180;

    private Renderer renderer = new Renderer();

    public VideoGLSurfaceView(Context context) {
        super(context);
        init(false, 0, 0);
    }

    public VideoGLSurfaceView(Context context, boolean translucent, int depth, int stencil) {
        super(context);
        init(translucent, depth, stencil);
    }

    public VideoGLSurfaceView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(false, 0, 0);
    }

    public void onResolutionChanged(int width, int height) {

        // Until the first call the size stays 320x180, which ScaleVideoGLSurfaceView uses when it
        // computes aspect ratios.
        this.frameWidth = width;
        this.frameHeight = height;
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }

    private void init(boolean translucent, int depth, int stencil) {

        // GLSurfaceView accepts the context factory and client version only before setRenderer,
        // which starts its render thread, so this order is required.
        setEGLContextFactory(new ContextFactory());

        // Set the renderer responsible for frame rendering
        setEGLContextClientVersion(2);
        setRenderer(renderer);
    }

    public int getSsrc() {
        // The view reads the renderer's private fields directly, which Java allows for an inner
        // class.
        return renderer.ssrc;
    }

    public void setSsrc(int ssrc) {
        renderer.ssrc = ssrc;
    }

    public int getViewId() {
        return renderer.viewId;
    }

    public void setViewId(int viewId) {
        renderer.viewId = viewId;
    }

    public void glLayout(int vl, int vt, int vr, int vb, int c1_x, int c1_y, int c2_x, int c2_y, int c3_x, int c3_y,
                         int c4_x, int c4_y) {
        // Logs the view id and the rectangle in left, right, top, bottom order; the corner values
        // are not logged.
        L.i(String.format("setLayout viewId:%1$d l:%2$d r:%3$d t:%4$d b:%5$d",
                getViewId(), vl, vr, vt, vb));
    }

    /**
     * The Class Renderer. Its drawing callbacks do nothing; it only holds the ssrc and view id.
     */
    private class Renderer implements GLSurfaceView.Renderer {
        private int ssrc = 0;
        private int viewId = 0;

        public Renderer() {
        }

        public Renderer(int ssrc, int viewId) {
            this.ssrc = ssrc;
            this.viewId = viewId;
        }

        @Override
        public void onDrawFrame(final GL10 gl) {
        }

        @Override
        public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        }

        @Override
        public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
            L.i("onSurfaceCreated, ssrc = " + ssrc + "viewId = " + viewId);
        }

        public void onSurfaceRepaint() {
            L.i("onSurfaceRepaint, viewId = " + viewId);
        }

        public int getSsrc() {
            return ssrc;
        }

        public void setSsrc(int ssrc) {
            this.ssrc = ssrc;
        }

        public int getViewId() {
            return viewId;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }
    }

    /*
     * Creates an OpenGL ES 2.0 context without sharing.
     */
    private static class ContextFactory implements GLSurfaceView.EGLContextFactory {
        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        @Override
        public EGLContext createContext(final EGL10 egl, final EGLDisplay display, final EGLConfig eglConfig) {
            L.w(TAG, "creating OpenGL ES 2.0 context");
            // EGL attribute lists are key/value pairs ending with EGL_NONE; this one asks for
            // client version 2, matching setEGLContextClientVersion(2).
            final int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            EGLContext context;
            {
                // Passing EGL_NO_CONTEXT as the share context means textures and buffers are
                // shared with no other context.
                context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
            }
            return context;
        }

        @Override
        public void destroyContext(final EGL10 egl, final EGLDisplay display, final EGLContext context) {
            // Pairs with createContext; GLSurfaceView calls it when it releases the context it got
            // from this factory.
            egl.eglDestroyContext(display, context);
        }
    }

}
