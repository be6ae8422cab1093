/*
 * Drives CallModule through bus messages, then checks what it posts back and which requests reach
 * ShadowCallSdkJni. Each test posts messages on a bus that delivers them on a single-thread
 * executor. The subscription made in setUp collects every 3004, 3025, 3026, 3104 and 3114 message
 * into out, and await polls that list until a match appears or ten seconds pass. Because out keeps
 * everything, a wait can match a message that arrived before the wait began. tearDown posts 3085
 * and waits for ShadowCallSdkJni to hold no calls, so one test's call does not carry into the
 * next.
 */
package com.valvirex.sdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.NetworkState;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSessionInfo;
import com.valvirex.module.call.data.LayoutChange;
import com.valvirex.rxbus.CallMessage;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.module.config.SoftConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import stubs.ShadowCallSdkJni;
import vulture.module.call.sdk.CallSdkJniListener;

/**
 * CallModule on the bus as NemoSDK wires it (a bus on its own dispatcher thread, the module made
 * with the stored config), against the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CallModuleTest {

    private RxBus bus;
    /**
     * The bus dispatcher thread writes this list and the test thread reads it, hence the
     * synchronized wrapper; it is never cleared during a test.
     */
    private final List<CallMessage> out = Collections.synchronizedList(new ArrayList<CallMessage>());
    private CallModule module;

    @Before
    public void setUp() {
        // Runs before the bus and module exist, so no engine state from an earlier test is seen by
        // this one's module.
        ShadowCallSdkJni.reset();
        Context context = RuntimeEnvironment.getApplication();
        // One executor thread keeps delivery in posting order, on a thread other than the test's,
        // so every check must wait instead of reading at once.
        bus = new RxBus.Builder().setScheduler(Schedulers.from(Executors.newSingleThreadExecutor())).build();
        bus.subscribe(new Integer[]{3004, 3025, 3026, 3104, 3114}, out::add);
        module = new CallModule(context, bus, new SoftConfig(context, ""));
    }

    @After
    public void tearDown() throws Exception {
        // the module outlives the test: its calls are ended before the next test's engine starts
        bus.postSticky(CallMessage.obtain(3085, "TEST_END"));
        // Polls up to 100 times at 50 ms, about 5 s in all, then drains whether or not calls
        // remain.
        for (int i = 0; i < 100 && ShadowCallSdkJni.heldCalls() > 0; i++) {
            Thread.sleep(50);
        }
        ShadowCallSdkJni.drain();
    }

    /** Waits for a message of the bus matching what and match, looking at all that came so far. */
    private CallMessage await(int what, Predicate<CallMessage> match) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            // Iterating a synchronizedList needs its lock held by hand; without it an add from the
            // dispatcher during the loop could throw ConcurrentModificationException.
            synchronized (out) {
                for (CallMessage m : out) {
                    if (m.getWhat() == what && match.test(m)) {
                        return m;
                    }
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // The do-while scans at least once, so a message already present is found even when the
        // deadline has passed.
        throw new AssertionError("no message " + what);
    }

    /**
     * Matches a 3004 message by call index and state; a null reason matches any reason, and tests
     * pass -1 as the index when waiting for a disconnected state.
     */
    private CallSessionInfo awaitState(int callIndex, String state, String reason) throws InterruptedException {
        return (CallSessionInfo) await(3004, m -> {
            CallSessionInfo s = (CallSessionInfo) m.getObj();
            return s.callIndex == callIndex && state.equals(s.getCallState())
                    && (reason == null || reason.equals(s.getReason()));
        }).getObj();
    }

    private CallMessage invite(String from) throws InterruptedException {
        // The sender is pasted into the JSON unescaped, so it must not contain quotes or
        // backslashes.
        bus.post(CallMessage.obtain(2005, "{\"type\":\"invite\",\"from\":\"" + from + "\",\"name\":\"Alice\"}"));
        // Matching on the remote URI keeps a second invite from matching the first one's 3104,
        // which out still holds.
        return await(3104, m -> from.equals(((CallInfo) m.getObj()).getRemoteURI()));
    }

    @Test
    public void outgoingCallConnects() throws Exception {
        bus.postSticky(CallMessage.obtain(3000, "10001@CONFNO"));

        CallSessionInfo session = awaitState(1, "CALL_STATE_CONNECTED", null);
        assertEquals("10001@CONFNO", session.remoteUri);
        // The first recorded startCall belongs to this test, because setUp reset the recorded
        // requests.
        assertTrue(ShadowCallSdkJni.requests("startCall").get(0).contains("\"callee_uri\":\"10001@CONFNO\""));
    }

    @Test
    public void incomingCallAnsweredConnectsAndRejectedEndsBusy() throws Exception {
        CallMessage first = invite("alice@SOFT");
        // Answers with the call index from the invite's arg2 and a flag of 1; the second invite
        // below sends 0 and ends busy, so this flag chooses between accepting and rejecting.
        bus.postSticky(CallMessage.obtain(3095, first.getArg2(), 1, first.getObj()));
        awaitState(first.getArg2(), "CALL_STATE_CONNECTED", null);
        bus.postSticky(CallMessage.obtain(3082, "hangup"));
        awaitState(-1, "CALL_STATE_DISCONNECTED", "hangup");

        CallMessage second = invite("bob@SOFT");
        bus.postSticky(CallMessage.obtain(3095, second.getArg2(), 0, second.getObj()));
        awaitState(-1, "CALL_STATE_DISCONNECTED", "busy");
        // After the rejection the engine keeps no state for that call index.
        assertEquals(null, ShadowCallSdkJni.callState(second.getArg2()));
    }

    @Test
    public void secondIncomingCallWhileInCallIsDroppedBusy() throws Exception {
        bus.postSticky(CallMessage.obtain(3000, "10001@CONFNO"));
        awaitState(1, "CALL_STATE_CONNECTED", null);

        bus.post(CallMessage.obtain(2005, "{\"type\":\"invite\",\"from\":\"carol@SOFT\",\"name\":\"Carol\"}"));
        // The invite during call 1 becomes call 2 and ends with "BUSY" in upper case, unlike the
        // "busy" of a rejected call, while call 1 stays connected.
        awaitState(2, "CALL_STATE_DISCONNECTED", "BUSY");
        assertEquals("CALL_STATE_CONNECTED", ShadowCallSdkJni.callState(1));
    }

    @Test
    public void hangUpEndsTheCallWithItsReason() throws Exception {
        bus.postSticky(CallMessage.obtain(3000, "10001@CONFNO"));
        awaitState(1, "CALL_STATE_CONNECTED", null);

        bus.postSticky(CallMessage.obtain(3085, "STATUS_OK"));
        awaitState(-1, "CALL_STATE_DISCONNECTED", "STATUS_OK");
        assertEquals(null, ShadowCallSdkJni.callState(1));
    }

    @Test
    public void muteAndCallModeReachTheEngineAndComeBackInRosterAndLayout() throws Exception {
        bus.postSticky(CallMessage.obtain(3000, "10001@CONFNO"));
        awaitState(1, "CALL_STATE_CONNECTED", null);
        // Both messages arrive once the call connects, so the mute below acts on a call whose
        // first roster and layout are already out.
        await(3025, m -> true);
        await(3026, m -> true);

        bus.post(CallMessage.obtain(5000, 1, 1, "MeidaType_Audio"));
        // Participant 1 must report audio mute; the predicate skips the roster from before the
        // mute, which out still holds.
        CallSdkJniListener.PostRosterInfo roster = (CallSdkJniListener.PostRosterInfo) await(3026,
                m -> ((CallSdkJniListener.PostRosterInfo) m.getObj()).getRosterList().get(1).isAudioMute()).getObj();
        assertEquals(2, roster.getParticipantsNum());
        assertTrue(module.postDownloadFailure());

        // 3091 with 1 must lead both to a changeCallMode request for audio-only and to a layout
        // whose first entry shows the audio-only state.
        bus.post(CallMessage.obtain(3091, 1));
        await(3025, m -> "kLayoutStateAudioOnly".equals(
                ((LayoutChange) m.getObj()).layoutInfos.get(0).getLayoutVideoState()));
        List<String> modes = ShadowCallSdkJni.requests("changeCallMode");
        assertTrue(modes.get(0).contains("\"callmode\":\"CallMode_AudioOnly\""));
    }

    /** The push connection comes up before the network monitor has told the new network. */
    @Test
    public void pushUpBeforeTheNetworkIsToldThenTheNetworkReachesTheEngine() throws Exception {
        InetAddress address = InetAddress.getByName("192.168.1.20");
        // Posts no network, then 2000 with arg1 1 and an address, and only then the real network
        // of type 1.
        bus.postSticky(CallMessage.obtain(1000, NetworkState.NONE));
        bus.post(CallMessage.obtain(2000, 1, address));
        bus.postSticky(CallMessage.obtain(1000, new NetworkState(1, address, new byte[6])));
        // Waits up to 250 rounds of 20 ms, about 5 s, for some notifyNetworkChanged request to
        // carry networkType 1.
        for (int i = 0; i < 250 && !ShadowCallSdkJni.requests("notifyNetworkChanged").toString().contains("\"networkType\":1"); i++) {
            Thread.sleep(20);
        }
        List<String> told = ShadowCallSdkJni.requests("notifyNetworkChanged");
        // The last request is checked so the engine ends on type 1 and not on an earlier state;
        // the whole list is the failure message.
        assertTrue(told.toString(), told.get(told.size() - 1).contains("\"networkType\":1"));
    }
}
