/*
 * Checks that an OpenGLTextureView bound to a source id draws that source once its surface texture
 * is available. ShadowNativeOpenGLES2Renderer records each source id drawn, and the test polls
 * that record, since drawing happens off the test thread.
 */
package com.valvirex.sdk.activity.call.view.svc;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.ShadowNativeOpenGLES2Renderer;

@RunWith(RobolectricTestRunner.class)
public class OpenGLTextureViewTest {

    @Test
    public void videoViewDrawsTheSourceItIsBoundTo() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        OpenGLTextureView view = new OpenGLTextureView(activity);
        activity.setContentView(view);
        // Bound before the texture is made available, so the view has its source when drawing can
        // begin.
        view.setSourceID("svc-5");
        // what the window does when the view's texture is ready
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);

        // Polls every 10 ms for up to 5 s, since the draw happens on the GL thread and not at
        // once.
        long end = System.currentTimeMillis() + 5000;
        while (!ShadowNativeOpenGLES2Renderer.drawnSources().contains("svc-5") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The recorded ids make up the failure message, which shows what was drawn instead.
        assertTrue(ShadowNativeOpenGLES2Renderer.drawnSources().toString(),
                ShadowNativeOpenGLES2Renderer.drawnSources().contains("svc-5"));
        // the GL thread ends with the window; the stand-in's record is shared by the tests of this JVM
        controller.destroy();
        // Reset after destroy, so no drawn id from this test is left in the shared record.
        ShadowNativeOpenGLES2Renderer.reset();
    }
}
