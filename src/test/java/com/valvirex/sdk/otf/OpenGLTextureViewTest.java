/*
 * Checks that the view's render thread draws the bound source once for each render request and
 * ends with the activity. The test drives the view as the window would and waits on the renderer
 * shadow's list of drawn sources. It then checks that no thread named GLTextureView is still
 * alive.
 */
package com.valvirex.sdk.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.ShadowNativeOpenGLES2Renderer;

@RunWith(RobolectricTestRunner.class)
public class OpenGLTextureViewTest {

    @Test
    public void boundSourceIsDrawnOncePerRequest() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        OpenGLTextureView view = new OpenGLTextureView(controller.get());
        controller.get().setContentView(view);
        view.setSourceID("101");
        // what the window does when the view's texture is ready
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // The first draw follows texture availability without any render request.
        waitForDrawn(1);

        view.setSourceID("102");
        view.requestRender();
        waitForDrawn(2);
        // The pause gives time for any extra draw to happen, so the exact list shows one draw per
        // request.
        Thread.sleep(200);
        assertEquals(Arrays.asList("101", "102"), ShadowNativeOpenGLES2Renderer.drawnSources());

        controller.destroy();
        // Destroying the activity must end the render thread.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            assertTrue(!t.getName().equals("GLTextureView") || !t.isAlive());
        }
    }

    private static void waitForDrawn(int count) throws InterruptedException {
        // Waits at most 5 s and returns without failing; the assertion on the list afterwards
        // catches a timeout.
        long end = System.currentTimeMillis() + 5000;
        while (ShadowNativeOpenGLES2Renderer.drawnSources().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }
}
