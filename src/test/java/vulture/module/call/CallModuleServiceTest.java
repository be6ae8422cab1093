/*
 * Runs a CallModule beside the activity proxy in a VultureModuleContainer, with ShadowCallSdkJni
 * recording every request sent to the call engine. Each flow is checked from a module call or an
 * inbound message through to two places: the messages the proxy hands to the clients and the JSON
 * requests the shadow kept. The shadow's state outlives each test, so setUp resets it, and
 * tearDown waits for its held calls and then drains it. Replies arrive on other threads, so next
 * searches toClients for a match before a deadline.
 */
package vulture.module.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.utils.ResourceUtils;

import com.valvirex.module.call.CallMode;
import com.valvirex.sdk.activity.call.CallActivity;
import com.valvirex.sdk.intent.CallIntent;
import com.valvirex.sdk.module.ActivityProxyModule;
import com.valvirex.shared.call.CallState;
import com.valvirex.shared.call.PeerType;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.ShadowCallSdkJni;
import vulture.module.VultureModuleContainer;
import vulture.module.base.ModuleTag;

@RunWith(RobolectricTestRunner.class)
public class CallModuleServiceTest {

    private VultureModuleContainer container;
    private CallModule call;
    private final BlockingQueue<Message> toClients = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        // Cleared first, so requests and calls left by an earlier test are not counted here.
        ShadowCallSdkJni.reset();
        Application app = RuntimeEnvironment.getApplication();
        ResourceUtils.init(app);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // As in the other module tests, CallActivity is reported as the top task.
        top.topActivity = new ComponentName(app, CallActivity.class);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        container = new VultureModuleContainer();
        // Keeps a copy of each message the proxy hands on, for next to search.
        container.addModule(new ActivityProxyModule(m -> toClients.add(Message.obtain(m)), app));
        call = new CallModule(app);
        container.addModule(call);
    }

    @After
    public void tearDown() throws Exception {
        // the core outlives the module: its calls are ended before the next test's engine starts
        container.destroyModules();
        // Allows up to 100 rounds of 50 ms, five seconds, for the held calls to reach zero after
        // the modules are destroyed. drain runs either way and clears whatever is left.
        for (int i = 0; i < 100 && ShadowCallSdkJni.heldCalls() > 0; i++) {
            Thread.sleep(50);
        }
        ShadowCallSdkJni.drain();
    }

    /**
     * Returns the first message with that what and, when state is not null, that state in its
     * data. Every non-matching message it passes is dropped. The deadline is set once, so the
     * whole search takes at most ten seconds.
     */
    private Message next(int what, CallState state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Message m;
        // Once the remaining time is spent, poll gets a zero or negative wait and returns null at
        // once, which ends the loop and leads to the AssertionError.
        while ((m = toClients.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (m.what == what && (state == null || state == m.getData().getSerializable("state"))) {
                return m;
            }
        }
        throw new AssertionError("no message " + what + " " + state);
    }

    @Test
    public void preparedCallConnectsAndDrops() throws Exception {
        // An outgoing call to 10001@CONFNO; the empty strings are passed as they stand.
        call.prepareCall(false, "10001@CONFNO", PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, "", "", "", "");
        Message connected = next(3003, CallState.CALL_STATE_CONNECTED);
        assertTrue(call.isInCall());
        // The first startCall request must carry the callee uri as a JSON field.
        assertTrue(ShadowCallSdkJni.requests("startCall").get(0).contains("\"callee_uri\":\"10001@CONFNO\""));
        // 3025 carries participantsCount in its data, and two is expected for this call.
        assertEquals(2, next(3025, null).getData().getInt("participantsCount"));
        // dropCall is given the index taken from the CONNECTED message. The reason passed here
        // must come back in the DISCONNECTED message.
        call.dropCall(connected.getData().getInt("callIndex"), "hangup");
        assertEquals("hangup", next(3003, CallState.CALL_STATE_DISCONNECTED).getData().getString("reason"));
        assertFalse(call.isInCall());
    }

    @Test
    public void invitationFromPushOpensTheCallScreenAndIsAnswered() throws Exception {
        Message provision = Message.obtain();
        provision.what = 4020;
        provision.obj = "{\"uri\":\"1001@SOFT\",\"displayName\":\"Bob\",\"maxResolutionTx\":\"320_180\",\"maxResolutionRx\":\"640_360\"}";
        // 4020 is sent first, so the module already holds the uri 1001@SOFT and the resolutions
        // before the invitation arrives. The setConfig check at the end looks for that uri.
        container.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.CALL_MODULE, provision);
        Message signal = Message.obtain();
        signal.what = 2005;
        signal.obj = "{\"type\":\"invite\",\"from\":\"alice@SOFT\",\"name\":\"Alice\"}";
        // The 2005 message from PUSH_MODULE carries an invite from alice@SOFT, which must turn
        // into an incoming call screen.
        container.sendMessage(ModuleTag.PUSH_MODULE, ModuleTag.CALL_MODULE, signal);
        Intent screen = null;
        // Allows up to 200 rounds of 50 ms for the screen, because the invitation is handled off
        // the test thread.
        for (int i = 0; i < 200 && screen == null; i++) {
            Thread.sleep(50);
            screen = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("alice@SOFT", CallIntent.getRemoteUriString(screen));
        assertEquals("Alice", CallIntent.getContact(screen).getDisplayName());
        int index = CallIntent.getCallIndex(screen);
        // Answered with the index read from the screen's intent. The final true must show up in
        // the first mute request the shadow records.
        call.answerCall(false, index, "", PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, true);
        assertEquals(index, next(3003, CallState.CALL_STATE_CONNECTED).getData().getInt("callIndex"));
        assertTrue(ShadowCallSdkJni.requests("mute").get(0).contains("true"));
        assertTrue(ShadowCallSdkJni.requests("setConfig").stream().anyMatch(c -> c.contains("1001@SOFT")));
    }

    @Test
    public void eventServersAnswerToACallRecordReachesTheEngineWithTheRecordId() throws Exception {
        Message answer = Message.obtain();
        answer.what = 4021;
        // The engine must get a success result with arg2, 42, as its id. arg1 is set as it stands.
        answer.arg1 = 4321;
        answer.arg2 = 42;
        container.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.CALL_MODULE, answer);
        // Waits up to ten seconds for the first notifyCDRResult request, since the message is
        // handled off the test thread.
        for (int i = 0; i < 200 && ShadowCallSdkJni.requests("notifyCDRResult").isEmpty(); i++) {
            Thread.sleep(50);
        }
        String result = ShadowCallSdkJni.requests("notifyCDRResult").get(0);
        // The request text is the assertion message, so a failure shows what was actually sent.
        assertTrue(result, result.contains("\"isSuccess\":true") && result.contains("\"id\":42"));
    }
}
