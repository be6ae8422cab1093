/*
 * Three volatile flags form the state shared between the caller's thread and the GL thread.
 * started and paused decide whether drawing happens. uploaded tells the GL thread whether its
 * texture already holds the page that FrameRenderer last composed. uploadBitmap composes the page
 * on the caller's thread and clears uploaded; the next onDrawFrame uploads that Bitmap once and
 * then redraws the same texture until a new frame arrives or the surface is recreated.
 */
package com.valvirex.sdk.activity.call.view.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.valvirex.module.call.view.gl.GLTextureView;
import com.valvirex.sdk.module.content.FrameRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the shared content page: the slices a frame brings are composed into one Bitmap of the
 * page's size by FrameRenderer, which the GL thread draws as a texture over the whole view.
 * Frames are drawn on request while the view is started and not paused.
 */
public class ContentGLTextureView extends GLTextureView {

    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    // x, y, u, v of a strip covering the view; the page's top row is at texture v 0
    private static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f};

    private final FrameRenderer frameRenderer = new FrameRenderer();

    /**
     * When false, onDrawFrame only clears. stop() requests one render so the view turns black.
     */
    private volatile boolean started;

    private volatile boolean paused;

    private volatile boolean uploaded;

    public ContentGLTextureView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(new Renderer());
        setRenderMode(0);
    }

    public void start() {
        started = true;
        requestRender();
    }

    public void stop() {
        started = false;
        requestRender();
    }

    public void pause() {
        // No render is requested here. Frames that arrive while paused only clear uploaded, and
        // resume() draws the newest one.
        paused = true;
    }

    public void resume() {
        paused = false;
        requestRender();
    }

    public void uploadBitmap(ContentFrame frame, Bitmap[][] matrix) {
        frameRenderer.render(frame, matrix);
        // Cleared after composing, so the next draw uploads the new page instead of reusing the
        // old texture.
        uploaded = false;
        // When stopped or paused, the composed page waits; start() or resume() requests the draw
        // that uploads it.
        if (started && !paused) {
            requestRender();
        }
    }

    private class Renderer implements GLTextureView.Renderer {
        /**
         * 16 floats of 4 bytes each give 64 bytes in native order, as GL expects. put leaves the
         * position at the end, which is why onDrawFrame resets it before each pointer.
         */
        private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
        private int program;
        private int texture;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The program and texture are made for each new surface, because a new context does
            // not keep the old ones.
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            texture = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Linear filters without mipmaps, plus CLAMP_TO_EDGE, are what OpenGL ES 2.0 requires
            // for a texture whose size is not a power of two.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // a new context has none of the page yet
            uploaded = false;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            // The view is cleared to black on every draw, so a stopped view or one with no page
            // yet shows black.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            Bitmap page = frameRenderer.getBitmap();
            if (!started || page == null) {
                return;
            }
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // The upload happens once per new page or context; later draws reuse the texture.
            if (!uploaded) {
                uploaded = true;
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, page, 0);
            }
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            quad.position(0);
            // The stride of 16 bytes is 4 floats per vertex. Offset 0 gives x and y, and offset 2
            // gives u and v.
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(position);
            quad.position(2);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(texCoord);
            // The sampler reads unit 0, the unit made active above.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
            // The four vertices form two triangles covering clip space, so the page is stretched
            // to the view's size whatever its aspect ratio.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        private int shader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }
    }
}
