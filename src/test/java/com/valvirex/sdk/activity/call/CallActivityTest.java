package com.valvirex.sdk.activity.call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.utils.BaseUtils;
import android.utils.ResourceUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.module.call.CallMode;
import com.valvirex.sdk.NemoSDK;
import com.valvirex.sdk.activity.call.view.content.ContentCell;
import com.valvirex.sdk.activity.call.view.svc.OpenGLTextureView;
import com.valvirex.sdk.base.widget.CallRosterView;
import com.valvirex.sdk.base.widget.CallStatisticsView;
import com.valvirex.sdk.intent.CallIntent;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.sdk.model.Settings;
import com.valvirex.sdk.module.content.ContentProcessorTest;
import com.valvirex.sdk.rest.model.LoginParams;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.sdk.service.NemoAppService;
import com.valvirex.sdk.types.Uris;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.RemoteUri;

import java.io.File;
import java.net.ProxySelector;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import api.IServiceAIDL;
import stubs.ContentStandIn;
import stubs.RestStandIn;
import stubs.ShadowCallSdkJni;
import stubs.ShadowGLUtils;
import stubs.ShadowNativeOpenGLES2Renderer;
import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.module.call.sdk.CallSdkJni;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    private ServiceController<NemoAppService> service;
    private Application app;
    private Intent screen;
    private ActivityController<CallActivity> controller;
    private CallActivity activity;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        // the call core outlives the service: its calls (and their audio) end before the next test
        service.destroy();
        await(() -> ShadowCallSdkJni.heldCalls() == 0);
        ShadowCallSdkJni.drain();
        // the GL stand-ins' records are shared by the tests of this JVM
        ShadowNativeOpenGLES2Renderer.reset();
        ShadowGLUtils.reset();
    }

    /** NemoAppService as Android starts it after the host app's NemoSDK.init. */
    @Before
    public void setUp() throws Exception {
        ShadowCallSdkJni.reset();
        ShadowNativeOpenGLES2Renderer.reset();
        ShadowGLUtils.reset();
        app = RuntimeEnvironment.getApplication();
        // Android's part: the app's task is in front
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, CallActivity.class);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        Intent bind = new Intent(IntentActions.Service.getNemoService(app));
        service = Robolectric.buildService(NemoAppService.class, bind);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class),
                new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return service.get().onBind(bind).queryLocalInterface(descriptor);
                    }
                });
        NemoSDK.getInstance().init(app, new Settings("ent-5", true, false, "127.0.0.1"));
        service.create();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The call screen Android opens for the far end's invitation, as the push connection hands it to the engine. */
    private void incoming() throws Exception {
        farEnd("{\\\"type\\\":\\\"invite\\\",\\\"from\\\":\\\"alice@SOFT\\\",\\\"name\\\":\\\"Alice\\\"}");
        await(() -> (screen = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        open(screen);
    }

    /** The call screen NemoSDK opens for a call to remoteUri (a meeting's answers at once, a user's waits). */
    private void outgoing(String remoteUri) {
        UserProfile callee = new UserProfile();
        callee.setDisplayName("Bob");
        Intent intent = new Intent(app, CallActivity.class);
        CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, callee, null, PeerType.PeerType_Peer,
                CallMode.CallMode_AudioVideo, remoteUri, "", "app_telephone");
        intent.putExtra("isSvcOrHard", true);
        open(intent);
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(CallActivity.class, intent).setup();
        activity = controller.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signalling from the far end's engine, as the push connection hands it to this one. */
    private static void farEnd(String message) {
        CallSdkJni.invokeSdk("notifyCallMsgReceived", "{\"message\":\"" + message + "\"}");
    }

    /** Lets the service's threads and the main looper run until done, at most five seconds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String id) {
        return (T) activity.findViewById(ResourceUtils.getResIdID(id));
    }

    private static boolean shows(ImageButton button, String drawable) {
        return Shadows.shadowOf(button.getDrawable()).getCreatedFromResId() == ResourceUtils.getResDrawableID(drawable);
    }

    private void connectedMeeting() throws Exception {
        outgoing("10001@CONFNO");
        await(() -> view("mute_btn") != null);
    }

    /** A call to a user, waiting for the far end's answer. */
    private void callingBob() throws Exception {
        outgoing("bob@SOFT");
        await(() -> "CALL_STATE_OFFERING".equals(ShadowCallSdkJni.callState(1)));
    }

    private TextView disconnecting() throws Exception {
        await(() -> view("disconnting_mt_text") != null);
        return view("disconnting_mt_text");
    }

    /** The button ends the call at the engine and the disconnecting screen is shown. */
    private void endsTheCall(String button) throws Exception {
        view(button).performClick();
        assertNotNull(disconnecting());
        assertEquals(0, ShadowCallSdkJni.heldCalls());
        assertEquals(1, ShadowCallSdkJni.requests("endCall").size());
    }

    @Test
    public void incomingCallShowsTheCallerAndIsAccepted() throws Exception {
        incoming();
        TextView from = view("conn_mt_dial_from_text");
        assertEquals("Alice", from.getText().toString());

        view("conn_mt_answer_btn").performClick();
        // the answer reaches the engine on the call module's threads; the service reports the
        // connected call and the incoming screen goes
        int index = CallIntent.getCallIndex(screen);
        await(() -> view("conn_mt_answer_btn") == null);
        assertEquals(1, ShadowCallSdkJni.requests("acceptCall").size());
        assertEquals("CALL_STATE_CONNECTED", ShadowCallSdkJni.callState(index));
        assertNull(view("conn_mt_answer_btn"));
    }

    @Test
    public void rejectEndsTheCallAndShowsTheDisconnectingScreen() throws Exception {
        incoming();
        endsTheCall("conn_mt_endcall_btn");
    }

    @Test
    public void cancelEndsAnOutgoingCall() throws Exception {
        callingBob();
        endsTheCall("conn_mt_cancelcall_btn");
    }

    @Test
    public void callIntentWithARemoteUriCallsIt() throws Exception {
        UserProfile callee = new UserProfile();
        callee.setDisplayName("Bob");
        Intent intent = new CallIntent(IntentActions.Call.OUTGOING, callee, null, PeerType.PeerType_Peer,
                CallMode.CallMode_AudioVideo, new RemoteUri("bob@SOFT"), "", "app_telephone");
        open(intent.setClass(app, CallActivity.class));
        await(() -> "CALL_STATE_OFFERING".equals(ShadowCallSdkJni.callState(1)));
        assertTrue(ShadowCallSdkJni.requests("startCall").get(0).contains("bob@SOFT"));
    }

    @Test
    public void disconnectingScreenTellsTheReason() throws Exception {
        callingBob();
        farEnd("{\\\"type\\\":\\\"reject\\\",\\\"from\\\":\\\"bob@SOFT\\\",\\\"reason\\\":\\\"BUSY\\\"}");
        assertEquals(app.getString(ResourceUtils.getResStringID("call_busy")), disconnecting().getText().toString());
    }

    @Test
    public void toolbarMuteAndEndCallReachTheEngine() throws Exception {
        connectedMeeting();
        ImageButton mute = view("mute_btn");
        assertTrue(shows(mute, "ic_toolbar_mic"));
        mute.performClick();
        // the icon follows the mute the service reports
        await(() -> shows(mute, "ic_toolbar_mic_muted"));
        assertTrue(shows(mute, "ic_toolbar_mic_muted"));
        assertTrue(ShadowCallSdkJni.requests("mute").get(0).contains("\"isMute\":true"));

        view("mute_video_btn").performClick();
        await(() -> ShadowCallSdkJni.requests("mute").size() == 2);
        assertTrue(ShadowCallSdkJni.requests("mute").get(1).contains("MeidaType_PeopleVideo"));

        endsTheCall("endcall_btn");
        assertFalse(view("endcall_btn").isEnabled());
    }

    @Test
    public void recordingAndVideoStatusShowInTheToolbarAndBars() throws Exception {
        connectedMeeting();
        ImageButton recording = view("recording_btn");
        recording.performClick();
        await(() -> shows(recording, "ic_toolbar_recording_ing"));
        assertEquals(1, ShadowCallSdkJni.requests("requestStartRecording").size());
        TextView timer = view("video_recording_timer");
        assertTrue(timer.isShown());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BaseUtils.formatDuration(1000), timer.getText().toString());

        recording.performClick();
        await(() -> !timer.isShown());
        assertEquals(1, ShadowCallSdkJni.requests("requestStopRecording").size());
        assertTrue(shows(recording, "ic_toolbar_recording"));

        // the engine tells a video mute as video status 1
        view("mute_video_btn").performClick();
        TextView status = view("video_status_text");
        await(status::isShown);
        assertEquals(app.getString(ResourceUtils.getResStringID("video_status_as_low_local_bw")), status.getText().toString());
    }

    @Test
    public void addOtherPanelListsTheCircleMembersAndOneIsAdded() throws Exception {
        ProxySelector system = ProxySelector.getDefault();
        try (RestStandIn rest = new RestStandIn()) {
            ProxySelector.setDefault(rest.business.portSelector());
            rest.addAccount("ann", "pw-1", "Ann");
            rest.business.addDevice(777, "NEMO-777", "Living room");
            // the user logs in and binds a device; the business layer syncs the device's circle
            IServiceAIDL aidl = NemoSDK.getInstance().getAIDLService();
            aidl.login(new LoginParams("ann", "pw-1", 1800, 4, "arm64", "sn-phone", 1));
            await(() -> rest.isIssuedKey(String.valueOf(Uris.getSecurityKey())));
            aidl.bindDevice(777, "NEMO-777");
            await(() -> {
                try {
                    return !aidl.queryNemoCircle().isEmpty();
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            });

            connectedMeeting();
            view("addother_btn").performClick();
            ListView circles = view("nemo_circle");
            assertTrue(circles.isShown());
            assertEquals(1, circles.getAdapter().getCount());
            // the circle's members: its device, then its manager, the user, who is in the call
            GridView members = circles.getAdapter().getView(0, null, circles).findViewById(ResourceUtils.getResIdID("gridview"));
            assertEquals(2, members.getAdapter().getCount());
            View manager = members.getAdapter().getView(1, null, members);
            assertEquals("Ann", ((TextView) manager.findViewById(ResourceUtils.getResIdID("name"))).getText().toString());
            assertEquals(View.VISIBLE, manager.findViewById(ResourceUtils.getResIdID("prompt_in_calling")).getVisibility());
            assertFalse(view("add_other").isEnabled());

            // the device chosen and added: the call reaches it at the engine
            members.getAdapter().getView(0, null, members).findViewById(ResourceUtils.getResIdID("picture_device")).performClick();
            assertTrue(view("add_other").isEnabled());
            view("add_other").performClick();
            assertTrue(ShadowCallSdkJni.requests("addOtherCallee").get(0).contains("777@HARD"));
        } finally {
            ProxySelector.setDefault(system);
        }
    }

    /** The far end shares a page in the answered call: the content cell fetches it and draws it. */
    @Test
    public void sharedPageIsShownInTheContentCell() throws Exception {
        int index = answer();
        ContentCell cell = (ContentCell) screenViews().getChildAt(1);
        // what the window does when the view's texture is ready
        ((TextureView) cell.getVideoView()).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 280, 200);
        try (ContentStandIn server = new ContentStandIn()) {
            server.share("res-1", ContentProcessorTest.page(ContentProcessorTest.COLORS), 112, 128);
            assertTrue(ShadowCallSdkJni.farEndContent(index, "CONTENT_STATE_RECEIVING", "res-1", server.url()));

            // a frame the GL thread draws while the page is still being composed is followed by the whole page
            Bitmap page;
            do {
                page = ContentProcessorTest.nextFrame(ShadowGLUtils.textures());
            } while (page != null && !showsThePage(page));
            assertEquals(View.VISIBLE, cell.getVisibility());
            assertNotNull(page);
            ShadowCallSdkJni.farEndContent(index, "CONTENT_STATE_IDLE", "res-1", server.url());
        }
    }

    private static boolean showsThePage(Bitmap texture) {
        try {
            ContentProcessorTest.assertCells(texture, ContentProcessorTest.COLORS);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The answered call's layout binds the video view to the far end's source, which it draws. */
    @Test
    public void videoViewDrawsTheSourceOfTheLayout() throws Exception {
        // the engine stand-in's layout names the far end's video of call n "RemoteVideo<n>"
        String source = "RemoteVideo" + answer();
        OpenGLTextureView video = (OpenGLTextureView) screenViews().getChildAt(0);
        for (int i = 0; i < 250 && !source.equals(video.getSourceID()); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // what the window does when the view's texture is ready (here once bound: see the README's GL note)
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        for (int i = 0; i < 250 && !ShadowNativeOpenGLES2Renderer.drawnSources().contains(source); i++) {
            Thread.sleep(20);
        }
        assertTrue(ShadowNativeOpenGLES2Renderer.drawnSources().toString(),
                ShadowNativeOpenGLES2Renderer.drawnSources().contains(source));
    }

    /** Three long presses on mute show the debug buttons; stats and roster open their panels on the engine's answers. */
    @Test
    public void debugPanelsShowTheEnginesStatisticsAndRoster() throws Exception {
        connectedMeeting();
        String far = "10001@CONFNO";
        // the roster lists the layout the screen was last told
        farEndSource();
        for (int i = 0; i < 3; i++) {
            view("mute_btn").performLongClick();
        }
        assertTrue(view("stats_btn").isShown());

        view("stats_btn").performClick();
        TextView statistics = panelText(CallStatisticsView.class);
        assertTrue(statistics.isShown());
        // the engine stand-in's statistics of the call
        assertTrue(statistics.getText().toString(),
                statistics.getText().toString().contains("remoteUri=" + far + ", state=CALL_STATE_CONNECTED"));

        view("roster_btn").performClick();
        TextView roster = panelText(CallRosterView.class);
        assertTrue(roster.isShown());
        assertEquals(far + "\n", roster.getText().toString());
    }

    /** The capture button leaves a file in the app's storage that holds the far end's last frame. */
    @Test
    public void captureKeepsTheFarEndsLastFrame() throws Exception {
        connectedMeeting();
        // a 2x2 frame of the far end's video, as the engine puts it into its source
        byte[] frame = {10, 20, 30, 40, 50, 60};
        NativeDataSourceManager.putVideoData(farEndSource(), frame, frame.length, 2, 2, 0, false);

        view("capture_btn").performClick();
        File[] shots = app.getFilesDir().listFiles((dir, name) -> name.startsWith("capture"));
        assertEquals(1, shots.length);
        assertArrayEquals(frame, Files.readAllBytes(shots[0].toPath()));
    }

    /** The far end's video source of the engine's layout, once the video view is bound to it. */
    private String farEndSource() throws InterruptedException {
        OpenGLTextureView video = (OpenGLTextureView) screenViews().getChildAt(0);
        await(() -> video.getSourceID() != null);
        return video.getSourceID();
    }

    /** The text of the toolbar's panel of that type over the call screens (under its close button). */
    private TextView panelText(Class<? extends ViewGroup> type) {
        ViewGroup root = screenViews();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) {
                return (TextView) ((ViewGroup) root.getChildAt(i)).getChildAt(1);
            }
        }
        return null;
    }

    /** The user answers; returns the call's index once the engine has connected it. */
    private int answer() throws Exception {
        incoming();
        activity.findViewById(ResourceUtils.getResIdID("conn_mt_answer_btn")).performClick();
        int index = CallIntent.getCallIndex(screen);
        for (int i = 0; i < 250 && !"CALL_STATE_CONNECTED".equals(ShadowCallSdkJni.callState(index)); i++) {
            Thread.sleep(20);
        }
        return index;
    }

    /** The views under the call screens: the video view, then the content cell. */
    private ViewGroup screenViews() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }
}
