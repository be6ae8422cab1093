/*
 * Starts the service through BoundService with "ext", then works it over the binder. A
 * connectivity broadcast must reach the bound client, and the binder must answer with the same
 * network and address. A 3044 raised by callExtActivityCallback must never show up among the
 * received messages. The audio calls must change state as expected. Each test builds a new bound
 * service in setUp, and tearDown destroys it.
 */
package com.valvirex.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;

import com.valvirex.shared.call.NetworkState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import api.IServiceAIDL;

/**
 * NemoAppService as Android starts it, bound by a client through IServiceAIDL: the binder's calls
 * reach their modules, and module messages reach the client.
 */
@RunWith(RobolectricTestRunner.class)
public class NemoAppServiceTest {

    private BoundService bound;
    private IServiceAIDL service;

    @Before
    public void setUp() throws Exception {
        bound = new BoundService("ext");
        service = bound.service;
    }

    @After
    public void tearDown() {
        // Ends the service started in setUp, so no module state is carried into the next test.
        bound.controller.destroy();
    }

    @Test
    public void binderCallsReachTheModulesAndBroadcastsSkipTheSender() throws Exception {
        // a network change reaches the client through the activity proxy, and is what the service
        // then answers from the network module
        Application app = RuntimeEnvironment.getApplication();
        // The ConnectivityManager shadow now reports a connected mobile network. The broadcast
        // that follows is what makes the service look at the network again.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only a state of type MOBILE ends the wait. A state that was sent before the shadow
        // changed therefore cannot satisfy it.
        NetworkState told = (NetworkState) bound.await(2000,
                m -> ((NetworkState) m.obj).getType() == NetworkState.NetworkType.MOBILE, 1).obj;
        assertTrue(told.isActive());
        assertEquals(NetworkState.NetworkType.MOBILE, service.getNetworkState().getType());
        // The address the client was told and the one the binder gives back must be the same
        // value.
        assertEquals(told.getIpAddr(), service.getDeviceIpAddress());

        // 3044 goes from the activity proxy to every other module, so not to the client
        service.callExtActivityCallback();
        // Idling runs whatever the call queued on the main looper. That way anything meant for the
        // client has already arrived before the received list is scanned.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Message m : bound.received) {
            assertFalse(m.what == 3044);
        }

        service.setMicMute(true);
        assertTrue(service.isMuteInput());
        // switchMicMute answers with the new state, so muted flips to false. The first speaker
        // switch then answers true.
        assertFalse(service.switchMicMute());
        assertTrue(service.switchSpeakerMute());
        // No push connection is started in this test, so the binder reports the web socket as
        // down.
        assertFalse(service.isWebSocketConnected());
    }
}
