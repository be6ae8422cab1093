package com.valvirex.sdk.activity.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.utils.ResourceUtils;
import android.widget.TextView;

import com.valvirex.sdk.NemoSDK;
import com.valvirex.sdk.intent.CallIntent;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.sdk.model.Settings;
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
import org.robolectric.android.controller.ServiceController;

import stubs.ShadowCallSdkJni;
import vulture.module.call.sdk.CallSdkJni;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    private ServiceController<NemoAppService> service;
    private Intent screen;
    private CallActivity activity;

    @After
    public void tearDown() throws Exception {
        service.destroy();
        ShadowCallSdkJni.drain();
    }

    /** The call screen Android opens for the far end's invitation, as the push connection hands it to the engine. */
    @Before
    public void setUp() throws Exception {
        ShadowCallSdkJni.reset();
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
        activity = Robolectric.buildActivity(CallActivity.class, screen).setup().get();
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
}
