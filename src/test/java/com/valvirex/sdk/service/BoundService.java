/*
 * Starts NemoAppService under Robolectric the way Android would for a host app, and binds a client
 * to it through IServiceAIDL. The constructor sets up what the service needs (resources and an
 * active Wi-Fi network), registers the answer to bindService and, when asked, initialises the SDK.
 * It then creates the service and registers a Messenger whose Handler copies every message into
 * received. Tests read replies through await, which idles the main looper because the Handler runs
 * there.
 */
package com.valvirex.sdk.service;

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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import api.IServiceAIDL;

/**
 * NemoAppService as Android starts it for a host app, bound by a client through IServiceAIDL with a
 * Messenger as its reply channel. Given an enterprise id, the app's SDK is initialised with it and the
 * private-cloud address 127.0.0.1 (and, bound too, answers the replies it gets); else the test has set
 * up what the SDK's init would.
 */
public final class BoundService {
    public final ServiceController<NemoAppService> controller;
    public final IServiceAIDL service;
    /** what the client's Messenger receives */
    public final List<Message> received = new CopyOnWriteArrayList<>();

    public BoundService(String extId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResourceUtils.init(app);
        // An active, connected Wi-Fi network, so the service sees the device as online.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the host app's part: the SDK is initialised in the app's process and binds the service,
        // which Android creates after it
        Intent intent = new Intent(IntentActions.Service.getNemoService(app));
        controller = Robolectric.buildService(NemoAppService.class, intent);
        // Robolectric hands this Binder to bindService for the service's component. It forwards
        // lookups to the service's own binder, fetched on each call, because the service only
        // exists once controller.create() has run.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class),
                new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return controller.get().onBind(intent).queryLocalInterface(descriptor);
                    }
                });
        // init comes before create, matching the host app, where the SDK is initialised before the
        // service is bound.
        if (extId != null) {
            NemoSDK.getInstance().init(app, new Settings(extId, true, false, "127.0.0.1"));
        }
        controller.create();
        service = IServiceAIDL.Stub.asInterface(controller.get().onBind(intent));
        // The Handler is on the main looper, so messages are only recorded when that looper is
        // idled.
        service.registerCallback(new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied with obtain, because Android recycles the delivered Message once
                // handleMessage returns.
                received.add(Message.obtain(msg));
            }
        }));
    }

    /** The n-th message (from 1) of what, matching, the client has been sent, running the main looper while it waits. */
    public Message await(int what, Predicate<Message> match, int n) throws InterruptedException {
        // Each round counts matching messages from the start of received, so the n-th is found
        // however late it arrived; gives up after 10 s.
        long end = System.currentTimeMillis() + 10000;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            int seen = 0;
            for (Message m : received) {
                if (m.what == what && match.test(m) && ++seen == n) {
                    return m;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no message " + what + " #" + n);
    }

    /**
     * Any message of that kind counts.
     */
    public Message await(int what, int n) throws InterruptedException {
        return await(what, m -> true, n);
    }

    /**
     * The first message of that kind.
     */
    public Message await(int what) throws InterruptedException {
        return await(what, 1);
    }
}
