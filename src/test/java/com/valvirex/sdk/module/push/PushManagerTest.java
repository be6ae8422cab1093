/*
 * Tests PushManager against PushStandIn, a server set as the private cloud address that accepts
 * only the keys in issued and tracks sessions and pings. connect builds each manager on its own
 * bus, gives it a host, a network state and a key, then posts 4004; events collects that bus's
 * 2000, 2002, 2004, 2005 and 2006 messages. RxJava's computation scheduler is replaced by the
 * TestScheduler clock, so timed work on it fires only when a test advances clock. Socket traffic
 * still runs on real threads, which is why tests also wait in real time. The onPong override
 * releases a permit, letting a test know a pong has been handled.
 */
package com.valvirex.sdk.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.NetworkState;
import android.utils.PrivateCloudUtils;

import com.valvirex.rxbus.CallMessage;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.module.NetworkMonitor;
import com.valvirex.sdk.module.config.SoftConfig;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import com.valvirex.ws.WebSocketClient;
import com.valvirex.ws.WebSocketListener;

import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.PushStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    /**
     * PushStandIn accepts a key only if this list contains it, so "mallory" is refused.
     */
    private final List<String> issued = Arrays.asList("alice", "bob");
    /**
     * Every manager made is kept so tearDown can disconnect each one before the server stops.
     */
    private final List<PushManager> managers = new ArrayList<>();
    /** One permit for each pong that a manager has read back. */
    private final Semaphore pongs = new Semaphore(0);
    private final TestScheduler clock = new TestScheduler();
    private PushStandIn server;

    @Before
    public void setUp() throws Exception {
        // Every request for the computation scheduler now returns clock; this must run before any
        // manager is built, and tearDown resets it so later tests get the real scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        server = new PushStandIn(issued::contains);
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // init comes before the address is set on it.
        PrivateCloudUtils.init(context);
        PrivateCloudUtils.setPrivateCloudAddress(server.getAddress());
    }

    @After
    public void tearDown() {
        for (PushManager manager : managers) {
            manager.disconnectWS();
        }
        server.stop();
        RxJavaPlugins.reset();
    }

    /** A PushManager on its own bus, wired as NemoSDK wires it, logged in with a security key. */
    private BlockingQueue<CallMessage> connect(String key, RxBus[] busOut) throws Exception {
        RxBus bus = new RxBus.Builder()
                .setScheduler(Schedulers.from(Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "RxBus Dispatcher");
                    t.setDaemon(true);
                    return t;
                }))).build();
        BlockingQueue<CallMessage> events = new LinkedBlockingQueue<>();
        bus.subscribe(new Integer[]{2000, 2002, 2004, 2005, 2006}, events::add);
        PushManager manager = new PushManager(bus, new SoftConfig(RuntimeEnvironment.getApplication(), "")) {
            @Override
            public void onPong() {
                super.onPong();
                pongs.release();
            }
        };
        managers.add(manager);
        manager.setHost(server.getAddress());
        // The network state, the host and the key are all given before 4004 is posted.
        bus.postSticky(CallMessage.create(1000, new NetworkState(ConnectivityManager.TYPE_WIFI,
                InetAddress.getByName("192.0.2.10"), new byte[6])));
        manager.setSecurityKey(key);
        bus.post(CallMessage.create(4004));
        if (busOut != null) {
            busOut[0] = bus;
        }
        return events;
    }

    /** connect, then wait for the connected message and the server's session */
    private BlockingQueue<CallMessage> connected(String key, RxBus[] busOut) throws Exception {
        BlockingQueue<CallMessage> events = connect(key, busOut);
        // Arg1 1 on 2000 marks the connection; the server's session count is then awaited as well,
        // since the client's message alone does not show the server has counted it.
        assertEquals(1, next(events, 2000).getArg1());
        awaitSessions(server, key, 1);
        return events;
    }

    private static CallMessage next(BlockingQueue<CallMessage> events, int what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        CallMessage message;
        // Polls with the time left, so a negative remainder returns null at once; messages of
        // other codes are taken off the queue and lost to later calls.
        while ((message = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (message.getWhat() == what) {
                return message;
            }
        }
        throw new AssertionError("no message " + what);
    }

    private static void awaitSessions(PushStandIn server, String user, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for up to 10 s, then asserts so a timeout reports the real count.
        while (server.sessionCount(user) != count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(count, server.sessionCount(user));
    }

    @Test
    public void connectsWithIssuedKey() throws Exception {
        CallMessage connected = next(connect("alice", null), 2000);
        assertEquals(1, connected.getArg1());
        assertTrue(connected.getObj() instanceof InetAddress);
        awaitSessions(server, "alice", 1);
    }

    @Test
    public void serverFramesArriveByCategory() throws Exception {
        BlockingQueue<CallMessage> events = connected("alice", null);
        // A payload of more than 65535 characters checks that a large frame arrives whole.
        char[] big = new char[70000];
        Arrays.fill(big, 'x');
        server.push("alice", 1, "{\"sig\":\"" + new String(big) + "\"}");
        // Category 1 arrives as 2005 and category 20 as 2004, each with the text unchanged.
        server.push("alice", 20, "notice");
        assertEquals("{\"sig\":\"" + new String(big) + "\"}", next(events, 2005).getObj());
        assertEquals("notice", next(events, 2004).getObj());
    }

    @Test
    public void outgoingSignallingReachesTheCalledUser() throws Exception {
        RxBus[] aliceBus = new RxBus[1];
        connected("alice", aliceBus);
        BlockingQueue<CallMessage> bob = connected("bob", null);
        // Non-ASCII characters check that the text survives sending and receiving unchanged.
        String signal = "{\"to\":\"bob\",\"sdp\":\"offer ünïcode\"}";
        // 2007 with arg1 1 on alice's bus must reach bob as 2005 carrying the same text.
        aliceBus[0].post(CallMessage.obtain(2007, 1, signal));
        assertEquals(signal, next(bob, 2005).getObj());
    }

    @Test
    public void pingIsAnswered() throws Exception {
        BlockingQueue<CallMessage> events = connected("alice", null);
        // the 200 s ping timer starts just after the connected message
        for (int i = 0; i < 20 && server.pingCount("alice") == 0; i++) {
            clock.advanceTimeBy(200, TimeUnit.SECONDS);
            // a ping may take a while to reach the server under load: another advance would send a second
            for (int w = 0; w < 50 && server.pingCount("alice") == 0; w++) {
                Thread.sleep(100);
            }
        }
        // Exactly one ping, because the inner wait stops another advance once a ping is seen.
        assertEquals(1, server.pingCount("alice"));
        // the answer is read on the socket's own thread; the 25 s timeout is checked only after it
        assertTrue(pongs.tryAcquire(10, TimeUnit.SECONDS));
        // Once the pong is handled, 25 s more of virtual time must bring no message and must leave
        // the session open.
        clock.advanceTimeBy(25, TimeUnit.SECONDS);
        assertNull(events.poll(1, TimeUnit.SECONDS));
        assertEquals(1, server.sessionCount("alice"));
    }

    @Test
    public void kickOutIsReportedAndDoesNotReconnect() throws Exception {
        BlockingQueue<CallMessage> events = connected("alice", null);
        // A 4001 close must come back as 2006 with the code in arg1 and the reason in obj.
        server.closeSessions("alice", 4001, "login elsewhere");
        CallMessage kicked = next(events, 2006);
        assertEquals(4001, kicked.getArg1());
        assertEquals("login elsewhere", kicked.getObj());
        // 60 s of virtual time plus 500 ms of real time give any retry a chance; the count must
        // stay 0.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        Thread.sleep(500);
        assertEquals(0, server.sessionCount("alice"));
    }

    @Test
    public void otherCloseReconnects() throws Exception {
        BlockingQueue<CallMessage> events = connected("alice", null);
        server.closeSessions("alice", 1001, "going away");
        // A 1001 close must be reported as 2000 with arg1 0.
        assertEquals(0, next(events, 2000).getArg1());
        // the first retry waits 2 s
        CallMessage reconnected = null;
        // Advances 2 s at a time and polls 500 ms of real time after each, up to 20 rounds; the
        // first message taken must be 2000 with arg1 1.
        for (int i = 0; i < 20 && reconnected == null; i++) {
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            reconnected = events.poll(500, TimeUnit.MILLISECONDS);
        }
        assertEquals(2000, reconnected.getWhat());
        assertEquals(1, reconnected.getArg1());
        awaitSessions(server, "alice", 1);
    }

    @Test
    public void disconnectAfterAnOtherCloseStaysDisconnected() throws Exception {
        RxBus[] bus = new RxBus[1];
        BlockingQueue<CallMessage> events = connected("alice", bus);
        server.closeSessions("alice", 1001, "going away");
        assertEquals(0, next(events, 2000).getArg1());
        // 4005 is posted after the close and before the clock moves, so the pending retry must not
        // reconnect.
        bus[0].post(CallMessage.create(4005));
        Thread.sleep(500);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        Thread.sleep(500);
        assertEquals(0, server.sessionCount("alice"));
    }

    @Test
    public void lostNetworkClosesTheSession() throws Exception {
        RxBus[] bus = new RxBus[1];
        BlockingQueue<CallMessage> events = connected("alice", bus);
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's ConnectivityManager now reports Wi-Fi as disconnected; the NetworkMonitor
        // made next on alice's bus must lead to 2000 with arg1 0 and no session left on the
        // server.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        new NetworkMonitor(context, bus[0]);
        assertEquals(0, next(events, 2000).getArg1());
        awaitSessions(server, "alice", 0);
    }

    @Test
    public void refusedKeyIsReportedWithItsStatus() throws Exception {
        BlockingQueue<Integer> errors = new LinkedBlockingQueue<>();
        WebSocketClient client = new WebSocketClient();
        client.addListener(new WebSocketListener() {
            public void onMessage(int category, String message) {
            }

            public void onText(String text) {
            }

            public void onError(int errorCode, String errMsg) {
                errors.add(errorCode);
            }

            public void onConnect(InetAddress localAddr) {
                // A successful connect queues 101, so the assertion below fails with that value
                // instead of waiting.
                errors.add(101);
            }

            public void onDisconnect(int errorcode, String message) {
            }

            public void onPong() {
            }
        });
        // A bare WebSocketClient with a key not in issued must see 403 reported through onError.
        client.connect(new SocketWriter(), URI.create("wss://" + server.getAddress()
                + "/websocket/message?securityKey=mallory"), null);
        // poll waits up to 10 s and gives null if nothing arrives, so the assertion also fails
        // when no answer comes.
        assertEquals(Integer.valueOf(403), errors.poll(10, TimeUnit.SECONDS));
    }
}
