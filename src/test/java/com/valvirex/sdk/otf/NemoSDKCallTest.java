/*
 * Drives NemoSDK's call features end to end under Robolectric. Before each test Alice is logged
 * in, and each test then acts through the SDK or pushes signalling through the push server that
 * Host runs. It checks two things: the callbacks that Host's listeners record, and the requests
 * that ShadowCallSdkJni captures from engine calls. Host.await blocks until a named callback
 * arrives with matching arguments, so the awaits follow the order in which the SDK reports events.
 * Where no callback tells of a change, tests poll the captured requests in 20 ms sleeps with a
 * bounded count.
 */
package com.valvirex.sdk.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.NetworkInfo;

import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.sdk.model.AIParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCamera;

import stubs.ShadowCallSdkJni;
import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.module.call.sdk.CallSdkJni;
import vulture.module.call.sdk.CallSdkJniListener;

/**
 * The call jobs of the otf facade, from NemoSDK through the call core to the engine stand-in and
 * back to the host's listeners. The peer's signalling reaches this user as the push server relays it
 * (a second user with an SDK of its own, in its own JVM, is the start example's {@link PeerUser}).
 */
@RunWith(RobolectricTestRunner.class)
public class NemoSDKCallTest {

    private final NemoSDK sdk = NemoSDK.getInstance();
    /**
     * Replaced before each test and closed after it; it holds the REST and push servers and
     * records each listener callback so await and all can match them.
     */
    private Host host;

    @Before
    public void logIn() throws Exception {
        host = new Host();
        // The listener proxy records each ConnectNemoCallback call, so onSuccess can be awaited
        // below.
        sdk.loginExternalAccount("Alice", "alice-1", host.listener(ConnectNemoCallback.class));
        host.await("onSuccess");
        // Waiting for the push session means a test that pushes signalling at once finds a session
        // to deliver to.
        host.awaitPushSessions(1);
        // Incoming invites reach the tests through this listener's onReceivedCall.
        sdk.setNemoReceivedCallListener(host.listener(NemoReceivedCallListener.class));
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** Signalling of the peer bob@SOFT (number 80002), as the push server relays it to this user. */
    private void fromPeer(String type) {
        // Pushes to the session of the user's security key. The append field is JSON escaped
        // inside a string, and it carries caller_number 80002, which the tests then expect as
        // Bob's number.
        host.push.push(host.securityKey(), 1, "{\"type\":\"" + type + "\",\"from\":\"bob@SOFT\",\"name\":\"Bob\","
                + "\"to\":\"me\",\"append\":\"{\\\"caller_number\\\":\\\"80002\\\"}\"}");
    }

    private int incomingCall() throws InterruptedException {
        fromPeer("invite");
        // Element 2 of the onReceivedCall arguments is the call index that answerCall takes; the
        // await also matches the name and number that fromPeer sent.
        return (Integer) host.await("onReceivedCall", "Bob", "80002")[2];
    }

    @Test
    public void callToAMeetingConnects() throws Exception {
        // Registers meeting 10001 with no password on the REST server, so makeCall can resolve the
        // number.
        host.rest.addMeeting("10001", "Weekly", null);

        sdk.makeCall("10001");

        host.await("onCallStateChange", NemoSDKListener.CallState.CONNECTED);
        // The engine receives the meeting number with an @CONFERENCE suffix as its callee URI.
        assertTrue(ShadowCallSdkJni.requests("startCall").get(0).contains("\"callee_uri\":\"10001@CONFERENCE\""));
    }

    @Test
    public void meetingPasswordIsCheckedBeforeTheCall() throws Exception {
        host.rest.addMeeting("10002", "Board", "1234");

        sdk.makeCall("10002", "4321");
        // A wrong password fails with code 3, and the check comes before the engine, so no
        // startCall request is captured.
        host.await("onCallFailed", 3);
        assertEquals(0, ShadowCallSdkJni.requests("startCall").size());

        // The same meeting with the right password then connects, so the failed attempt left
        // nothing in the way of a new call.
        sdk.makeCall("10002", "1234");
        host.await("onCallStateChange", NemoSDKListener.CallState.CONNECTED);
    }

    @Test
    public void emptyOrUnknownNumberFailsTheCall() throws Exception {
        sdk.makeCall("");
        // An empty number fails with code 1 and a number the REST server does not know fails with
        // code 2; neither reaches startCall.
        host.await("onCallFailed", 1);

        sdk.makeCall("55555");
        host.await("onCallFailed", 2);
        assertEquals(0, ShadowCallSdkJni.requests("startCall").size());
    }

    @Test
    public void incomingCallAnsweredConnects() throws Exception {
        int index = incomingCall();

        sdk.answerCall(index, true);

        host.await("onCallStateChange", NemoSDKListener.CallState.CONNECTED);
        // The engine's state for the same index shows the answer reached the engine and not only
        // the listener.
        assertEquals("CALL_STATE_CONNECTED", ShadowCallSdkJni.callState(index));
    }

    @Test
    public void incomingCallRejectedEnds() throws Exception {
        int index = incomingCall();

        sdk.answerCall(index, false);

        host.await("onCallStateChange", NemoSDKListener.CallState.DISCONNECTED);
        // A null state means the engine no longer holds a call at that index after the rejection.
        assertEquals(null, ShadowCallSdkJni.callState(index));
    }

    @Test
    public void secondIncomingCallWhileInCallIsDroppedBusy() throws Exception {
        host.rest.addMeeting("10001", "Weekly", null);
        sdk.makeCall("10001");
        host.await("onCallStateChange", NemoSDKListener.CallState.CONNECTED);

        fromPeer("invite");

        // The second invite is announced through onCallReceive and ended with reason BUSY, while
        // engine call 1, the meeting, stays connected.
        host.await("onCallReceive", "Bob", "80002");
        host.await("onCallStateChange", NemoSDKListener.CallState.DISCONNECTED, "BUSY");
        assertEquals("CALL_STATE_CONNECTED", ShadowCallSdkJni.callState(1));
    }

    @Test
    public void callToAUserWaitsForTheAnswerAndEndsWhenRejected() throws Exception {
        host.rest.addAccount("80002", "secret", "Bob");

        sdk.makeCall("80002");
        host.await("onCallStateChange", NemoSDKListener.CallState.CONNECTING);
        // Takes the callee_uri value out of the last startCall JSON, so the reject below comes
        // from the URI the engine actually dialled.
        String bob = lastRequest("startCall").replaceAll(".*\"callee_uri\":\"([^\"]*)\".*", "$1");
        // A call to a user stays offering at the engine, and is reported as CONNECTING, until the
        // peer answers.
        assertEquals("CALL_STATE_OFFERING", ShadowCallSdkJni.callState(1));

        // The peer's reason busy comes through unchanged as the DISCONNECTED reason.
        host.push.push(host.securityKey(), 1, "{\"type\":\"reject\",\"from\":\"" + bob + "\",\"reason\":\"busy\"}");

        host.await("onCallStateChange", NemoSDKListener.CallState.DISCONNECTED, "busy");
        // A held call count of 0 shows the engine released the call.
        assertEquals(0, ShadowCallSdkJni.heldCalls());
    }

    @Test
    public void hangupEndsTheCall() throws Exception {
        host.rest.addMeeting("10001", "Weekly", null);
        sdk.makeCall("10001");
        host.await("onCallStateChange", NemoSDKListener.CallState.CONNECTED);

        sdk.hangup();

        // A local hangup is reported with reason STATUS_OK.
        host.await("onCallStateChange", NemoSDKListener.CallState.DISCONNECTED, "STATUS_OK");
        assertEquals(0, ShadowCallSdkJni.heldCalls());
    }

    @Test
    public void peerHangingUpEndsTheCallWithItsReason() throws Exception {
        sdk.answerCall(incomingCall(), true);
        host.await("onCallStateChange", NemoSDKListener.CallState.CONNECTED);

        // The peer's cancel arrives through push and ends the connected call with reason CANCEL.
        fromPeer("cancel");

        host.await("onCallStateChange", NemoSDKListener.CallState.DISCONNECTED, "CANCEL");
        assertEquals(0, ShadowCallSdkJni.heldCalls());
    }

    /**
     * Leaves a connected call to 10001 for the control tests below, which address it and its far
     * end as 1.
     */
    private void meetingCall() throws InterruptedException {
        host.rest.addMeeting("10001", "Weekly", null);
        sdk.makeCall("10001");
        host.await("onCallStateChange", NemoSDKListener.CallState.CONNECTED);
    }

    private void awaitRoster(String fact) throws InterruptedException {
        // The fact is both the wait's description and the substring that the first argument's text
        // must contain.
        host.await("onRosterChange", fact, args -> args[0].toString().contains(fact));
    }

    /** The last request of the engine for function. */
    private static String lastRequest(String function) {
        List<String> requests = ShadowCallSdkJni.requests(function);
        // Fails with the function name as message when nothing was sent, instead of an index error
        // below.
        assertFalse(function, requests.isEmpty());
        return requests.get(requests.size() - 1);
    }

    @Test
    public void muteControlsReachTheEngineAndComeBackInTheRoster() throws Exception {
        meetingCall();

        sdk.setVideoMute(true);
        // The change is checked on the local device's roster entry, that is, as the engine reports
        // it back and not only as sent.
        awaitRoster("deviceName='local', audioMute=false, videoMute=true");
        // enableMic(true, true) turns audio mute on, as the roster with audioMute=true shows.
        sdk.enableMic(true, true);
        awaitRoster("deviceName='local', audioMute=true, videoMute=true");
        assertTrue(sdk.isMicMuted());

        // No wait is needed: setAudioMute changes isMicMuted at once, in both directions.
        sdk.setAudioMute(false);
        assertFalse(sdk.isMicMuted());
        sdk.setAudioMute(true);
        assertTrue(sdk.isMicMuted());
    }

    @Test
    public void callModeSpeakerAndNetModeReachTheEngineAndTheDevice() throws Exception {
        meetingCall();

        sdk.switchCallMode(true);
        // Waits for a video source list in which some VideoInfo is in the audio only layout state;
        // the list is copied into a new ArrayList before streaming.
        host.await("onVideoDataSourceChange", "audio only", args -> new ArrayList<>((List<?>) args[0]).stream()
                .anyMatch(v -> "kLayoutStateAudioOnly".equals(((VideoInfo) v).getLayoutVideoState())));
        assertTrue(lastRequest("changeCallMode").contains("CallMode_AudioOnly"));

        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Turns the device speakerphone off, as AudioManager shows below.
        sdk.switchSpeakerOnModle(false);
        sdk.setSaveNetMode(true);
        // setSaveNetMode may reach the engine after it returns, so this polls up to 100 times 20
        // ms, two seconds, for a setConfig request that mentions DBA.
        for (int i = 0; i < 100 && ShadowCallSdkJni.requests("setConfig").stream().noneMatch(r -> r.contains("DBA")); i++) {
            Thread.sleep(20);
        }
        assertFalse(audio.isSpeakerphoneOn());
        // The config values are JSON nested inside a string, hence the escaped quote before the
        // colon; save net mode sets an uplink limit of 512000.
        assertTrue(lastRequest("setConfig").contains("KEY_DBA_UP_LINK_LIMIT\\\":512000"));
    }

    @Test
    public void dtmfAndFarEndControlReachTheEngine() throws Exception {
        meetingCall();

        // DTMF is addressed by the call's remote URI, and the far end camera command goes to
        // participant 1 with angle 30.
        sdk.sendDtmf("10001@CONFERENCE", "5");
        sdk.farEndHardwareControl(1, FECCCommand.FECC_TURN_LEFT, 30);

        assertTrue(lastRequest("dialDtmf").contains("\"dtmf\":\"5\""));
        String fecc = lastRequest("farEndHardwareControl");
        // The request itself is the failure message, so a mismatch shows the whole JSON.
        assertTrue(fecc, fecc.contains("\"command\":\"FECC_TURN_LEFT\"") && fecc.contains("\"angle\":30"));
    }

    @Test
    public void forceLayoutWithoutCustomLayoutReachesTheEngine() throws Exception {
        meetingCall();
        // With custom layout off, forceLayout goes to the engine as a force target rather than as
        // a custom layout.
        sdk.setCustomLayoutEnabled(false);

        sdk.forceLayout(1);

        // Polls up to two seconds, as the request need not be sent before forceLayout returns.
        for (int i = 0; i < 100 && ShadowCallSdkJni.requests("setLayoutForceTarget").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(lastRequest("setLayoutForceTarget").contains("\"participantId\":1"));
        // forceLayout leaves the custom layout switch off.
        assertFalse(sdk.isCustomLayoutEnabled());
    }

    /** Waits for a custom layout the engine was given that says so. */
    private static String awaitCustomLayout(String fact) throws InterruptedException {
        // Scans every captured customLayout request, not only the last, for up to 250 rounds of 20
        // ms, about five seconds, and returns the first one that contains fact.
        for (int i = 0; i < 250; i++) {
            for (String layout : ShadowCallSdkJni.requests("customLayout")) {
                if (layout.contains(fact)) {
                    return layout;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no custom layout with " + fact + " in " + ShadowCallSdkJni.requests("customLayout"));
    }

    /** The host's layout: the remote participants, the locked one in high quality. */
    private static List<LayoutElement> remoteParticipants(LayoutPolicy policy) {
        List<LayoutElement> elements = new ArrayList<>();
        for (CallSdkJniListener.MiniRosterInfo info : policy.getRosterInfo().getRosterList()) {
            // Roster entries with participant id 0 get no element, so only the remote participant
            // is laid out.
            if (info.getParticipantId() != 0) {
                LayoutElement element = new LayoutElement();
                element.setParticipantId(info.getParticipantId());
                element.setWidth(1280);
                element.setHeight(720);
                // The participant equal to getLockLayoutId is given high priority and quality; in
                // the test below, forceLayout(1) makes that participant 1.
                boolean locked = info.getParticipantId() == policy.getLockLayoutId();
                element.setPriority(locked ? CustomLayout.PRIORITY_HIGH : CustomLayout.PRIORITY_NORMAL);
                element.setQuality(locked ? CustomLayout.QUALITY_HIGH : CustomLayout.QUALITY_NORMAL);
                elements.add(element);
            }
        }
        return elements;
    }

    @Test
    public void customLayoutIsBuiltFromTheRosterByTheHostsBuilder() throws Exception {
        meetingCall();

        // on by default, with no builder: turned off and on, the engine is asked for the roster again
        sdk.setCustomLayoutEnabled(false);
        sdk.setCustomLayoutEnabled(true);
        assertTrue(sdk.isCustomLayoutEnabled());
        // The toggle reached the engine as enabled.
        assertTrue(lastRequest("toggleCustomLayout").contains("\"enabled\":true"));
        // With no builder set, the layout sent is in 1+N mode.
        awaitCustomLayout("\"layoutMode\":\"1+N\"");

        // From here layouts come from remoteParticipants, first with participant 1 at normal
        // priority, since nothing is locked yet.
        sdk.setLayoutBuilder(NemoSDKCallTest::remoteParticipants);
        awaitCustomLayout("\"participantId\":1,\"width\":1280,\"height\":720,\"layoutPriority\":\"kLayoutPriorityNormal\"");
        sdk.forceLayout(1);
        // After forceLayout(1), participant 1 is the locked one, so a later layout has it at high
        // priority.
        awaitCustomLayout("\"participantId\":1,\"width\":1280,\"height\":720,\"layoutPriority\":\"kLayoutPriorityHigh\"");
        // The single remote element yields a single video source.
        host.await("onVideoDataSourceChange", "remote shown", args -> new ArrayList<>((List<?>) args[0]).size() == 1);

        // Counts the layouts sent so far, so the loop below waits for one sent after the release.
        int sent = ShadowCallSdkJni.requests("customLayout").size();
        sdk.releaseLayout();
        // The video mute gives the SDK a roster change that it lays out again after the release.
        sdk.setVideoMute(true);
        for (int i = 0; i < 250 && ShadowCallSdkJni.requests("customLayout").size() == sent; i++) {
            Thread.sleep(20);
        }
        String last = lastRequest("customLayout");
        // After the release, the layout sent carries no layoutInfos.
        assertFalse(last, last.contains("layoutInfos"));

        sdk.setCustomLayoutEnabled(false);
        assertFalse(sdk.isCustomLayoutEnabled());
    }

    /** An event of the meeting's far end, as the push server relays it. */
    private void fromMeeting(String type, String event) {
        // The event object is written inline, so event must hold the JSON members without their
        // braces.
        host.push.push(host.securityKey(), 1,
                "{\"type\":\"" + type + "\",\"from\":\"10001@CONFERENCE\",\"event\":{" + event + "}}");
    }

    @Test
    public void eventsOfTheEngineReachTheListener() throws Exception {
        meetingCall();

        fromMeeting("confMgmt", "\"operation\":\"mute\",\"muteIsDisabled\":true");
        // Each event reaches its listener with call index 1 first; here the operation is mute and
        // muteIsDisabled is true.
        host.await("onConfMgmtStateChanged", 1, "mute", true);
        // The im value is JSON escaped inside a string; the listener gets the key notice and its
        // value as JSON text.
        fromMeeting("im", "\"im\":\"{\\\"notice\\\":[\\\"hello\\\"]}\"");
        host.await("onIMNotification", 1, "notice", "[\"hello\"]");
        fromMeeting("record", "\"isStart\":true");
        host.await("onRecordStatusNotification", 1, true, "10001@CONFERENCE");
        fromMeeting("aiFace", "\"type\":1,\"seq\":7,\"positionVec\":[]");
        // The AIParam takes seq 7 from the event and participant id 1 from the call; the
        // callback's second argument is false.
        AIParam face = (AIParam) host.await("onAiFace")[0];
        assertEquals(7, face.getSeq());
        assertEquals(1, face.getParticipantId());
        assertEquals(false, host.await("onAiFace")[1]);

        sdk.setVideoMute(true);
        host.await("onVideoStatusChange", 1);

        // Losing the network brings the indicator level to 0, and regaining it brings it to 4.
        Host.network(NetworkInfo.State.DISCONNECTED);
        host.await("onNetworkIndicatorLevel", 0);
        Host.network(NetworkInfo.State.CONNECTED);
        host.await("onNetworkIndicatorLevel", 4);
    }

    @Test
    public void statisticsAndAudioMetersComeFromTheEngine() throws Exception {
        meetingCall();
        sdk.setVideoMute(true);
        // Waits until the roster shows the video mute, so the statistics read next report
        // videoMuted true.
        awaitRoster("videoMute=true");

        NewStatisticsInfo info = sdk.getStatisticsInfo();
        // people is keyed by remote URI; its first entry holds the engine's call state.
        assertEquals("CALL_STATE_CONNECTED", info.people.get("10001@CONFERENCE").get(0).get("state"));
        // The first entry of calls describes the meeting call by its remote URI.
        Map<String, Object> call = ((List<Map<String, Object>>) sdk.getStatistics().get("calls")).get(0);
        assertEquals("10001@CONFERENCE", call.get("remoteUri"));
        assertEquals(true, call.get("videoMuted"));

        // Meters come from audio put into the engine, so remote audio is fed every 20 ms, up to
        // 100 times, until a meter appears.
        for (int i = 0; i < 100 && sdk.getAudioPeakMeters().isEmpty(); i++) {
            remoteAudio();
            Thread.sleep(20);
        }
        // The meter carries the source id and the peak of 1000 that remoteAudio feeds.
        assertEquals("[AudioMeter{sourceId='RemoteAudio1', peak=1000}]", sdk.getAudioPeakMeters().toString());
    }

    private static void awaitOpenedCamera(int id) throws InterruptedException {
        // Polls up to 250 times 20 ms, about five seconds, until the last opened camera is id.
        for (int i = 0; i < 250 && ShadowCamera.getLastOpenedCameraId() != id; i++) {
            Thread.sleep(20);
        }
        assertEquals(id, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void cameraSwitchReachesTheCamera() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 faces back and camera 1 faces front, and both are registered before the call
        // starts.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        meetingCall();

        // switchCamera takes the camera id, so each switch opens that id.
        sdk.switchCamera(0);
        awaitOpenedCamera(0);
        sdk.switchCamera(1);
        awaitOpenedCamera(1);
    }

    /** The remote side's audio, as the engine receives it for the call: one peak of 1000. */
    private static void remoteAudio() {
        // Read as 16-bit little-endian samples, bytes 100 and 101 are sample 50. The low byte
        // (byte) 1000 and the high byte 1000 >> 8 = 3 give 3 * 256 + 232 = 1000, and every other
        // sample is 0.
        byte[] frame = new byte[320];
        frame[100] = (byte) 1000;
        frame[101] = (byte) (1000 >> 8);
        NativeDataSourceManager.putAudioData("RemoteAudio1", frame, frame.length, 16000, 0, -1);
    }

    /** Whether the speaker plays sound (a frame not silent) within a second of the remote audio. */
    private static boolean playsSound(List<byte[]> played) throws InterruptedException {
        // Lets audio already queued play out before clearing, so only frames written after this
        // point count.
        Thread.sleep(100);
        played.clear();
        // Feeds remote audio 50 times, 20 ms apart, about one second, and returns true at the
        // first written frame with any nonzero byte.
        for (int i = 0; i < 50; i++) {
            remoteAudio();
            Thread.sleep(20);
            // Iterating a synchronizedList needs the list's lock, since the listener adds frames
            // from the player's thread.
            synchronized (played) {
                for (byte[] frame : played) {
                    for (byte b : frame) {
                        if (b != 0) {
                            return true;
                        }
                    }
                }
            }
        }
        // An empty list means nothing was written, which fails rather than counting as silence;
        // only written all-zero frames give false.
        assertFalse("nothing played", played.isEmpty());
        return false;
    }

    @Test
    public void speakerMuteSilencesTheRemoteAudio() throws Exception {
        // players that earlier tests' calls left running in this JVM play on, on their own tracks
        Set<AudioTrack> earlier = ConcurrentHashMap.newKeySet();
        // For 100 ms, notes each track already being written, so that the listener below skips
        // them.
        ShadowAudioTrack.OnAudioDataWrittenListener before = (track, data, format) -> earlier.add(track);
        ShadowAudioTrack.addAudioDataListener(before);
        Thread.sleep(100);
        ShadowAudioTrack.removeAudioDataListener(before);
        List<byte[]> played = Collections.synchronizedList(new ArrayList<>());
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
            if (!earlier.contains(track)) {
                // Clones the data, so the stored frame does not depend on the caller's array
                // afterwards.
                played.add(data.clone());
            }
        };
        ShadowAudioTrack.addAudioDataListener(speaker);
        try {
            meetingCall();
            assertTrue(playsSound(played));

            sdk.setSpeakerMute(true);
            // With the speaker muted, frames are still written but are all zero.
            assertFalse(playsSound(played));
            sdk.setSpeakerMute(false);
            assertTrue(playsSound(played));

            // the engine gives back the call's mic source: the far end's audio plays on
            CallSdkJni.native2android("onAudioSourceReleased", "{\"sourceId\":\"LocalAudio1\"}");
            assertTrue(playsSound(played));
        } finally {
            // Removed in finally, so a failure does not leave the listener collecting frames in
            // later tests.
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }
    }
}
