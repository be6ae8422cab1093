/*
 * Checks NemoSDK's start, login, logout, kick out and network handling under Robolectric, with a
 * new Host for each test whose REST and push servers and recorded callbacks the tests await or
 * inspect. An external login reports onUserInfoFetched, onTempRtcCreated,
 * onNetworkTopologyDetectionFinished and onSuccess, and then a push session opens under a security
 * key the REST server issued. Where nothing signals a change, tests poll captured engine requests
 * or issued keys in 20 ms steps.
 */
package com.valvirex.sdk.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ShadowCallSdkJni;

/** The jobs of the otf facade, each from NemoSDK.getInstance() against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NemoSDKTest {

    private Host host;
    private NemoSDK sdk;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        sdk = NemoSDK.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * Logs Alice in by the external account path and waits for onSuccess only, not for push.
     */
    private void loginExternal() throws InterruptedException {
        sdk.loginExternalAccount("Alice", "alice-1", host.listener(ConnectNemoCallback.class));
        host.await("onSuccess");
    }

    @Test
    public void initStartsTheEngineAndSignsRequestsWithTheAppId() {
        // The app id is the package name, an underscore, and more.
        assertTrue(NemoSDK.appId.startsWith(RuntimeEnvironment.getApplication().getPackageName() + "_"));
        // Exactly one initSDK request was captured, so the engine was started once.
        assertEquals(1, ShadowCallSdkJni.requests("initSDK").size());
    }

    @Test
    public void externalLoginFetchesConfigTestsTheNetworkAndOpensPush() throws Exception {
        sdk.loginExternalAccount("Alice", "alice-1", host.listener(ConnectNemoCallback.class));

        Object[] user = host.await("onUserInfoFetched");
        // onUserInfoFetched carries the user id first and the display name fourth.
        assertEquals(sdk.getUserId(), user[0]);
        assertEquals("Alice", user[3]);
        host.await("onTempRtcCreated");
        host.await("onNetworkTopologyDetectionFinished");
        assertEquals(true, host.await("onSuccess")[1]);
        host.awaitPushSessions(1);
        // The push session's key is one the REST server issued.
        assertTrue(host.rest.isIssuedKey(host.securityKey()));
    }

    @Test
    public void ownAccountLogsInWithNameAndPassword() throws Exception {
        host.rest.addAccount("80001", "secret", "Bob");

        sdk.loginXYlinkAccount("80001", "secret", host.listener(ConnectNemoCallback.class));

        // Argument 1 of onUserInfoFetched is the account number.
        assertEquals("80001", host.await("onUserInfoFetched")[1]);
        host.await("onSuccess");
        host.awaitPushSessions(1);
    }

    @Test
    public void loginFailuresReportTheirCodes() throws Exception {
        host.rest.addAccount("80001", "secret", "Bob");
        sdk.loginXYlinkAccount("80001", "wrong", host.listener(ConnectNemoCallback.class));
        // A wrong password fails with code 2.
        host.await("onFailed", 2);

        host.rest.outOfOrder("/api/rest/v3/en/getServerConfig");
        sdk.loginExternalAccount("Alice", "alice-1", host.listener(ConnectNemoCallback.class));
        host.await("onFailed", 4);
        sdk.loginXYlinkAccount("80001", "secret", host.listener(ConnectNemoCallback.class));
        // The own account's failure is counted among all recorded onFailed calls, because the
        // external login's earlier code 4 would already satisfy a plain await.
        host.await("onFailed", " (4) for the own account too", args -> host.all("onFailed").stream().filter(a -> a[0].equals(4)).count() == 2);
    }

    @Test
    public void logoutGivesBackTheKeyAndShutdownClosesPush() throws Exception {
        loginExternal();
        host.awaitPushSessions(1);
        String key = host.securityKey();

        sdk.logout();
        host.awaitPushSessions(0);
        // The key may be given back after logout returns, so this polls up to two seconds.
        for (int i = 0; i < 100 && host.rest.isIssuedKey(key); i++) {
            Thread.sleep(20);
        }
        assertFalse(host.rest.isIssuedKey(key));

        loginExternal();
        host.awaitPushSessions(1);
        // After a new login, shutdown closes push just as logout did.
        sdk.shutdown();
        host.awaitPushSessions(0);
    }

    @Test
    public void kickOutReachesTheListenerAndDropsTheCall() throws Exception {
        loginExternal();
        host.awaitPushSessions(1);
        host.rest.addMeeting("10001", "Weekly", null);
        sdk.makeCall("10001");
        host.await("onCallStateChange", NemoSDKListener.CallState.CONNECTED);

        // The server closes the user's session with code 4001.
        host.push.closeSessions(host.securityKey(), 4001, "login elsewhere");

        // onKickOut receives 0 and the close code, and the connected call is then dropped at the
        // engine.
        host.await("onKickOut", 0, 4001);
        host.await("onCallStateChange", NemoSDKListener.CallState.DISCONNECTED);
        assertEquals(0, ShadowCallSdkJni.heldCalls());
    }

    /** Waits until the last network the engine was told of has the given type. */
    private static void awaitEngineNetwork(int type) throws InterruptedException {
        String last = null;
        // Up to 500 polls of 20 ms, ten seconds, checking only the latest notification, so an
        // older one of the same type does not count.
        for (int i = 0; i < 500; i++) {
            List<String> told = ShadowCallSdkJni.requests("notifyNetworkChanged");
            last = told.isEmpty() ? null : told.get(told.size() - 1);
            if (last != null && last.contains("\"networkType\":" + type)) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("engine told " + last);
    }

    @Test
    public void networkChangeReachesTheEngineAndThePushConnection() throws Exception {
        loginExternal();
        host.awaitPushSessions(1);

        // Disconnecting closes push and tells the engine network type 0; reconnecting reopens push
        // and tells type 1.
        Host.network(NetworkInfo.State.DISCONNECTED);
        host.awaitPushSessions(0);
        awaitEngineNetwork(0);

        Host.network(NetworkInfo.State.CONNECTED);
        host.awaitPushSessions(1);
        awaitEngineNetwork(1);

        // the last network lost: Android has no active network then
        Host.network(null);
        // Having no active network counts as disconnected: push closes and the engine is told type
        // 0.
        host.awaitPushSessions(0);
        awaitEngineNetwork(0);
    }
}
