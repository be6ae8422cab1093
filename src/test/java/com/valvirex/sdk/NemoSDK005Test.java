/*
 * Drives the NemoSDK singleton end to end. setUp starts RestStandIn and PushStandIn and makes the
 * default ProxySelector route SDK traffic to them. It then creates a BoundService and installs a
 * listener that appends state and participant events to a shared list. Tests call the SDK's
 * meeting and call methods, then wait on that list or on started activities, idling the main
 * looper in each round because results cross threads and the looper. tearDown undoes setUp and
 * restores the JVM-wide ProxySelector.
 */
package com.valvirex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.valvirex.sdk.activity.call.CallActivity;
import com.valvirex.sdk.callback.CreateMeetingCallback;
import com.valvirex.sdk.callback.MakeCallMeetingCallback;
import com.valvirex.sdk.intent.CallIntent;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.sdk.model.CreateMeetingParam;
import com.valvirex.sdk.model.Meeting;
import com.valvirex.sdk.model.Nemo;
import com.valvirex.sdk.model.Result;
import com.valvirex.sdk.model.Settings;
import com.valvirex.sdk.model.User;
import com.valvirex.sdk.service.BoundService;
import com.valvirex.sdk.service.NemoAppService;
import com.valvirex.shared.call.CallState;

import java.net.ProxySelector;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stubs.PushStandIn;
import stubs.RestStandIn;
import stubs.ShadowCallSdkJni;

/**
 * The jobs of the 005 facade from NemoSDK.getInstance(): NemoAppService bound as Android binds it,
 * its modules against the REST and push stand-ins (the private-cloud server 127.0.0.1: REST on
 * https 443 through the business stand-in's tunnel, push on port 80) and the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NemoSDK005Test {
    /**
     * The enterprise registered on RestStandIn and given to BoundService. The reconnect test
     * reuses it in Settings so the server recognises the second init.
     */
    private static final String EXT_ID = "ent-5";

    private RestStandIn rest;
    private PushStandIn push;
    private ProxySelector systemSelector;
    private BoundService service;
    private NemoSDK sdk;
    /**
     * Callbacks append from SDK threads while await iterates on the test thread, hence the
     * copy-on-write list. Each entry is a name followed by its values, e.g. {"state",
     * CALL_STATE_CONNECTED} or {"meeting", meeting, result}.
     */
    private final List<Object[]> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // ShadowCallSdkJni keeps its records across the tests of this JVM, so counts such as
        // requests("initNativeLibraries") start from zero only after this reset.
        ShadowCallSdkJni.reset();
        rest = new RestStandIn();
        rest.addEnterprise(EXT_ID);
        // PushStandIn accepts only keys that rest has issued, so the push connection depends on a
        // successful REST exchange.
        push = new PushStandIn(rest::isIssuedKey);
        push.start(80);
        // The default selector is global to the JVM, so it is saved here and restored in tearDown.
        systemSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(rest.business.portSelector());
        // Android's part: the service the SDK starts in init and binds, created after init as
        // Android does it; the connection hands over its binder
        service = new BoundService(EXT_ID);
        // getInstance returns the same instance in every test, so each setUp installs a fresh
        // listener that writes to this test's events list.
        sdk = NemoSDK.getInstance();
        sdk.setListener(new NemoSDKListener() {
            @Override
            public void onParticipantChange(int handle) {
                events.add(new Object[]{"participants", handle});
            }

            @Override
            public void onCallStateChange(CallState state) {
                events.add(new Object[]{"state", state});
            }
        });
        // the binding is asynchronous: the host calls the SDK once it is connected
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes setUp: the service goes first, then the selector and the servers, and last the
        // engine shadow's leftover state is drained.
        service.controller.destroy();
        ProxySelector.setDefault(systemSelector);
        push.stop();
        rest.close();
        ShadowCallSdkJni.drain();
    }

    /** The first event of that name and value, running the main looper while it waits. */
    private Object[] await(String name, Object value) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms, about ten seconds. Each round idles the main looper so
        // posted callbacks run, then rescans the whole list, so an event that arrived earlier is
        // still found.
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (Object[] e : events) {
                // A null value matches any event of that name. Otherwise equals compares the
                // second element, e.g. Integer 2 matches a participant handle of 2.
                if (e[0].equals(name) && (value == null || value.equals(e[1]))) {
                    return e;
                }
            }
            Thread.sleep(20);
        }
        // The failure message names the event and value that never arrived.
        throw new AssertionError("no " + name + " " + value);
    }

    /**
     * Used for callback results, whose second element is an object the test cannot know in
     * advance.
     */
    private Object[] awaitDone(String name) throws InterruptedException {
        return await(name, null);
    }

    private static User ann() {
        User user = new User();
        user.setDisplayName("Ann");
        user.setExternalUserId("ann");
        return user;
    }

    /**
     * Stores {"meeting", meeting, result}, so tests read the Result at index 2.
     */
    private MakeCallMeetingCallback meetingCallback() {
        return (meeting, result) -> events.add(new Object[]{"meeting", meeting, result});
    }

    private Intent awaitCallScreen() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the recorded start it returns, so any non-call
            // intents are consumed while waiting.
            Intent screen = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (screen != null && CallActivity.class.getName().equals(screen.getComponent().getClassName())) {
                return screen;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no call screen");
    }

    @Test
    public void initBindsTheServiceAndCreatesAMeeting() throws Exception {
        // The idle at the end of setUp let the binding connect, so the AIDL service is already
        // present.
        assertNotNull(sdk.getAIDLService());
        // init requested native library loading exactly once.
        assertEquals(1, ShadowCallSdkJni.requests("initNativeLibraries").size());
        assertTrue(NemoSDK.wrappedAppID.startsWith(RuntimeEnvironment.getApplication().getPackageName() + "_"));

        // The cast fixes the lambda's target type as CreateMeetingCallback.
        sdk.createMeeting(new CreateMeetingParam(0, 3600000, "Planning", 5, true),
                (CreateMeetingCallback) (meeting, result) -> events.add(new Object[]{"created", meeting, result}));
        Object[] created = awaitDone("created");
        assertTrue(((Result) created[2]).isSuccess());
        Meeting meeting = (Meeting) created[1];
        assertNotNull(meeting.getNumber());
        // The meeting returned by the server carries a four-character password.
        assertEquals(4, meeting.getPassword().length());
    }

    @Test
    public void meetingWithPasswordIsCalledAndHungUp() throws Exception {
        rest.addMeeting("900100", "Weekly", "4321");

        sdk.makeCallMeeting(new Meeting("900100", "4321"), ann(), meetingCallback());

        Intent screen = awaitCallScreen();
        assertTrue(((Result) awaitDone("meeting")[2]).isSuccess());
        // Number and password are joined with "**" and suffixed "@CONFNO": 900100 and 4321 give
        // 900100**4321@CONFNO.
        assertEquals("900100**4321@CONFNO", CallIntent.getRemoteUriString(screen));
        assertEquals(IntentActions.Call.OUTGOING, screen.getAction());
        assertTrue(screen.getBooleanExtra("isVirtualConference", false));
        // The name "Weekly" comes from the server's meeting record; the Meeting passed in had only
        // number and password.
        assertEquals("Weekly", CallIntent.getDevice(screen).getDisplayName());

        // Robolectric only records the started intent, so the screen is built from it by hand.
        // setup runs it through create, start and resume, which begins the call.
        ActivityController<CallActivity> callScreen = Robolectric.buildActivity(CallActivity.class, screen).setup();
        await("state", CallState.CALL_STATE_CONNECTED);
        // Waits for a participant-change event whose handle equals 2.
        await("participants", 2);
        assertTrue(ShadowCallSdkJni.requests("startCall").get(0).contains("900100**4321@CONFNO"));

        sdk.hangup();
        await("state", CallState.CALL_STATE_DISCONNECTED);
        // After hangup and the disconnected state, the engine holds no call.
        assertEquals(0, ShadowCallSdkJni.heldCalls());
        // the screen goes, and the threads of its video and content views with it
        callScreen.destroy();
    }

    @Test
    public void nemoIsCalledByItsNumber() throws Exception {
        rest.business.addDevice(777, "NEMO-777", "Living room");

        sdk.makeCallNemo(new Nemo("NEMO-777"), ann(), (nemo, result) -> events.add(new Object[]{"nemo", nemo, result}));

        Intent screen = awaitCallScreen();
        assertTrue(((Result) awaitDone("nemo")[2]).isSuccess());
        // The device number resolves to its numeric id with "@HARD": NEMO-777 becomes 777@HARD.
        assertEquals("777@HARD", CallIntent.getRemoteUriString(screen));
        // The default is true, so the assertion passes only if the extra is present and false.
        assertFalse(screen.getBooleanExtra("isVirtualConference", true));
        assertEquals("Living room", screen.getStringExtra("virtualConferenceName"));
    }

    @Test
    public void unknownNumberReportsTheServersError() throws Exception {
        // NEMO-999 was never registered, so the server answers with UNKNOWN_NUMBER and the
        // callback reports failure with that code.
        sdk.makeCallNemo(new Nemo("NEMO-999"), ann(), (nemo, result) -> events.add(new Object[]{"nemo", nemo, result}));

        Result result = (Result) awaitDone("nemo")[2];
        assertFalse(result.isSuccess());
        assertEquals(RestStandIn.UNKNOWN_NUMBER, result.getCode());
    }

    @Test
    public void h323AddressIsCalled() throws Exception {
        rest.addH323("10.1.2.3", "Board room");

        sdk.makeCallH323("10.1.2.3", ann(), (number, result) -> events.add(new Object[]{"h323", number, result}));

        Intent screen = awaitCallScreen();
        assertTrue(((Result) awaitDone("h323")[2]).isSuccess());
        // The address is used as given, with "@H323" appended, and the display name comes from the
        // server's record.
        assertEquals("10.1.2.3@H323", CallIntent.getRemoteUriString(screen));
        assertEquals("Board room", CallIntent.getDevice(screen).getDisplayName());
    }

    @Test
    public void wrongMeetingPasswordIsReported() throws Exception {
        rest.addMeeting("900100", "Weekly", "4321");

        // Password 0000 does not match the registered 4321.
        sdk.makeCallMeeting(new Meeting("900100", "0000"), ann(), meetingCallback());

        Result result = (Result) awaitDone("meeting")[2];
        assertFalse(result.isSuccess());
        // The wrong password is reported as code 402.
        assertEquals(402, result.getCode());
        // No activity start was recorded at all, so a rejected password never opens the call
        // screen.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

    @Test
    public void callMadeRightAfterInitGoesOnOnceTheServiceConnects() throws Exception {
        rest.business.addDevice(777, "NEMO-777", "Living room");
        // a new process of the app: its earlier binding is gone
        Application app = RuntimeEnvironment.getApplication();
        // The most recent connection in the list is the SDK's binding from setUp.
        List<ServiceConnection> bound = Shadows.shadowOf(app).getBoundServiceConnections();
        // Calling onServiceDisconnected on it leaves the SDK without a service, as in a fresh
        // process.
        bound.get(bound.size() - 1).onServiceDisconnected(new ComponentName(app, NemoAppService.class));

        // makeCallNemo follows init at once, before the looper is idled. The SDK must hold the
        // call until the binding connects again; awaitCallScreen idles the looper to let that
        // happen.
        sdk.init(app, new Settings(EXT_ID, true, false, "127.0.0.1"));
        sdk.makeCallNemo(new Nemo("NEMO-777"), ann(), (nemo, result) -> events.add(new Object[]{"nemo", nemo, result}));

        assertEquals("777@HARD", CallIntent.getRemoteUriString(awaitCallScreen()));
        assertTrue(((Result) awaitDone("nemo")[2]).isSuccess());
    }
}
