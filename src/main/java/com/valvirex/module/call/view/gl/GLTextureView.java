package com.valvirex.module.call.view.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.log.L;
import android.util.AttributeSet;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * TextureView that runs a GL thread: it makes an EGL context and a window surface on the view's
 * SurfaceTexture and calls the Renderer there, once per request or continuously.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "GLTextureView";

    /** Mode 0 draws a frame only on request; 1 draws continuously. */
    private static final int RENDERMODE_CONTINUOUSLY = 1;

    /** 0x3098 is EGL_CONTEXT_CLIENT_VERSION and 4 is EGL_OPENGL_ES2_BIT; EGL10 defines neither. */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    public interface EGLContextFactory {
        EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

        void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
    }

    /** A view showing a UVC camera draws without this view's GL thread. */
    protected boolean isUvcCamera;

    private EGLContextFactory contextFactory;
    private int clientVersion;
    private Renderer renderer;
    private GLThread glThread;
    private int renderMode = RENDERMODE_CONTINUOUSLY;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextFactory(EGLContextFactory factory) {
        contextFactory = factory;
    }

    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    /** Starts the GL thread; the context factory and client version must be set before. */
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        startGLThread();
    }

    private void startGLThread() {
        glThread = new GLThread(renderer);
        glThread.setRenderMode(renderMode);
        glThread.start();
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
        if (glThread != null) {
            glThread.setRenderMode(mode);
        }
    }

    /** Asks the GL thread for one more frame. */
    public void requestRender() {
        if (glThread != null) {
            glThread.requestRender();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (glThread != null) {
            glThread.surfaceAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (glThread != null) {
            glThread.surfaceAvailable(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (glThread != null) {
            glThread.surfaceDestroyed();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // a view attached again after being detached gets a new GL thread for the same renderer
        if (renderer != null && glThread == null) {
            startGLThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (glThread != null) {
            glThread.requestExitAndWait();
            glThread = null;
        }
    }

    private class GLThread extends Thread {
        private final Renderer renderer;
        private SurfaceTexture surface;
        private int width;
        private int height;
        private int mode;
        private boolean sizeChanged;
        private boolean renderRequested;
        private boolean hasEgl;
        private boolean exit;
        private boolean exited;

        private EGL10 egl;
        private EGLDisplay display;
        private EGLConfig config;
        private EGLContext context;
        private EGLSurface eglSurface;
        private GL10 gl;

        GLThread(Renderer renderer) {
            super(TAG);
            this.renderer = renderer;
        }

        synchronized void setRenderMode(int mode) {
            this.mode = mode;
            notifyAll();
        }

        synchronized void requestRender() {
            renderRequested = true;
            notifyAll();
        }

        synchronized void surfaceAvailable(SurfaceTexture surface, int width, int height) {
            this.surface = surface;
            this.width = width;
            this.height = height;
            sizeChanged = true;
            notifyAll();
        }

        /** Returns when the GL thread no longer draws on the surface. */
        synchronized void surfaceDestroyed() {
            surface = null;
            notifyAll();
            while (hasEgl && !exited) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        synchronized void requestExitAndWait() {
            exit = true;
            notifyAll();
            while (!exited) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        @Override
        public void run() {
            try {
                while (true) {
                    SurfaceTexture texture;
                    int w;
                    int h;
                    boolean changed;
                    boolean create;
                    synchronized (this) {
                        while (true) {
                            if (exit) {
                                return;
                            }
                            if (surface == null && hasEgl) {
                                releaseEgl();
                                hasEgl = false;
                                notifyAll();
                            }
                            // a new or resized surface is drawn once even when frames are drawn
                            // only on request
                            if (surface != null && width > 0 && height > 0 && (!hasEgl || sizeChanged
                                    || renderRequested || mode == RENDERMODE_CONTINUOUSLY)) {
                                break;
                            }
                            wait();
                        }
                        texture = surface;
                        w = width;
                        h = height;
                        create = !hasEgl;
                        changed = sizeChanged || create;
                        sizeChanged = false;
                        renderRequested = false;
                        // set before the EGL work, so a surface destroyed meanwhile waits for it
                        hasEgl = true;
                    }
                    if (create) {
                        createEgl(texture);
                        renderer.onSurfaceCreated(gl, config);
                    }
                    if (changed) {
                        renderer.onSurfaceChanged(gl, w, h);
                    }
                    renderer.onDrawFrame(gl);
                    if (eglSurface != null && !egl.eglSwapBuffers(display, eglSurface)) {
                        L.w(TAG, "eglSwapBuffers failed: " + egl.eglGetError());
                    }
                }
            } catch (InterruptedException e) {
                L.w(TAG, "GL thread interrupted");
            } finally {
                synchronized (this) {
                    if (hasEgl) {
                        releaseEgl();
                        hasEgl = false;
                    }
                    exited = true;
                    notifyAll();
                }
            }
        }

        private void createEgl(SurfaceTexture texture) {
            try {
                egl = (EGL10) EGLContext.getEGL();
            } catch (LinkageError e) {
                // a host with no native EGL library (a JVM test host): the renderer is still
                // called, with no GL
                L.w(TAG, "no EGL on this host, rendering without a GL surface");
                display = null;
                gl = null;
                return;
            }
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (EGL10.EGL_NO_DISPLAY.equals(display)) {
                throw new RuntimeException("eglGetDisplay failed: " + egl.eglGetError());
            }
            if (!egl.eglInitialize(display, new int[2])) {
                throw new RuntimeException("eglInitialize failed: " + egl.eglGetError());
            }
            int[] attribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE,
                    clientVersion == 2 ? EGL_OPENGL_ES2_BIT : 1, EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
                throw new RuntimeException("eglChooseConfig failed: " + egl.eglGetError());
            }
            config = configs[0];
            if (contextFactory != null) {
                context = contextFactory.createContext(egl, display, config);
            } else {
                int[] contextAttribs = {EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE};
                context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                        clientVersion != 0 ? contextAttribs : null);
            }
            if (context == null || EGL10.EGL_NO_CONTEXT.equals(context)) {
                throw new RuntimeException("eglCreateContext failed: " + egl.eglGetError());
            }
            eglSurface = egl.eglCreateWindowSurface(display, config, texture, null);
            if (eglSurface == null || EGL10.EGL_NO_SURFACE.equals(eglSurface)
                    || !egl.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
                throw new RuntimeException("EGL window surface failed: " + egl.eglGetError());
            }
            gl = (GL10) context.getGL();
        }

        private void releaseEgl() {
            if (display == null) {
                return;
            }
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (eglSurface != null) {
                egl.eglDestroySurface(display, eglSurface);
                eglSurface = null;
            }
            if (context != null) {
                if (contextFactory != null) {
                    contextFactory.destroyContext(egl, display, context);
                } else {
                    egl.eglDestroyContext(display, context);
                }
                context = null;
            }
            egl.eglTerminate(display);
            display = null;
        }
    }
}
