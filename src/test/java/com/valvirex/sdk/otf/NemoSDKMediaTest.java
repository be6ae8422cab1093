package com.valvirex.sdk.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.log.LogSettings;
import android.os.Looper;

import com.valvirex.sdk.model.AIParam;
import com.valvirex.sdk.model.FaceInfo;
import com.valvirex.sdk.module.content.ContentProcessorTest;
import com.valvirex.sdk.utils.UploadLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

import stubs.ContentStandIn;
import stubs.LogStandIn;
import stubs.ShadowCallSdkJni;
import stubs.ShadowCameraDevice;
import stubs.ShadowNativeDataSourceManager;

/** The facade's content, recording, conference, face, log and camera jobs, in a call to a meeting. */
@RunWith(RobolectricTestRunner.class)
public class NemoSDKMediaTest {
    /**
     * Meeting number used for the call, the recording URL check and the hand list; the
     * refused-recording test uses a different number.
     */
    private static final String MEETING = "10001";

    private Host host;
    private final NemoSDK sdk = NemoSDK.getInstance();

    /**
     * The enterprise knows face 7 and the device has a back (0) and a front camera (1); Alice logs
     * in and calls the meeting, which the engine holds as call 1.
     */
    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.rest.addMeeting(MEETING, "Weekly", null);
        host.rest.addFace(Host.EXT_ID, 7, "Dana", "CTO");
        // Each CameraInfo is registered under the id equal to its facing constant, so id 0 is the
        // back camera and id 1 the front; the camera test relies on these ids.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo camera = new Camera.CameraInfo();
            camera.facing = facing;
            ShadowCamera.addCameraInfo(facing, camera);
        }
        // Login must finish with onSuccess before makeCall, and waiting for CONNECTED means each
        // test starts inside a live call.
        sdk.loginExternalAccount("Alice", "alice-1", host.listener(ConnectNemoCallback.class));
        host.await("onSuccess");
        sdk.makeCall(MEETING);
        host.await("onCallStateChange", NemoSDKListener.CallState.CONNECTED);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * Polls up to 300 times with a 20 ms sleep, about 6 s, idling the main looper each round so
     * posted results run; the final assert evaluates the condition once more, so a success on the
     * last round still passes.
     */
    private static void awaitTrue(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void pageSharedInTheCallReachesTheListenerAsOneBitmap() throws Exception {
        try (ContentStandIn content = new ContentStandIn()) {
            // Shares a page built from ContentProcessorTest's colour grid under resource id res-1.
            content.share("res-1", ContentProcessorTest.page(ContentProcessorTest.COLORS), 112, 128);

            // The JNI shadow plays the far end of call 1 starting to share; the result is asserted
            // so the test stops at once if the shadow did not deliver the event.
            assertTrue(ShadowCallSdkJni.farEndContent(1, "CONTENT_STATE_RECEIVING", "res-1", content.url()));

            host.await("onContentStateChanged", NemoSDKListener.ContentState.ON_START);
            Bitmap bitmap = (Bitmap) host.awaitIdling("onNewContentReceive")[0];
            // The page arrives as one 280 by 200 bitmap whose cells must carry the shared colours
            // in order.
            assertEquals(280, bitmap.getWidth());
            assertEquals(200, bitmap.getHeight());
            ContentProcessorTest.assertCells(bitmap, ContentProcessorTest.COLORS);

            // An idle state for the same resource ends the sharing, which the listener sees as
            // ON_STOP.
            ShadowCallSdkJni.farEndContent(1, "CONTENT_STATE_IDLE", "res-1", content.url());
            host.await("onContentStateChanged", NemoSDKListener.ContentState.ON_STOP);
        }
    }

    @Test
    public void grantedRecordingStartsInTheEngineAndStops() throws Exception {
        // Recording the meeting of the current call must report status true for call 1 and leave
        // the facade authorized.
        sdk.startRecord(MEETING, host.listener(RecordCallback.class));

        host.await("onRecordStatusNotification", 1, true);
        assertTrue(sdk.isAuthorize());
        // The first URL the engine was asked to record to must lie under /recordings/<meeting>/.
        String url = ShadowCallSdkJni.requests("requestStartRecording").get(0);
        assertTrue(url, url.contains("/recordings/" + MEETING + "/"));
        sdk.stopRecord();
        host.await("onRecordStatusNotification", 1, false);
    }

    @Test
    public void recordingOfAMeetingWithoutGrantFails() throws Exception {
        // getRecordingUri for the call's meeting sets isAuthorize first, so the later false shows
        // that the refusal cleared it, not that it was never set.
        sdk.getRecordingUri(MEETING);
        awaitTrue("authorized", sdk::isAuthorize);

        // A meeting number with no grant: startRecord fails with code 8 and no recording request
        // reaches the engine.
        sdk.startRecord("20002", host.listener(RecordCallback.class));

        host.await("onFailed", 8);
        assertFalse(sdk.isAuthorize());
        assertTrue(ShadowCallSdkJni.requests("requestStartRecording").isEmpty());
    }

    @Test
    public void handGoesUpAndDownInTheMeeting() throws Exception {
        // Hands are listed by device, which is the user id with the @SOFT suffix.
        String device = sdk.getUserId() + "@SOFT";

        sdk.handUp();
        awaitTrue("hand up", () -> host.rest.hands(MEETING).contains(device));
        sdk.handDown();
        awaitTrue("hand down", () -> host.rest.hands(MEETING).isEmpty());
        sdk.handUp();
        awaitTrue("hand up again", () -> host.rest.hands(MEETING).contains(device));
        // endSpeech also clears a raised hand, as handDown does.
        sdk.endSpeech();
        awaitTrue("speech ended", () -> host.rest.hands(MEETING).isEmpty());
    }

    @Test
    public void facesOfTheEnterpriseAreNamedAndTheEngineReportsThoseSeen() throws Exception {
        // getFaceInfo returns an observable; blockingFirst waits for the single lookup.
        FaceInfo face = sdk.getFaceInfo(7).blockingFirst();
        assertEquals("Dana", face.getName());
        assertEquals("CTO", face.getPosition());
        // The unknown id 8 is dropped, so only face 7 comes back.
        List<FaceInfo> faces = sdk.getMultiFaceInfo(new long[]{8, 7}).blockingFirst();
        assertEquals(1, faces.size());
        assertEquals(7, faces.get(0).getFaceId());

        // The engine reports face 7 seen in call 1, first with false (a remote participant) and
        // then with true (local).
        assertTrue(ShadowCallSdkJni.facesSeen(1, false, 7));
        Object[] remote = host.await("onAiFace");
        assertEquals(1, ((AIParam) remote[0]).getParticipantId());
        assertEquals(false, remote[1]);
        assertTrue(ShadowCallSdkJni.facesSeen(1, true, 7));
        // Waits until two onAiFace calls are recorded and reads the second.
        awaitTrue("local faces", () -> host.all("onAiFace").size() == 2);
        Object[] local = host.all("onAiFace").get(1);
        // A local sighting carries participant id 0, where the remote one carried 1.
        assertEquals(0, ((AIParam) local[0]).getParticipantId());
        assertEquals(true, local[1]);
    }

    @Test
    public void feedbackLogArrivesZippedAtTheLogHost() throws Exception {
        // A known line is appended to the current log file so that the upload can be searched for
        // it.
        String line = "call " + MEETING + " had no video\n";
        UploadLogUtil.logDir.mkdirs();
        // Append mode keeps whatever the SDK has already written to the file.
        try (FileOutputStream out = new FileOutputStream(new File(UploadLogUtil.logDir, LogSettings.getFileName()), true)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        }

        try (LogStandIn server = new LogStandIn(URI.create("https://log.vendor.example/api/rest/v3/en/debugLogUpload"))) {
            sdk.sendFeedbackLog("slow video");

            awaitTrue("upload", () -> !server.uploads().isEmpty());
            LogStandIn.Upload upload = server.uploads().get(0);
            // The upload is a zip; its entry named after the log file must contain the appended
            // line.
            String log = new String(upload.entries.get(LogSettings.getFileName()), StandardCharsets.UTF_8);
            assertTrue(log, log.contains(line));
            // The upload carries the security key from login, and its comments end with an
            // underscore followed by the text passed in.
            assertEquals(host.securityKey(), upload.query.get("securityKey"));
            assertTrue(upload.query.get("comments"), upload.query.get("comments").endsWith("_slow video"));
        }
    }

    @Test
    public void cameraFeedsTheEnginesVideoSourceAndSwitchesToTheOtherCamera() throws Exception {
        // Each round calls ShadowCameraDevice.frame() and requires it to be true, until at least
        // three frames have reached the engine's LocalVideo1 source; the front camera (id 1) is
        // the one opened first.
        awaitTrue("frames", () -> ShadowCameraDevice.frame()
                && ShadowNativeDataSourceManager.frameCount("LocalVideo1") >= 3);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // Switching to id 0 reopens the back camera. Frames are then counted from the value at
        // that moment, so only new frames satisfy the wait.
        sdk.switchCamera(0);
        awaitTrue("back camera", () -> ShadowCamera.getLastOpenedCameraId() == 0);
        int before = ShadowNativeDataSourceManager.frameCount("LocalVideo1");
        awaitTrue("frames of the back camera", () -> ShadowCameraDevice.frame()
                && ShadowNativeDataSourceManager.frameCount("LocalVideo1") > before);
    }
}
