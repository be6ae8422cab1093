package stubs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;

/**
 * Stand-in, not project code: the device's camera, as Robolectric's camera shadow plus what a
 * sensor does. It remembers the camera last opened, and {@link #frame()} has that camera, while it
 * previews, fill the next buffer the app gave it and hand it to the app's preview callback, as a
 * camera does with each frame it takes.
 */
@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {

    private static Camera opened;
    private static int used;

    @Resetter
    public static synchronized void reset() {
        opened = null;
        used = 0;
        ShadowCamera.clearCameraInfo();
    }

    @Implementation
    protected static synchronized Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        used = 0;
        return opened;
    }

    /** Takes one frame on the open camera; false when no camera previews or no buffer is free. */
    public static synchronized boolean frame() {
        if (opened == null) {
            return false;
        }
        ShadowCameraDevice camera = org.robolectric.shadow.api.Shadow.extract(opened);
        List<byte[]> given = camera.getAddedCallbackBuffers();
        if (!camera.isPreviewing() || camera.isReleased() || given.size() <= used) {
            return false;
        }
        byte[] buffer = given.get(used++);
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) (used + i);
        }
        camera.invokePreviewCallback(buffer);
        return true;
    }
}
