package com.valvirex.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.utils.ResourceUtils;

import com.valvirex.module.call.CallMode;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.shared.call.CallState;
import com.valvirex.shared.call.NetworkState;
import com.valvirex.shared.call.PeerType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import api.IServiceAIDL;
import stubs.ShadowCallSdkJni;

/** NemoAppService as Android starts it, bound by a client through IServiceAIDL. */
@RunWith(RobolectricTestRunner.class)
public class NemoAppServiceTest {

    private ServiceController<NemoAppService> controller;
    private IServiceAIDL service;
    /** what the client's Messenger receives */
    private final List<Message> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowCallSdkJni.reset();
        Application app = RuntimeEnvironment.getApplication();
        ResourceUtils.init(app);
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(IntentActions.Service.getNemoService(app));
        controller = Robolectric.buildService(NemoAppService.class, intent).create();
        service = IServiceAIDL.Stub.asInterface(controller.get().onBind(intent));
        service.registerCallback(new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        }));
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** The first message of what (and state, when given) the client has been sent. */
    private Message await(int what, CallState state) throws InterruptedException {
        return await(what, m -> state == null || state == m.getData().getSerializable("state"));
    }

    private Message await(int what, Predicate<Message> match) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (Message m : received) {
                if (m.what == what && match.test(m)) {
                    return m;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no message " + what);
    }

    @Test
    public void binderCallsReachTheModulesAndBroadcastsSkipTheSender() throws Exception {
        // a network change reaches the client through the activity proxy, and is what the service
        // then answers from the network module
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        NetworkState told = (NetworkState) await(2000,
                m -> ((NetworkState) m.obj).getType() == NetworkState.NetworkType.MOBILE).obj;
        assertTrue(told.isActive());
        assertEquals(NetworkState.NetworkType.MOBILE, service.getNetworkState().getType());
        assertEquals(told.getIpAddr(), service.getDeviceIpAddress());

        // 3044 goes from the activity proxy to every other module, so not to the client
        service.callExtActivityCallback();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Message m : received) {
            assertFalse(m.what == 3044);
        }

        service.setMicMute(true);
        assertTrue(service.isMuteInput());
        assertFalse(service.switchMicMute());
        assertTrue(service.switchSpeakerMute());
        assertFalse(service.isWebSocketConnected());
    }

    @Test
    public void preparedCallReachesTheEngineAndItsStatesComeBackToTheClient() throws Exception {
        service.prepareCall(false, "2001@SOFT", PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo,
                "", "", "", "");
        Message connected = await(3003, CallState.CALL_STATE_CONNECTED);
        assertTrue(ShadowCallSdkJni.requests("startCall").get(0).contains("\"callee_uri\":\"2001@SOFT\""));
        assertTrue(service.isInCall());
        assertEquals("2001@SOFT", service.getOngoingSession().getRemoteUri());
        assertEquals(2, await(3025, m -> true).getData().getInt("participantsCount"));

        service.dropCall(connected.getData().getInt("callIndex"), "hangup");
        assertEquals("hangup", await(3003, CallState.CALL_STATE_DISCONNECTED).getData().getString("reason"));
        assertFalse(service.isInCall());
        assertNull(service.getOngoingSession());
    }
}
