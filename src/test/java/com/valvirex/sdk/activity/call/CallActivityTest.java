package com.valvirex.sdk.activity.call;

import static org.junit.Assert.assertEquals;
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
import android.utils.ResourceUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirex.sdk.NemoSDK;
import com.valvirex.sdk.activity.call.view.content.ContentCell;
import com.valvirex.sdk.activity.call.view.svc.OpenGLTextureView;
import com.valvirex.sdk.intent.CallIntent;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.sdk.model.Settings;
import com.valvirex.sdk.module.content.ContentProcessorTest;
import com.valvirex.sdk.service.NemoAppService;

import java.util.Collections;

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

import stubs.ContentStandIn;
import stubs.ShadowCallSdkJni;
import stubs.ShadowGLUtils;
import stubs.ShadowNativeOpenGLES2Renderer;
import vulture.module.call.sdk.CallSdkJni;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    private ServiceController<NemoAppService> service;
    private Intent screen;
    private ActivityController<CallActivity> controller;
    private CallActivity activity;

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        service.destroy();
        ShadowCallSdkJni.drain();
        // the GL stand-ins' records are shared by the tests of this JVM
        ShadowNativeOpenGLES2Renderer.reset();
        ShadowGLUtils.reset();
    }

    /** The call screen Android opens for the far end's invitation, as the push connection hands it to the engine. */
    @Before
    public void setUp() throws Exception {
        ShadowCallSdkJni.reset();
        ShadowNativeOpenGLES2Renderer.reset();
        ShadowGLUtils.reset();
        Application app = RuntimeEnvironment.getApplication();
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

        CallSdkJni.invokeSdk("notifyCallMsgReceived",
                "{\"message\":\"{\\\"type\\\":\\\"invite\\\",\\\"from\\\":\\\"alice@SOFT\\\",\\\"name\\\":\\\"Alice\\\"}\"}");
        for (int i = 0; i < 200 && screen == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            screen = Shadows.shadowOf(app).getNextStartedActivity();
        }
        controller = Robolectric.buildActivity(CallActivity.class, screen).setup();
        activity = controller.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void incomingCallShowsTheCallerAndIsAccepted() throws Exception {
        TextView from = (TextView) activity.findViewById(ResourceUtils.getResIdID("conn_mt_dial_from_text"));
        assertEquals("Alice", from.getText().toString());

        activity.findViewById(ResourceUtils.getResIdID("conn_mt_answer_btn")).performClick();
        // the answer goes to the engine on the call module's threads
        int index = CallIntent.getCallIndex(screen);
        for (int i = 0; i < 250 && !"CALL_STATE_CONNECTED".equals(ShadowCallSdkJni.callState(index)); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, ShadowCallSdkJni.requests("acceptCall").size());
        assertEquals("CALL_STATE_CONNECTED", ShadowCallSdkJni.callState(index));
        // the service reports the connected call and the incoming screen goes
        for (int i = 0; i < 250 && activity.findViewById(ResourceUtils.getResIdID("conn_mt_answer_btn")) != null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(activity.findViewById(ResourceUtils.getResIdID("conn_mt_answer_btn")));
    }

    @Test
    public void rejectEndsTheCallAndShowsTheDisconnectingScreen() throws Exception {
        activity.findViewById(ResourceUtils.getResIdID("conn_mt_endcall_btn")).performClick();
        TextView reason = null;
        for (int i = 0; i < 250 && reason == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            reason = (TextView) activity.findViewById(ResourceUtils.getResIdID("disconnting_mt_text"));
        }
        assertEquals(0, ShadowCallSdkJni.heldCalls());
        assertEquals(1, ShadowCallSdkJni.requests("endCall").size());
        // the disconnecting screen is shown
        assertNotNull(reason);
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

            Bitmap page = ContentProcessorTest.nextFrame(ShadowGLUtils.textures());
            assertEquals(View.VISIBLE, cell.getVisibility());
            assertNotNull(page);
            ContentProcessorTest.assertCells(page, ContentProcessorTest.COLORS);
            ShadowCallSdkJni.farEndContent(index, "CONTENT_STATE_IDLE", "res-1", server.url());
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

    /** The user answers; returns the call's index once the engine has connected it. */
    private int answer() throws InterruptedException {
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
