package com.valvirex.sdk.otf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.PushStandIn;
import stubs.RestStandIn;
import stubs.ShadowCallSdkJni;

/**
 * The host app's part, for the tests and the start example: the REST and push stand-ins behind one
 * private-cloud address, NemoSDK initialised with it, and listeners that keep what comes back.
 */
final class Host implements AutoCloseable, InvocationHandler {
    static final String EXT_ID = "ext-4711";

    final RestStandIn rest;
    final PushStandIn push;
    private final List<Object[]> events = new ArrayList<>();

    Host() throws Exception {
        ShadowCallSdkJni.reset();
        rest = new RestStandIn();
        rest.addEnterprise(EXT_ID);
        push = new PushStandIn(rest::isIssuedKey, rest::uriOfKey);
        push.start();
        push.passOn(rest.address());
        init(push.getAddress());
    }

    /** A host app whose servers run elsewhere, at the given private-cloud address. */
    Host(String serverAddress) {
        rest = null;
        push = null;
        init(serverAddress);
    }

    private void init(String serverAddress) {
        Settings settings = new Settings(EXT_ID, serverAddress);
        settings.setDebug(true);
        NemoSDK.getInstance().init(RuntimeEnvironment.getApplication(), settings);
        NemoSDK.getInstance().setNemoSDKListener(listener(NemoSDKListener.class));
    }

    /** A listener of the given interface whose calls are kept as events. */
    <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "listener";
        }
        synchronized (events) {
            events.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
            events.notifyAll();
        }
        return null;
    }

    /** The arguments of the first event of that name whose arguments start with the given ones. */
    Object[] await(String name, Object... first) throws InterruptedException {
        return await(name, Arrays.toString(first), args -> args.length >= first.length
                && Arrays.asList(args).subList(0, first.length).equals(Arrays.asList(first)));
    }

    /** The arguments of the first event of that name whose arguments match (what: for the message). */
    Object[] await(String name, String what, Predicate<Object[]> match) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        synchronized (events) {
            while (true) {
                for (Object[] event : events) {
                    Object[] args = (Object[]) event[1];
                    if (event[0].equals(name) && match.test(args)) {
                        return args;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("no " + name + what + " in " + names());
                }
                events.wait(left);
            }
        }
    }

    /** As await, moving the Android clock on while it waits, for work the SDK puts on delays. */
    Object[] awaitIdling(String name, Object... first) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            synchronized (events) {
                Object[] args = find(name, first);
                if (args != null) {
                    return args;
                }
                events.wait(100);
            }
        }
        return await(name, first);
    }

    private Object[] find(String name, Object... first) {
        for (Object[] event : events) {
            Object[] args = (Object[]) event[1];
            if (event[0].equals(name) && args.length >= first.length
                    && Arrays.asList(args).subList(0, first.length).equals(Arrays.asList(first))) {
                return args;
            }
        }
        return null;
    }

    /** The arguments of every event of that name so far. */
    List<Object[]> all(String name) {
        List<Object[]> found = new ArrayList<>();
        synchronized (events) {
            for (Object[] event : events) {
                if (event[0].equals(name)) {
                    found.add((Object[]) event[1]);
                }
            }
        }
        return found;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object[] event : events) {
            names.add(event[0] + Arrays.toString((Object[]) event[1]));
        }
        return names;
    }

    /** The device's network goes to the given state (null: it has none), and Android tells the receivers. */
    static void network(NetworkInfo.State state) {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(state == null ? null : ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The security key of the login, as the SDK keeps it. */
    String securityKey() {
        return NemoSDK.getInstance().userStore.getSecurity();
    }

    /** Waits until the push stand-in holds count sessions of the logged-in key. */
    void awaitPushSessions(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (push.sessionCount(securityKey()) != count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        if (push.sessionCount(securityKey()) != count) {
            throw new AssertionError("push sessions " + push.sessionCount(securityKey()) + ", not " + count);
        }
    }

    @Override
    public void close() throws Exception {
        // calls end before the next test, so that their streams do not run on
        NemoSDK.getInstance().hangup();
        for (int i = 0; i < 100 && ShadowCallSdkJni.heldCalls() > 0; i++) {
            Thread.sleep(20);
        }
        NemoSDK.getInstance().shutdown();
        NemoSDK.getInstance().setNemoSDKListener(null);
        if (push != null) {
            push.stop();
            rest.close();
        }
        ShadowCallSdkJni.drain();
    }
}
