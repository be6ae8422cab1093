package com.valvirex.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.utils.ResourceUtils;

import com.valvirex.sdk.NemoSDK;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.sdk.model.Settings;
import com.valvirex.shared.call.NetworkState;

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

/**
 * NemoAppService as Android starts it, bound by a client through IServiceAIDL: the binder's calls
 * reach their modules, and module messages reach the client.
 */
@RunWith(RobolectricTestRunner.class)
public class NemoAppServiceTest {

    private ServiceController<NemoAppService> controller;
    private IServiceAIDL service;
    /** what the client's Messenger receives */
    private final List<Message> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResourceUtils.init(app);
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the host app's part: the SDK is initialised in the app's process and binds the service,
        // which Android creates after it
        Intent intent = new Intent(IntentActions.Service.getNemoService(app));
        controller = Robolectric.buildService(NemoAppService.class, intent);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class),
                new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return controller.get().onBind(intent).queryLocalInterface(descriptor);
                    }
                });
        NemoSDK.getInstance().init(app, new Settings("ext", true, false, "127.0.0.1"));
        controller.create();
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

    /** The first message of what, matching, the client has been sent. */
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
}
