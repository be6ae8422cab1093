/*
 * Shows one media source on a texture view through a native OpenGL ES 2.0 renderer. init installs
 * a context factory that asks for an ES 2 context and a Renderer that hands drawing to the native
 * object. Each frame passes the current source ID, the content flag and the surface size to the
 * native draw call; when no source ID is set, the frame is only cleared. onSurfaceChanged records
 * the surface size, which drawing and takeShot both use.
 */
package com.valvirex.sdk.activity.call.view.svc;

import android.content.Context;
import android.graphics.Bitmap;
import android.log.L;
import android.opengl.GLES20;
import android.os.Environment;
import android.util.AttributeSet;
import com.valvirex.module.call.view.gl.GLTextureView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import vulture.module.call.nativemedia.NativeOpenGLES2Renderer;

public class OpenGLTextureView extends GLTextureView {

    /**
     * One native renderer per view, passed into the inner Renderer.
     */
    private NativeOpenGLES2Renderer jniRender = new NativeOpenGLES2Renderer();

    private volatile String sourceID;

    public OpenGLTextureView(Context context) {
        super(context);
        init();
    }

    public OpenGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEGLContextFactory(new ContextFactory());
        setEGLContextClientVersion(2);
        setRenderer(new Renderer(jniRender));
        setRenderMode(0);
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        L.d("OpenGLTextureView, setSourceID:" + sourceID);
        this.sourceID = sourceID;
    }

    public boolean isContent() {
        return isContent;
    }

    public void setContent(boolean content) {
        isContent = content;
    }

    /**
     * Volatile, like sourceID, so values written through the setters are seen by the render
     * callback.
     */
    private volatile boolean isContent;

    private class Renderer implements GLTextureView.Renderer {
        private int viewWidth;
        private int viewHeight;

        Renderer(NativeOpenGLES2Renderer render) {
            this.jniRender = render;
        }

        private NativeOpenGLES2Renderer jniRender;

        @Override
        public void onDrawFrame(GL10 gl) {
            // The volatile field is read once into a local, so the null/empty check and the draw
            // use the same value.
            String sourceID = OpenGLTextureView.this.sourceID;
            if (sourceID == null || sourceID.isEmpty()) {
                gl.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                return;
            }
            jniRender.draw(sourceID, isContent, viewWidth, viewHeight);
        }

        /**
         * Reads back the current framebuffer at the last surface size and returns it as an
         * ARGB_8888 bitmap.
         */
        protected Bitmap takeShot(GL10 gl) {

            final int mWidth = viewWidth;
            final int mHeight = viewHeight;
            final ByteBuffer bb = ByteBuffer.allocateDirect(mWidth * mHeight * 4);
            bb.order(ByteOrder.nativeOrder());
            gl.glReadPixels(0, 0, mWidth, mHeight,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
            int pixelsBuffer[] = new int[mWidth * mHeight];
            bb.asIntBuffer().get(pixelsBuffer);
            for (int i = 0; i < pixelsBuffer.length; i++) {
                // Keeps alpha and green and swaps the lowest and third bytes, turning 0xAABBGGRR
                // into 0xAARRGGBB. On little-endian devices this turns the RGBA bytes read as ints
                // into the ARGB ints that setPixels expects.
                pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00))
                        | ((pixelsBuffer[i] & 0x000000ff) << 16)
                        | ((pixelsBuffer[i] & 0x00ff0000) >> 16);
            }

            Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight,
                    Bitmap.Config.ARGB_8888);
            // Starting at the last row's offset with a negative stride writes rows bottom-up,
            // flipping the image, because glReadPixels returns rows from the bottom of the
            // framebuffer.
            bmp.setPixels(pixelsBuffer, (mHeight - 1) * mWidth, -mWidth, 0, 0,
                    mWidth, mHeight);

            return bmp;

        }


        /**
         * These sizes stay 0 until the first call, and onDrawFrame and takeShot use whatever was
         * last stored.
         */
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            this.viewWidth = width;
            this.viewHeight = height;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The dump file path is set before init, so the native renderer has it when it is
            // initialised on the new surface.
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            jniRender.setDumpFilePath(sdcardPath + "/dumpNV12.yuv");
            jniRender.init();
        }
    }

    private static class ContextFactory implements EGLContextFactory {
        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            // Requests a client version 2 context with no shared context; EGL_NONE ends the
            // attribute list.
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);

            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display,
                                   EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }
}
