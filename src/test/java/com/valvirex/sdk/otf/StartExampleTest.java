package com.valvirex.sdk.otf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (README "Start"): the stand-ins up, then what a host app does with NemoSDK
 * (init with the private-cloud address, loginExternalAccount, a call made and hung up), printing
 * what comes back.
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

            sdk.logout();
            host.awaitPushSessions(0);
            System.out.println("logout: push closed");
        }
    }
}
