/*
 * Keeps the table of call sessions, keyed by the SDK call index, and turns user requests and call
 * SDK callbacks into CallSdk calls, media and audio routing changes, and EventBus events. Outgoing
 * sessions are registered before the SDK dials and incoming ones through addIncomingSession.
 * Sessions are removed on drop, exception or disconnect, and removing the last one stops and
 * releases the MediaController. Many table changes are followed by a 3080 event carrying the
 * sessions array. Bus codes 3078, 4120 and 4160 reach the processor through small consumer classes
 * subscribed in the constructor, and layout and roster updates continue on the RxJava io
 * scheduler.
 */
package vulture.module.call;

import android.content.Context;
import android.log.L;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.valvirex.bus.BusEvent;
import com.valvirex.bus.EventBus;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallInfo2;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.LayoutSnapshot;
import com.valvirex.module.call.data.Provision;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.media.MediaController;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.valvirex.util.Optionals;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.ArrayList;

import vulture.module.call.sdk.CallSdk;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.CallSdkJniListener;
import vulture.module.headset.AudioRouteState;
import vulture.module.headset.AudioRouter;

/**
 * Processor to handle call sdk callbacks
 */

public class CallModuleProcessor {

    private static final String TAG = "CallModuleProcessor";

    private Context context;
    private Availability processHandler;

    private EventBus callService;
    /**
     * Each processor builds its own CallSdkImpl, and every SDK request in this class goes through
     * this one instance.
     */
    private CallSdk callSdk = new CallSdkImpl();
    private AudioRouter audioRouter;
    private AudioRouteState audioState;
    private MediaController mediaController;

    /**
     * Network value handed to the SDK while the push connection is up; onPushStateChanged may
     * replace it with one carrying the push socket's local address.
     */
    private android.util.a localNetwork;
    /**
     * Last state from onPushStateChanged; until the first report it is false, so applyLocalNetwork
     * sends android.util.a.a.
     */
    private boolean pushConnected;
    /**
     * Layout list from the previous onLayoutChanged; null before the first call and afterwards
     * never null, because a null result is stored as an empty list.
     */
    private ArrayList<SDKLayoutInfo> layoutInfos = null;
    private CallModuleProcessor.ProcessorListener processorListener;

    public interface ProcessorListener {
    }

    /**
     * Posts bus event 3080 with the sessions array as its payload.
     */
    private void notifySessionsChanged() {
        callService.post(BusEvent.of(3080, this.sessions));
    }

    /**
     * Sessions keyed by SDK call index; direction 0 marks calls made by makeCall and 1 marks
     * incoming calls added by addIncomingSession.
     */
    private final SparseArray<CallInfo2> sessions = new SparseArray<>();


    /**
     * processHandler may be null, in which case checkHandlerThread never throws. The three
     * subscriptions route 3078 to handleVideoMode, 4120 to handleAudioMode and 4160 to
     * handleCameraSwitch.
     */
    public CallModuleProcessor(Context context, EventBus callService, @Nullable Availability processHandler,
                               AudioRouteState audioRouteState, ProcessorListener listener) {

        this.context = context;
        this.callService = callService;
        this.processHandler = processHandler;
        this.audioState = audioRouteState;
        this.audioRouter = new AudioRouter(context, audioRouteState);
        this.mediaController = new MediaController(context);
        this.processorListener = listener;
        callService.observe(Integer.valueOf(3078)).subscribe(VideoModeConsumer.create(this));
        callService.observe(Integer.valueOf(4120)).subscribe(AudioModeConsumer.create(this));
        callService.observe(Integer.valueOf(4160)).subscribe(CameraSwitchConsumer.create(this));
    }

    public void enableLayoutMode() {
        checkHandlerThread();
        callSdk.setLayoutConfig("kLayoutModeNemoApp");
    }

    public void startStats() {
        callSdk.setAudioFeatures(1, 350, 0);
    }

    /**
     * Registers the session with direction 0 and audio-video mode before asking the SDK to dial,
     * so a state callback for the returned index finds it; the 3080 event is posted only after the
     * dial request.
     */
    public int makeCall(String remoteURI, String cookie) {
        checkHandlerThread();
        String callMode = "CallMode_AudioVideo";
        String peerType = "PeerType_Peer";
        int callIndex = callSdk.prepareCall();
        onSessionCreated(callIndex, 0, callMode, remoteURI);
        callSdk.makeCall(callIndex, remoteURI, null, peerType, callMode,
                cookie, "app_contact");
        notifySessionsChanged();
        return callIndex;
    }

    /**
     * Removes the session at once and posts no 3080 event; a later CALL_STATE_DISCONNECTED for
     * this index then takes the null-session path and is reported with the placeholder index -1.
     */
    public void dropCall(int callIndex, String reason) {
        L.i(TAG, "user drop call index == " + callIndex);
        callSdk.dropCall(callIndex, reason);
        removeSession(callIndex);
    }

    /**
     * Unlike dropCall, leaves the session in the table. It goes only when onCallStateChanged
     * reports CALL_STATE_DISCONNECTED or onCallException removes it, and in the first case the
     * disconnect is reported with the real session.
     */
    public void autoDropCall(int callIndex, String reason) {
        L.i(TAG, "auto drop call index == " + callIndex);
        callSdk.dropCall(callIndex, reason);
    }

    /**
     * Any current mode other than CallMode_AudioOnly, such as CallMode_Observed, counts as not
     * voice, so a voice request pauses video and targets AudioOnly. Any mode other than
     * CallMode_AudioVideo is likewise switched to it with video resumed. The local mode is set
     * only after the SDK call, and no 3080 event is posted.
     */
    public void switchCallMode(int callIndex, boolean isVoiceMode) {
        CallInfo2 call = sessions.get(callIndex);
        String callMode = call.getCallMode();
        String targetCallMode = null;
        if (isVoiceMode) {
            if ("CallMode_AudioOnly".equals(callMode)) {
                L.e(TAG, "ignore this request because is already in audioMode and callMode is " + callMode);
                return;
            } else {
                targetCallMode = "CallMode_AudioOnly";
                mediaController.pauseVideo();
            }
        } else {
            if ("CallMode_AudioVideo".equals(callMode)) {
                L.e(TAG, "ignore this request because is already in videoMode and callMode is " + callMode);
                return;
            } else {
                targetCallMode = "CallMode_AudioVideo";
                mediaController.resumeVideo();
            }
        }
        callSdk.changeCallMode(callIndex, targetCallMode);
        call.setCallMode(targetCallMode);
    }

    /**
     * The count is read once before the loop and each pass removes one entry, so every session is
     * dropped and the table ends empty, which also stops the media controller; no 3080 event is
     * posted.
     */
    public void dropAllCalls(String reason) {
        int sessionSize = sessions.size();
        L.i(TAG, "sessions size == " + sessionSize);
        for (int i = 0; i < sessionSize; i++) {
            // removeSession shrinks the array, so the next session is always at index 0
            int callIndex = sessions.keyAt(0);
            callSdk.dropCall(callIndex, reason);
            removeSession(callIndex);
            L.e(TAG, "drop call at index:" + callIndex);
        }
    }


    /**
     * Answers with the remote URI, peer type and mode taken from the CallInfo, plus false for the
     * last flag; the session table is not touched here.
     */
    public void acceptCall(int callIndex, CallInfo call) {
        mediaController.prepare();
        callSdk.answerCall(callIndex, call.getRemoteURI(), call.getPeerType(), call.getCallMode(), false);
    }

    /**
     * Throws IllegalStateException when the index already has a session. The new entry gets
     * direction 1, so onCallStateChanged tracks whether it reached OFFERING or CONNECTED. No 3080
     * event is posted here.
     */
    public void addIncomingSession(int callIndex, CallInfo call) {
        checkHandlerThread();
        L.i(TAG, "add incoming call session");
        CallInfo2 existSession = sessions.get(callIndex);
        if (existSession != null) {
            throw new IllegalStateException("call index is duplicated: " + callIndex);
        }

        L.i(TAG, "add incoming call session");
        String callMode = call.getCallMode();
        String remoteURI = call.getRemoteURI();
        CallInfo2 session = new CallInfo2(callIndex, remoteURI, 1, callMode);
        sessions.put(callIndex, session);

    }

    public String getCallInfo() {
        return callSdk.getStatisticsInfo();
    }

    public boolean isSpeakerOn() {
        return audioState.isSpeakerOn();
    }

    /**
     * Sends a Provision with two nulls and -1 for both numeric fields, serialized to JSON through
     * setProvision.
     */
    public void resetProvision() {
        setProvision(new Provision(null, null, -1L, -1L));
    }

    /**
     * Stores the network and applies it at once; applyLocalNetwork forwards it only while
     * pushConnected is true.
     */
    public void setLocalNetwork(android.util.a localNetwork) {
        checkHandlerThread();

        this.localNetwork = localNetwork;
        applyLocalNetwork();
    }

    public void setLayoutForceTarget(int index) {
        L.i(TAG, "set layout force target, id = " + index);
        callSdk.setLayoutForceTarget(index);
    }

    /**
     * websocket connection status has changed
     * @param connected true if connected, false if closed
     * @param address local address
     */
    public void onPushStateChanged(boolean connected, InetAddress address) {
        checkHandlerThread();
        this.pushConnected = connected;

        // Acts only when connected and both addresses are known. If their text forms differ
        // (compared ignoring case), a new value is built from the old one's other two fields plus
        // the socket address, so the SDK is given the address the push socket actually uses.
        if (pushConnected && address != null && localNetwork != null) {
            if (!address.getHostAddress().equalsIgnoreCase(localNetwork.c.getHostAddress())) {
                L.i(TAG, "onPushStateChanged: reset localAddress according to websocket callback. " +
                        "original is " +
                        localNetwork.c.getHostAddress() + ", current is " + address.getHostAddress());
                localNetwork = new android.util.a(localNetwork.b_3,
                        address,
                        localNetwork.d);
            }
        }

        // Runs for every report, so a disconnect switches the SDK to android.util.a.a.
        applyLocalNetwork();
    }

    /**
     * Chooses by pushConnected alone: with the push up, the stored localNetwork is forwarded as it
     * is; otherwise the static android.util.a.a is sent.
     */
    public void applyLocalNetwork() {
        android.util.a networkConfig = android.util.a.a;
        if (pushConnected) {
            networkConfig = localNetwork;
        }
        callSdk.onNetworkChanged(networkConfig);
    }

    public void setEchoCancel(boolean flag) {
        callSdk.setContentSupport(flag);
    }

    public void setVideoStreamMode(boolean supprt, int mode) {
        callSdk.notifyCDRResult(supprt, mode);
    }

    public void setFeatureFlag(int flag) {
        callSdk.setAudioConfig("enableNewFc", flag);
    }

    /**
     * Returns true only when some non-null session reports isIncomingUnanswered; an empty table
     * gives false.
     */
    public boolean hasActiveCall() {
        int sessionSize = sessions.size();
        if (sessionSize > 0) {
            for (int i = 0; i < sessionSize; i++) {
                CallInfo2 session = sessions.valueAt(i);
                if (session != null && session.isIncomingUnanswered()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans for CALL_STATE_CONNECTED; an empty table gives false.
     */
    public boolean isAnyCallConnected() {
        int sessionSize = sessions.size();
        for (int i = 0; i < sessionSize; i++) {
            CallInfo2 session = sessions.valueAt(i);
            if ("CALL_STATE_CONNECTED".equals(session.getCallState())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSessions() {
        return sessions.size() != 0;
    }

    /**
     * Iterates over a copy of the given list and returns false at the first entry whose video
     * state is not kLayoutStateObserving. An empty list gives true. For example, two observing
     * entries give true, while one observing entry plus one in any other state gives false.
     */
    public static boolean allLayoutsObserving(@NonNull ArrayList<SDKLayoutInfo> layouts) {
        ArrayList<SDKLayoutInfo> layoutInfos = new ArrayList<>();
        layoutInfos.addAll(layouts);
        for (SDKLayoutInfo layoutInfo : layoutInfos) {
            if (!"kLayoutStateObserving".equals(layoutInfo.getLayoutVideoState())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Three outcomes depend on the reason. NO_MEDIA_EXCEPTION, in any letter case, is only logged
     * and the session is kept. EXCEPTION_CONFIG_ERROR, exact case only, posts 3024 with the reason
     * and keeps the session. Any other reason removes the session and posts 3080.
     */
    public void onCallException(int callIndex, String[] none, String reason) {
        checkHandlerThread();
        CallInfo2 session = sessions.get(callIndex);
        if ("NO_MEDIA_EXCEPTION".equalsIgnoreCase(reason)) {
            L.i(TAG, "CMP, handleCallException, NO_MEDIA_EXCEPTION");
        } else if ("EXCEPTION_CONFIG_ERROR".equals(reason)) {
            L.i(TAG, "onCallException, EXCEPTION_CONFIG_ERROR");
            callService.post(BusEvent.of(3024, reason));
        } else {
            L.i(TAG, "onCallException, callIndex=" + callIndex);
            removeSession(callIndex);
            notifySessionsChanged();
        }
    }

    /**
     * publish event when call session changed
     * @param callIndex index of call session
     * @param callState state of call
     */
    public void onCallStateChanged(int callIndex, String callState, String reason,
                                   String meetingRemoteTag, String remoteURI,
                                   String vcnumber) {
        checkHandlerThread();
        L.i(TAG, "onCallStateChanged: callIndex: " + callIndex +
                ", state:" + callState +
                ", reason:" + reason +
                ", , meetingId:" + meetingRemoteTag + ", remoteURI:" + remoteURI +
                ", vcnumber:" + vcnumber);
        L.i(TAG, "current call state == " + callState + " reason == " + reason);

        // The router sees every state first, including states for indexes with no session.
        audioRouter.onCallStateChanged(callState);

        // get session via index
        CallInfo2 session = sessions.get(callIndex);

        if (session != null) {
            session.getCallState();
            // Direction 1 marks an incoming session; the recording flag set here on OFFERING or
            // CONNECTED later decides whether its disconnect is reported.
            if (session.direction == 1) {
                if ("CALL_STATE_OFFERING".equals(callState) ||
                        "CALL_STATE_CONNECTED".equals(callState)) {
                    session.setRecording(true);
                }
            }
            // The fields are updated before any event is posted, so the 3004 payload already
            // carries the new state, reason and tag.
            session.setReason(reason);
            session.setCallTag(meetingRemoteTag);
            session.setCallState(callState);

            // a disconnected call is reported and removed from the session list
            if ("CALL_STATE_DISCONNECTED".equals(callState)) {
                // Outgoing sessions always report the disconnect. An incoming one reports it only
                // if it reached OFFERING or CONNECTED; otherwise it is removed with only the 3080
                // event.
                if (session.direction != 1 || session.getRecording()) {
                    callService.post(BusEvent.of(3004, session));
                }

                onCallDisconnect(callIndex, reason, session);
                L.i(TAG, "onCallStateChanged: session size " + sessions.size());
            } else {
                L.i(TAG, "not disconnected state" + session.toString());
                callService.post(BusEvent.of(3004, session));
            }

            // Posted after any removal above, so after a disconnect the 3080 payload no longer
            // holds this index.
            notifySessionsChanged();
        } else {
            // session was removed but a disconnected state still has to be reported
            if ("CALL_STATE_DISCONNECTED".equals(callState)) {
                // Placeholder with index -1, empty URI and mode, and direction 0, so receivers of
                // 3004 still get the disconnect reason after dropCall has removed the session.
                CallInfo2 session2 = new CallInfo2(-1, "", 0, "");
                session2.setReason(reason);
                session2.setCallState(callState);
                callService.post(BusEvent.of(3004, session2));
            } else {
                // ignore for normal state changed but call session already removed
                L.e(TAG, "onCallStateChanged: ignore since session is null and not disconnected state");
            }
        }
    }

    private void onCallDisconnect(int callIndex, String reason, CallInfo2 session) {
        L.i(TAG, "onCallDisconnect called, callIndex=" + callIndex);
        removeSession(callIndex);
    }

    /**
     * Prepares the media controller for every new outgoing session; put replaces any entry already
     * at this index, without the duplicate check that addIncomingSession makes.
     */
    private void onSessionCreated(int callIndex, int direction, String callMode, String remoteURI) {
        CallInfo2 session = new CallInfo2(callIndex, remoteURI, direction, callMode);
        sessions.put(callIndex, session);
        mediaController.prepare();

        L.i(TAG, "onSessionCreated: session size " + sessions.size());
    }

    /**
     * Removing an absent index leaves the table unchanged, but if the table is empty the media
     * controller is still stopped and released again.
     */
    private void removeSession(int callIndex) {
        L.i(TAG, "onSessionRemove called, callIndex=" + callIndex);
        sessions.remove(callIndex);
        if (sessions.size() == 0) {
            mediaController.stop();
            mediaController.release();
        }
    }


    /**
     * Packs the flags into a Message under the keys written here, which receivers of 3103 must
     * match exactly. The router's current mute state goes under muteInput.
     */
    public void notifyCallControls(int callIndex, String operation, boolean roomControlOn,
                                   boolean isMuteDisable, boolean isFeccDisabled,
                                   boolean isContentDisabled) {
        boolean isMuteOutput = audioRouter.isMuted();
        Message message = Message.obtain();
        message.what = 3103;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putString("opeartion", android.utils.a.a((Object) operation, ""));
        message.getData().putBoolean("muteDisable", isMuteDisable);
        message.getData().putBoolean("feccDisable", isFeccDisabled);
        message.getData().putBoolean("contentDisable", isContentDisabled);
        message.getData().putBoolean("chairmanMode", roomControlOn);
        message.getData().putBoolean("muteInput", isMuteOutput);
        L.i(TAG, "isMuteDisable:" + isMuteDisable);
        callService.post(BusEvent.of(3103, message));
    }

    public void setAudioDevice(String deviceStatus) {
        audioRouter.setAudioDevice(deviceStatus);
    }

    public void setVideoParams(String localName, int codecID, int height, float frameRate) {
        mediaController.setVideoParams(localName, codecID, height, frameRate);
    }

    public void onStatus(String status) {
    }


    public void setAudioOutput(String deviceStatus1) {
        audioRouter.setAudioOutput(deviceStatus1);
    }

    public void setAudioParam(String param, int id) {
        audioRouter.setAudioParam(param, id);
    }

    public void setAudioParamInt(String param, int id) {
        audioRouter.setAudioParamInt(param, id);
    }

    /**
     * notify share state changes
     *
     * @param callIndex   call session id
     * @param loginStatus start or stop share, true means start and false means stop
     * @param localName   share peer's display name
     */
    public void notifyShareState(int callIndex, boolean loginStatus, String localName) {
        // loginStatus is stored under isStart, and 3005 serves as both message.what and the bus
        // code.
        Message message = Message.obtain();
        message.what = 3005;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putBoolean("isStart", loginStatus);
        message.getData().putString("displayname", localName);
        callService.post(BusEvent.of(3005, message));
    }

    public void reportCdr(CdrEvent event) {
        callService.publish(BusEvent.of(3008, event));
    }


    public void onLayoutChanged(boolean muteDisabled, boolean feccDisabled,
                                boolean contentDisabled, int callIndex,
                                ArrayList<SDKLayoutInfo> layoutInfosResult) {
        if (!Optionals.isEmtpy(layoutInfosResult)) {
            // False when there was no previous list or it was empty, so the first non-empty layout
            // update never changes a call mode.
            boolean oldAllLayoutsObserving = !Optionals.isEmtpy(layoutInfos) && allLayoutsObserving(layoutInfos);
            boolean allLayoutsObservingCurrent = allLayoutsObserving(layoutInfosResult);
            // Only a change from all layouts observing to not all observing acts. The first
            // connected session in CallMode_Observed becomes CallMode_AudioVideo locally, with no
            // SDK call. Then 3080 and a 3083 event with its index are sent, and the loop stops, so
            // at most one session changes per update.
            if (oldAllLayoutsObserving && !allLayoutsObservingCurrent) {
                for (int i = 0; i < sessions.size(); i++) {
                    CallInfo2 callInfo2 = sessions.valueAt(i);
                    if ("CALL_STATE_CONNECTED".equals(callInfo2.getCallState())
                            && "CallMode_Observed".equals(callInfo2.getCallMode())) {
                        callInfo2.setCallMode("CallMode_AudioVideo");
                        notifySessionsChanged();
                        callService.publish(BusEvent.of(3083, callInfo2.callIndex));
                        break;
                    }
                }
            }
        }
        // Stored even when empty, so the next comparison starts from this result; a null result
        // is stored as an empty one.
        if (layoutInfosResult == null) {
            layoutInfosResult = new ArrayList<>();
        }
        layoutInfos = layoutInfosResult;
        L.i(TAG, "layout info is " + layoutInfosResult.toString());
        // LayoutConsumer runs on the RxJava io scheduler, so the 3025 snapshot may be posted after
        // this method has returned.
        Observable.just(layoutInfos)
                .observeOn(Schedulers.io())
                .subscribe(LayoutConsumer.create(this, muteDisabled, feccDisabled, contentDisabled, callIndex, layoutInfosResult));

    }

    /**
     * Bus code 3078: arg1 is converted by Booleans.i2b and passed to setEchoCancel.
     */
    void handleVideoMode(BusEvent event) throws Exception {
        setEchoCancel(Booleans.i2b(event.getArg1()));
    }

    /**
     * Bus code 4120: arg1 is converted by Booleans.i2b and arg2 is passed as the mode to
     * setVideoStreamMode.
     */
    void handleAudioMode(BusEvent event) throws Exception {
        setVideoStreamMode(Booleans.i2b(event.getArg1()), event.getArg2());
    }

    /**
     * Bus code 4160: arg1 is passed unchanged to switchCamera.
     */
    void handleCameraSwitch(BusEvent event) throws Exception {
        L.e(TAG, "try to switch camera");
        mediaController.switchCamera(event.getArg1());
    }

    /**
     * Builds a LayoutSnapshot from the flags, the call index and list, then posts it as 3025.
     */
    void notifyCallConfig(boolean muteDisabled, boolean feccDisabled,
                          boolean contentDisabled, int callIndex,
                          ArrayList list, ArrayList arrayList) throws Exception {
        LayoutSnapshot layoutSnapshot = new LayoutSnapshot(muteDisabled, feccDisabled, contentDisabled, callIndex, list);
        callService.post(BusEvent.of(3025, layoutSnapshot));
    }


    /**
     * Logs the roster size on the calling thread, then hands rosterInfo to RosterConsumer on the
     * RxJava io scheduler.
     */
    public void onRosterChanged(CallSdkJniListener.PostRosterInfo rosterInfo) {

        L.i(TAG, "onRosterChanged called, rosterInfo.size=" + rosterInfo.getRosterList().size());
        Observable.just(rosterInfo).observeOn(Schedulers.io()).subscribe(RosterConsumer.create(this, rosterInfo));
    }

    /**
     * Posts 3102 carrying the first roster argument.
     */
    void onRosterUpdated(CallSdkJniListener.PostRosterInfo rosterInfo,
                         CallSdkJniListener.PostRosterInfo rosterInfo2) throws Exception {
        callService.post(BusEvent.of(3102, rosterInfo));
    }

    public void onContentState(ContentStateInfo info) {
        L.e(TAG, "content info = " + info.toString());
        callService.publish(BusEvent.of(3067, info));
    }

    public void setSpeakerOnMode(boolean flag) {
        L.e(TAG, "switchSpeakerOnMode flag = " + flag);
        audioRouter.setSpeakerOnMode(flag);

    }

    public void setCallServer(String serverAddress) {
        callSdk.onCallMessage(serverAddress);
    }

    /**
     * Serializes the provision with JsonUtil and sends the JSON through the same setConfig entry
     * that setNetConfig uses for raw strings.
     */
    public void setProvision(Provision provision) {
        callSdk.setConfig(JsonUtil.toJson(provision));
    }

    public void setNetConfig(String config) {
        L.i(TAG, "set net config call, config: " + config);
        callSdk.setConfig(config);
    }

    /**
     * Throws IllegalArgumentException only when processHandler is non-null and its isAvailable()
     * returns true; with a null handler it never throws.
     */
    private void checkHandlerThread() {
        if (processHandler != null && processHandler.isAvailable()) {
            throw new IllegalArgumentException("Method must be called in process handler thread");
        }
    }

    /**
     * Unknown indexes are ignored. type must not be null, because a switch on a null String throws
     * NullPointerException, and the cases match only the MeidaType_ strings exactly as written.
     */
    public void requestMediaMute(int callIndex, boolean isMute, boolean isLocalOnly, String type) {
        CallInfo2 session = sessions.get(callIndex);
        if (session == null) {
            L.e(TAG, "ignore requestMediaMute: session is null, callIndex: " + callIndex);
            return;
        }
        switch (type) {
            case "MeidaType_Audio":
                // Audio mute always goes through the session flag, the router and an SDK audio
                // event, but callSdk.mute runs only when isLocalOnly is true; the video case calls
                // it every time.
                session.setAudioCall(isMute);
                audioRouter.setMuted(isMute);
                L.i(TAG, "request audio mute call, mute == " + isMute);
                String cmd = isMute ? "microphone mute" : "microphone unmute";
                callSdk.setAudioEvent(cmd);
                if (isLocalOnly) {
                    callSdk.mute(callIndex, type, isMute);
                }
                // Published with Booleans.b2i(isMute) and the media type.
                callService.publish(BusEvent.withArg(3084, Booleans.b2i(isMute), type));
                break;

            case "MeidaType_PeopleVideo":
                L.i(TAG, "request video mute call, mute == " + isMute);
                // Video is paused or resumed locally before the session flag and the SDK are
                // updated.
                if (isMute) {
                    mediaController.pauseVideo();
                } else {
                    mediaController.resumeVideo();
                }
                session.setVideoCall(isMute);
                callSdk.mute(callIndex, type, isMute);
                callService.publish(BusEvent.withArg(3084, Booleans.b2i(isMute), type));
                break;

            default:
                L.i(TAG, "requestMediaMute: unknown media type: " + type);
                break;

        }
    }
}
