/*
 * Runs the start example end to end as one test, printing a line for each step. It logs in the
 * external account against Host, calls a meeting and hangs up. It then starts PeerUser as the
 * second user and calls it by the number the peer prints, relying on the peer's line formats. The
 * peer is stopped in finally, so its JVM does not outlive a failing test.
 */
package com.valvirex.sdk.otf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (README "Start"): the stand-ins up, then what a host app does with NemoSDK
 * (init with the private-cloud address, loginExternalAccount, a call to a meeting made and hung up,
 * then a call to a second user, Bob, in a JVM of his own: he answers, Alice hangs up, he sees the
 * end and hangs up), printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExampleTest {

    @Test
    public void run() throws Exception {
        try (Host host = new Host()) {
            NemoSDK sdk = NemoSDK.getInstance();
            System.out.println("init: sdk " + sdk.version() + ", server " + host.push.getAddress()
                    + ", AppID " + NemoSDK.appId);

            sdk.loginExternalAccount("Alice", "alice-1", host.listener(ConnectNemoCallback.class));
            Object[] user = host.await("onUserInfoFetched");
            System.out.println("login: userId " + user[0] + ", number " + user[1] + ", name " + user[3]);
            System.out.println("session: " + host.await("onTempRtcCreated")[0]);
            host.await("onNetworkTopologyDetectionFinished");
            System.out.println("network test: finished");
            Object[] push = host.await("onSuccess");
            host.awaitPushSessions(1);
            System.out.println("push: connected as " + push[0]);

            host.rest.addMeeting("10001", "Weekly", null);
            sdk.makeCall("10001");
            System.out.println("call: " + host.await("onCallStateChange", NemoSDKListener.CallState.CONNECTED)[0]
                    + ", remote video sources " + ((java.util.List<?>) host.await("onVideoDataSourceChange")[0]).size());
            sdk.hangup();
            Object[] end = host.await("onCallStateChange", NemoSDKListener.CallState.DISCONNECTED);
            System.out.println("hang up: " + end[0] + " (" + end[1] + ")");

            PeerUser bob = PeerUser.start(host.push.getAddress());
            try {
                // For a line of the form "peer: logged in, uri X@SOFT, number N", the split gives
                // ["peer: logged in", "X@SOFT", "N"], so index 1 is the uri and index 2 the number
                // to call.
                String[] login = bob.expect("peer: logged in").split(", uri |, number ");
                // Waits up to 750 rounds of 20 ms, about 15 s, for the peer's push session to
                // open, so the call can reach it.
                for (int i = 0; i < 750 && host.push.sessionCount(login[1]) == 0; i++) {
                    Thread.sleep(20);
                }
                sdk.makeCall(login[2]);
                bob.expect("peer: connected");
                // Copies each reported list before streaming it, and waits until one video
                // source's remote id equals the peer's uri.
                host.await("onVideoDataSourceChange", "Bob's video", args -> new ArrayList<>((List<?>) args[0]).stream()
                        .anyMatch(v -> ((VideoInfo) v).getRemoteID().equals(login[1])));
                System.out.println("call to " + login[2] + ": connected, Bob's video shown");
                sdk.hangup();
                bob.expect("peer: call ended");
                bob.expect("peer: logged out");
            } finally {
                bob.stop();
            }

            // Logout must close the push session.
            sdk.logout();
            host.awaitPushSessions(0);
            System.out.println("logout: push closed");
        }
    }
}
