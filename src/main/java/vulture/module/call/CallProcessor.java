/*
 * Keeps a table of call sessions keyed by call index and drives an ICallSdk engine for user
 * actions such as starting, accepting, dropping and muting calls, recording, layout and network
 * changes. As the engine's observer, it turns the engine's callbacks into messages on the RxBus,
 * some sticky and some not. The camera follows the table: creating an outgoing session starts it,
 * and removing the last session closes and destroys it. Whenever the table changes in ways
 * subscribers must see, the whole table is posted as code 3080. Methods that call
 * checkProcessThread must run on the guarded call thread. Layout and roster callbacks hop to the
 * io scheduler before they post.
 */
package vulture.module.call;

import android.content.Context;
import android.log.L;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import com.valvirex.module.call.camera.CameraHelper;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSessionInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.rxbus.CallMessage;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.RecordingState;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.valvirex.util.Optionals;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;

import vulture.module.audio.AudioConfig;
import vulture.module.media.MediaManager;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.CallSdkJni;
import vulture.module.call.sdk.CallSdkJniListener;
import vulture.module.call.sdk.ICallSdk;
import vulture.module.call.sdk.ICallSdkObserver;

public class CallProcessor implements ICallSdkObserver {

    /**
     * Call sessions keyed by the engine's call index. Outgoing entries are added by startCall and
     * incoming ones by addIncomingSession. Entries leave only through removeSession, which
     * releases the camera once the table is empty.
     */
    private final SparseArray<CallSessionInfo> sessions = new SparseArray<>();

    private Context context;
    /**
     * Every command goes to this engine instance. It is built here, not passed in, so the
     * constructor has no way to replace it.
     */
    private ICallSdk sdk = new CallSdkImpl();
    /**
     * Package-private so the consumers in this package can post from an io thread through the
     * owner.
     */
    RxBus messenger;
    /**
     * Package-private because CameraSwitchConsumer calls switchCamera on it directly.
     */
    CameraHelper videoController;
    private MediaManager mediaManager;

    /**
     * The last network state given to setLocalAddress, possibly with its address replaced by
     * updatePushState. The SDK only receives it while pushStateActive is true.
     */
    private android.util.NetworkState localAddress;
    private boolean pushStateActive;

    private AudioConfig mediaConfig;
    /**
     * May be null; checkProcessThread then performs no thread check at all.
     */
    private ThreadGuard processHandler;

    /**
     * The previous layout list, kept so onLayoutChanged can tell when the layouts leave the
     * all-observing state. It is null before the first layout callback and holds a list (possibly
     * empty) afterwards.
     */
    private ArrayList<SDKLayoutInfo> layoutInfos = null;
    /**
     * The stream id from the latest onVideoStreamRequested. onVideoStreamReleased does not reset
     * it.
     */
    private String videoStreamId;
    /**
     * Written only by setForegroundMode. While true, switchCallMode, acceptCall and
     * requestMediaMute keep the camera muted or off.
     */
    private boolean foreground;

    public interface ProcessorListener {
    }

    private ProcessorListener listener;

    /**
     * Sticky bus codes 3078, 4120 and 4160 are routed to setContentSupported, notifyCdrResult and
     * camera switching. The face detection model is loaded from the app assets before any call can
     * start. The handler may be null, which disables the thread checks.
     */
    public CallProcessor(Context context, RxBus messenger, @Nullable ThreadGuard handler, AudioConfig mediaConfig, ProcessorListener listener) {
        this.context = context;
        this.messenger = messenger;
        this.processHandler = handler;
        this.mediaConfig = mediaConfig;
        mediaManager = new MediaManager(context, mediaConfig);
        videoController = new CameraHelper(context);
        this.listener = listener;

        this.messenger.observeSticky(3078).subscribe(ContentSupportConsumer.create(this));
        this.messenger.observeSticky(4120).subscribe(CdrResultConsumer.create(this));
        this.messenger.observeSticky(4160).subscribe(CameraSwitchConsumer.create(this));
        CallSdkJni.initFaceDetectModel(context.getAssets());
    }

    public void applyLayoutConfig() {
        checkProcessThread();
        sdk.setLayoutConfig("kLayoutModeNemoApp");
    }

    public void applyAudioFeature() {
        sdk.setAudioFeature(1, 350, 0);
    }

    /**
     * Gets a fresh index from the engine and records the outgoing session (direction 0, call mode
     * 0, remote URI set to the server) before starting the call, so that state callbacks for this
     * index find it. createSession also starts the camera. The returned index is what the drop,
     * mute and recording methods expect.
     */
    public int startCall(String server, String dialParam) {
        checkProcessThread();
        int callIndex = sdk.generateCallIndex();
        createSession(callIndex, 0, 0, server);
        sdk.startCall(callIndex, server, null, 0, dialParam, "app_contact");
        sendSessionsUpdate();
        return callIndex;
    }

    /**
     * Removes the session right away, closing the camera if it was the last one. When the engine
     * later reports the disconnect, onCallStateChanged finds no session and posts its placeholder
     * instead.
     */
    public void dropCallByUser(int callIndex, String result) {
        L.i("CallModuleProcessor", "user drop call index == " + callIndex);
        sdk.endCall(callIndex, result);
        removeSession(callIndex);
    }

    /**
     * Leaves the session in the table. It is removed only when the engine reports
     * CALL_STATE_DISCONNECTED through onCallStateChanged.
     */
    public void dropCallAuto(int callIndex, String result) {
        L.i("CallModuleProcessor", "auto drop call index == " + callIndex);
        sdk.endCall(callIndex, result);
    }

    /**
     * Mode 1 is audio and mode 0 is video, as the log texts state. The index must have a session,
     * or getCallMode throws NullPointerException. The engine is told first, then the session
     * records the new mode; no 3080 update is posted.
     */
    public void switchCallMode(int callIndex, boolean isAudioMode) {
        CallSessionInfo session = sessions.get(callIndex);
        final int callMode = session.getCallMode();
        int curMode;
        // A request for the mode already in effect returns without touching the camera or the
        // engine. For example, callMode 1 with isAudioMode true only logs.
        if (isAudioMode) {
            if (1 == callMode) {
                L.e("CallModuleProcessor", "ignore this request because is already in audioMode and callMode is " + callMode);
                return;
            }
            curMode = 1;
            videoController.muteCamera();
        } else {
            if (0 == callMode) {
                L.e("CallModuleProcessor", "ignore this request because is already in videoMode and callMode is " + callMode);
                return;
            }
            curMode = 0;
            // Going back to video unmutes the camera only outside foreground mode.
            if (foreground)
        	videoController.muteCamera();
    	    else
    		videoController.unmuteCamera();
        }
        sdk.changeCallMode(callIndex, curMode);
        session.setCallMode(curMode);
    }

    /**
     * Ends each call in the engine and removes its session. The camera is closed and destroyed
     * after the last removal. No 3080 update is posted.
     */
    public void dropAllCalls(String result) {
        int size = sessions.size();
        L.i("CallModuleProcessor", "sessions size == " + size);
        // walk backwards so removals do not shift the indexes still to visit
        for (int i = size - 1; i >= 0; --i) {
            int callIndex = sessions.keyAt(i);
            sdk.endCall(callIndex, result);
            removeSession(callIndex);
            L.e("CallModuleProcessor", "drop call at index:" + callIndex);
        }
    }

    /**
     * Starts the camera only when not in foreground mode. The remote URI and call mode come from
     * the caller's CallInfo, not from the stored session.
     */
    public void acceptCall(int callIndex, CallInfo info) {
	if (!foreground)
        videoController.toggleCamera();
        sdk.acceptCall(callIndex, info.getRemoteURI(), info.getCallMode(), false);
    }

    /**
     * Direction 1 marks the session as incoming; onCallStateChanged mutes such sessions on
     * offering or connected. A second add for the same index throws IllegalStateException. Unlike
     * createSession, this starts no camera and posts no update.
     */
    public void addIncomingSession(int callIndex, CallInfo info) {
        checkProcessThread();
        L.i("CallModuleProcessor", "add incoming call session");
        CallSessionInfo session = sessions.get(callIndex);
        if (session != null) {
            throw new IllegalStateException("call index is duplicated: " + callIndex);
        }

        int direction = 1;
        int callMode = info.getCallMode();
        String remoteURI = info.getRemoteURI();
        sessions.put(callIndex, new CallSessionInfo(callIndex, remoteURI, direction, callMode));
    }

    public NewStatisticsInfo getStatisticsInfo() {
        return sdk.getStatisticsInfo();
    }

    public Map<String, Object> getStatistics() {
        return sdk.getStatistics();
    }

    public void sendFeccCommand(int callIndex, FECCCommand feccCommand, int options) {
        L.i("CallModuleProcessor", " farEndHardwareControl user drop callModuleProcessor index == "
                + callIndex + "command==" + feccCommand + "angle==" + options);
        sdk.farEndHardwareControl(callIndex, feccCommand, options);
    }

    public void sendDtmf(int callIndex, String remoteId, String value) {
        sdk.sendDtmf(callIndex, remoteId, value);
    }

    public boolean isMuted() {
        return mediaManager.isMicMuted();
    }

    public void setMuted(boolean muted) {
        mediaManager.setMicMuted(muted);
    }

    /**
     * Builds a provision with two null and two -1 fields, then sends it through applyProvision,
     * which serializes it to JSON.
     */
    public void applyDefaultProvision() {
        Provision provision = new Provision(null, null, -1L, -1L);
        applyProvision(provision);
    }

    /**
     * Stores the state and re-sends it to the engine. While push is inactive the engine receives
     * NO_NETWORK instead.
     */
    public void setLocalAddress(android.util.NetworkState address) {
        checkProcessThread();
        this.localAddress = address;
        notifyNetworkState();
    }

    public void forceLayoutTarget(int pid) {
        L.i("CallModuleProcessor", "setLayoutForceTarget called, participantID=" + pid);
        sdk.setLayoutForceTarget(pid);
    }

    /**
     * When push is active and the address the push connection reports differs from the stored one,
     * only the address part is replaced and the other two fields are kept; a stored state without an
     * address (no network yet) waits for the network's own. The SDK is told in every case.
     */
    public void updatePushState(boolean available, InetAddress localAddress) {
        checkProcessThread();
        // The flag is stored before the check, so switching push off also makes notifyNetworkState
        // send NO_NETWORK.
        this.pushStateActive = available;
        if (pushStateActive && (localAddress != null) && (this.localAddress != null) && (this.localAddress.mAddress != null) &&
                !localAddress.getHostAddress().equalsIgnoreCase(this.localAddress.mAddress.getHostAddress())) {
            L.i("CallModuleProcessor", "onPushStateChanged: reset localAddress according to websocket " +
                    "callback. original is " + this.localAddress.mAddress.getHostAddress() +
                    ", current is " + localAddress.getHostAddress());
            this.localAddress = new android.util.NetworkState(this.localAddress.mType, localAddress, this.localAddress.mMac);
        }

        notifyNetworkState();
    }

    /**
     * Unless push is active, the SDK gets the shared default value android.util.NetworkState.NO_NETWORK instead of the
     * stored address.
     */
    public void notifyNetworkState() {
        android.util.NetworkState info = android.util.NetworkState.NO_NETWORK;
        if (pushStateActive) {
            info = this.localAddress;
        }
        sdk.notifyNetworkChanged(info);
    }

    public void setContentSupported(boolean enabled) {
        sdk.setContentSupport(enabled);
    }

    public void notifyCdrResult(boolean result, int errorCode) {
        sdk.notifyCDRResult(result, errorCode);
    }

    public void setNewFcEnabled(int enableNewFc) {
        sdk.setAudioConfig("enableNewFc", enableNewFc);
    }

    public boolean hasSessions() {
        return sessions.size() != 0;
    }

    /**
     * Whether every layout in the list is in the observing state.
     */
    public static boolean allLayoutsObserving(@NonNull ArrayList<SDKLayoutInfo> layouts) {
        // An empty list returns true. This is why onLayoutChanged checks the stored list for
        // emptiness before counting it as all observing.
        ArrayList<SDKLayoutInfo> copy = new ArrayList<>(layouts);
        for (SDKLayoutInfo layout : copy) {
            if (!"kLayoutStateObserving".equals(layout.getLayoutVideoState())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onCallException(int callIndex, String[] data, String type) {
        checkProcessThread();
        CallSessionInfo session = sessions.get(callIndex);
        if ("NO_MEDIA_EXCEPTION".equalsIgnoreCase(type)) {
            L.i("CallModuleProcessor", "CMP, handleCallException, NO_MEDIA_EXCEPTION");
        } else if ("EXCEPTION_CONFIG_ERROR".equals(type)) {
            L.i("CallModuleProcessor", "onCallException, EXCEPTION_CONFIG_ERROR");
            messenger.postSticky(CallMessage.build(3024, type));
        } else {
            L.i("CallModuleProcessor", "onCallException, callIndex="+callIndex);
            removeSession(callIndex);
            sendSessionsUpdate();
        }
    }

    @Override
    public void onCallStateChanged(int callIndex, String callState, String reason, String vcCallID, String remoteURI, String vcNumber) {
        checkProcessThread();
        L.i("CallModuleProcessor", "CSLonCallStateChanged: callIndex: " + callIndex + ", state:" + callState + ", reason:"
                + reason + ", , meetingId:" + vcCallID + ", remoteURI:" + remoteURI + ", vcnumber:" + vcNumber);
        L.i("CallModuleProcessor", "current call state == " + callState + " reason == " + reason);
        mediaManager.updateCallState(callState);
        CallSessionInfo session = sessions.get(callIndex);
        if (session != null) {
            session.getCallState();

            // Incoming sessions (direction 1) are marked muted when they reach offering or
            // connected.
            if (session.direction == 1
                    && ("CALL_STATE_OFFERING".equals(callState) || "CALL_STATE_CONNECTED".equals(callState))) {
                session.setMuted(true);
            }
            session.setReason(reason);
            session.setExtraInfo(vcCallID);
            session.setCallState(callState);

            // The 3004 post comes before removal, so subscribers still get the disconnected
            // session with its reason. The 3080 post that follows then shows the table without it.
            if ("CALL_STATE_DISCONNECTED".equals(callState)) {
                messenger.postSticky(CallMessage.build(3004, session));
                // clear session
                handleCallDisconnect(callIndex, reason, session);
                L.i("CallModuleProcessor", "onCallStateChanged: session size " + sessions.size());
            } else {
                L.i("CallModuleProcessor", "not disconnected state" + session.toString());
                messenger.postSticky(CallMessage.build(3004, session));
            }
            sendSessionsUpdate();
        } else {
            // For an unknown index, only a disconnect is reported, for example after
            // dropCallByUser has already removed the session. Other states are dropped.
            if ("CALL_STATE_DISCONNECTED".equals(callState)) {
                // placeholder session with index -1 carrying the disconnect reason
                CallSessionInfo dummyInfo = new CallSessionInfo(-1, "", 0, 0);
                dummyInfo.setReason(reason);
                dummyInfo.setCallState(callState);
                messenger.postSticky(CallMessage.build(3004, dummyInfo));
            } else {
                L.e("CallModuleProcessor", "onCallStateChanged: ignore since session is null and not disconnected state");
            }
        }
    }

    /**
     * Goes through removeSession so the camera is released when this was the last call.
     */
    private void handleCallDisconnect(int callIndex, String reason, CallSessionInfo session) {
        L.i("CallModuleProcessor", "onCallDisconnect called, callIndex="+callIndex);
        removeSession(callIndex);
    }

    /**
     * Used only by startCall. Every call to it starts the camera, even when other sessions already
     * exist.
     */
    private void createSession(int newSessionIndex, int direction, int callMode, String remoteURI) {
        sessions.put(newSessionIndex, new CallSessionInfo(newSessionIndex, remoteURI, direction, callMode));
        videoController.toggleCamera(); // 通话时启动摄像头
        L.i("CallModuleProcessor", "onSessionCreated: session size " + callMode);
        L.i("CallModuleProcessor", "onSessionCreated: session size " + sessions.size());
    }

    /**
     * Removing an index that is absent changes nothing in the SparseArray. If the table is then
     * empty, the camera is still closed and destroyed again.
     */
    private void removeSession(int sessionIndex) {
        L.i("CallModuleProcessor", "onSessionRemove called, callIndex=" + sessionIndex);
        sessions.remove(sessionIndex);
        if (sessions.size() == 0) {
            videoController.close();       // 没有通话时关闭摄像头
            videoController.destroy();
        }
    }

    /**
     * Posts the whole table sticky. Subscribers receive the SparseArray, not a list.
     */
    private void sendSessionsUpdate() {
        messenger.postSticky(CallMessage.build(3080, sessions));
    }

    @Override
    public void onCallReplace(CallReplaceEvent callReplaceEvent) {

    }

    @Override
    public void onConfereeStateChanged(String confereeURI, boolean offering, String state) {

    }

    @Override
    public void onConfCall(int callIndex, CallInfo callInfo) {

    }

    /**
     * Packs the chairman and disable flags together with the current local mic mute state into a
     * Bundle, posted sticky as 3103. Subscribers must read the keys exactly as they are spelled
     * here.
     */
    @Override
    public void onConfMgmtStateChanged(int callIndex, String commandResult,
                                       boolean isChairman, boolean muteDisabled,
                                       boolean feccDisabled, boolean contentDisabled) {
        boolean isMuteInput = mediaManager.isMicMuted();
        Message msg = Message.obtain();
        msg.what = 3103;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("opeartion", android.utils.StringUtils.toTrimmedString(commandResult, ""));
        msg.getData().putBoolean("muteDisable", muteDisabled);
        msg.getData().putBoolean("feccDisable", feccDisabled);
        msg.getData().putBoolean("contentDisable", contentDisabled);
        msg.getData().putBoolean("chairmanMode", isChairman);
        msg.getData().putBoolean("muteInput", isMuteInput);
        L.i("CallModuleProcessor", "isMuteDisable:" + muteDisabled);
        messenger.postSticky(CallMessage.build(3103, msg));
    }

    @Override
    public void onIncommingCall(int callIndex, CallInfo info) {

    }

    @Override
    public void onVideoStreamRequested(String streamId, int width, int height, float frameRate) {
        // Kept so getVideoStreamId can report it; the camera helper receives the requested size
        // and frame rate.
        this.videoStreamId = streamId;
        videoController.requestVideoStream(streamId, width, height, frameRate);
    }

    @Override
    public void onVideoStreamReleased(String streamId) {
    }

    @Override
    public void onRecordStatusNotification(int callIndex, boolean isRecording, String displayName) {
        Message msg = Message.obtain();
        msg.what = 3005;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putBoolean("isStart", isRecording);
        msg.getData().putString("displayname", displayName);
        messenger.postSticky(CallMessage.build(3005, msg));
    }

    /**
     * 通知SDK开始录制
     */
    public void startRecording(int callIndex, String displayName) {
        L.i("CallModuleProcessor", "user drop callModuleProcessor index == " + callIndex
                + "remoteUri==" + displayName);
        checkProcessThread();
        // Must run on the call thread, like stopRecording.
        sdk.startRecording(callIndex, displayName, false);
    }

    /**
     * 通知SDK停止录制
     */
    public void stopRecording(int callIndex, String displayName){
        checkProcessThread();
        sdk.stopRecording(callIndex, displayName);
    }

    @Override
    public void onRecordingStateChanged(String reason, RecordingState state,
                                        String vcCallId) {
        Message msg = Message.obtain();
        msg.what = 3108;
        msg.getData().putString("recordreason", android.utils.StringUtils.toTrimmedString(reason, ""));
        msg.getData().putParcelable("record_state", state);
        msg.getData().putString("record_mode", android.utils.StringUtils.toTrimmedString(vcCallId, ""));
        messenger.postSticky(CallMessage.build(3108, msg));
    }

    @Override
    public void onAudioStreamRequested(String audioId) {
        mediaManager.audioStreamRequested(audioId);
    }

    @Override
    public void onAudioStreamReleased(String audioId) {
        mediaManager.audioStreamReleased(audioId);
    }

    @Override
    public void onAudioStreamReceived(String audioId, int csrc) {
        messenger.postSticky(CallMessage.build(3105, csrc, audioId));
        mediaManager.audioStreamReceived(audioId, csrc);
    }

    @Override
    public void onAudioStreamRemoved(String audioId, int csrc) {
        mediaManager.audioStreamRemoved(audioId, csrc);

    }

    @Override
    public void onCDRReport(CdrEvent event) {
        messenger.post(CallMessage.build(3008,event));
    }

    @Override
    public void onLayoutChanged(boolean forceUpdate, boolean pipEnabled, boolean hasFloating, int floatingType, ArrayList<SDKLayoutInfo> items) {
        if (!Optionals.isEmtpy(items)) {
            // Example: the previous list is [observing, observing] and the new one is [observing,
            // receiving], so old is true and new is false and the switch runs. A null or empty
            // previous list never counts as all observing.
            boolean oldStateAllObserving = !Optionals.isEmtpy(layoutInfos) && allLayoutsObserving(layoutInfos);
            boolean newStateAllObserving = allLayoutsObserving(items);
            if (oldStateAllObserving && !newStateAllObserving) { // Video is back: put a connected call in mode 3 back to mode 0.
                for (int i = 0; i < sessions.size(); i++) {
                    CallSessionInfo session = sessions.valueAt(i);
                    if ("CALL_STATE_CONNECTED".equals(session.getCallState()) && 3 == session.getCallMode()) {
                        session.setCallMode(0);
                        sendSessionsUpdate();
                        messenger.post(CallMessage.build(3083, session.callIndex));
                        // Only the first matching session is switched, even if several are
                        // connected in mode 3.
                        break;
                    }
                }
            }
        }
        // The list is stored even when empty; a null list is stored as an empty one.
        if (items == null) {
            items = new ArrayList<>();
        }
        layoutInfos = items;
        L.i("CallModuleProcessor", "layout info is " + items.toString());
        // The list is captured in the consumer, and the value the Observable emits is not used.
        // The 3025 message is posted on an io thread with this callback's flags.
        Observable.just(layoutInfos)
                .observeOn(Schedulers.io())
                .subscribe(LayoutUpdateConsumer.create(this, forceUpdate, pipEnabled, hasFloating, floatingType, items));
    }

    @Override
    public void onRosterChanged(CallSdkJniListener.PostRosterInfo rosterInfo) {
        L.i("CallModuleProcessor", "onRosterChanged called, rosterInfo.size="+rosterInfo.getRosterList().size());
        Observable.just(rosterInfo)
                .observeOn(Schedulers.io())
                .subscribe(RosterConsumer.create(this, rosterInfo));
    }

    @Override
    public void onVideoStatusChange(int status) {
        L.e("CallModuleProcessor", "onVideoStatusChange videoStatus=" + status);
        messenger.post(CallMessage.build(3107, status));
    }

    @Override
    public void onEventReport(String type) {
        messenger.post(CallMessage.build(3029, type));
    }

    @Override
    public void onCallEventReport(int callIndex, String eventType, String data) {

    }

    @Override
    public void onContentStateChanged(ContentStateInfo contentStateInfo) {
        L.e("CallModuleProcessor", "content info = " + contentStateInfo.toString());
        messenger.post(CallMessage.build(3067, contentStateInfo));
    }

    @Override
    public void onNetworkIndicatorLevel(int packetLossLevel) {
        L.e("CallModuleProcessor", "onNetworkIndicatorLevel level=" + packetLossLevel);
        messenger.post(CallMessage.build(3106, packetLossLevel));
    }

    @Override
    public void onIMNotification(int callIndex, String type, String data) {
        Message msg = Message.obtain();
        msg.what = 3112;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("nofitication_type", type);
        msg.getData().putString("nofitication_values", data);
        messenger.postSticky(CallMessage.build(3112, msg));
    }

    @Override
    public void onDualStreamStateChanged(int callIndex, int dualStreamState,
                                         int dualStreamMode, String dualStreamReason) {
        L.i("onDualStreamStateChange: callIndex " + callIndex + " state " + dualStreamState + " mode " +
                dualStreamMode + " reason " + dualStreamReason);
        Message msg = Message.obtain();
        msg.what = 3115;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putInt("dualStreamState", dualStreamState);
        msg.getData().putInt("dualStreamMode", dualStreamMode);
        msg.getData().putString("dualStreamReason", dualStreamReason);
        messenger.postSticky(CallMessage.build(3115, msg));
    }

    @Override
    public void switchSpeakerOnMode(boolean speakerOn) {
        L.e("CallModuleProcessor", "switchSpeakerOnMode flag = " + speakerOn);
        mediaManager.setSpeakerOnMode(speakerOn);
    }

    @Override
    public void setSpeakerMute(boolean isMute) {
        Log.i("CallModuleProcessor", "print setSpeakerMute-->mute ="+isMute);
        mediaManager.setSpeakerMute(isMute);
    }

    @Override
    public void onAiFaceRecv(String data) {
        L.i("CallModuleProcessor", "onAiFaceRecv:" + data);
        Message msg = Message.obtain();
        msg.what = 3116;
        msg.getData().putString("aiParam", data);
        L.i("CallModuleProcessor", "onAiFaceRecv, " + (msg.getData() == null));
        messenger.post(CallMessage.build(3116, msg));
    }

    @Override
    public void onLocalFaceDetected(String data) {
        L.i("CallModuleProcessor", "onLocalFaceDetected:" + data);
        Message msg = Message.obtain();
        msg.what = 3117;
        msg.getData().putString("localAiParam", data);
        L.i("CallModuleProcessor", "onLocalFaceDetected, " + (msg.getData() == null));
        messenger.post(CallMessage.build(3117, msg));
    }

    public void notifyCallMessage(String message) {
        sdk.notifyCallMsgReceived(message);
    }

    /**
     * Serializes the provision twice, once for the log and once for the engine. setNetConfig uses
     * the same setConfig entry with a raw string.
     */
    public void applyProvision(Provision provision) {
        L.i("CallModuleProcessor", "onProvisionChanged:" + JsonUtil.toJson(provision));
        sdk.setConfig(JsonUtil.toJson(provision));
    }

    /**
     * Posts the roster the engine reported as 3026; the roster captured with the consumer is the
     * same object.
     */
    static void handlePostRosterInfo(CallProcessor owner, CallSdkJniListener.PostRosterInfo captured,
                                     CallSdkJniListener.PostRosterInfo rosterInfo) {
        owner.messenger.postSticky(CallMessage.build(3026, rosterInfo));
    }

    public void setNetConfig(String config) {
        L.i("CallModuleProcessor", "set net config call, config: " + config);
        sdk.setConfig(config);
    }

    public void setCustomLayout(CustomLayout customLayout) {
        sdk.customLayout(customLayout);
    }

    public void toggleCustomLayout(boolean enabled) {
        sdk.toggleCustomLayout(enabled, true);
    }

    /**
     * Throws when called from a thread other than the call thread; a null guard skips the check.
     */
    private void checkProcessThread() {
        if (processHandler != null && processHandler.isCalledFromOtherThread()) {
            throw new IllegalArgumentException("Method must be called in process handler thread");
        }
    }

    /**
     * An unknown index is only logged. The engine, camera and bus still receive the request; only
     * the session fields are skipped. A null mediaType makes the string switch throw
     * NullPointerException. Both known types post 3084 with mute turned into an int and the media
     * type.
     */
    public void requestMediaMute(int callIndex, boolean mute, boolean sync, String mediaType) {
        CallSessionInfo session = sessions.get(callIndex);
        L.i("CallModuleProcessor", "requestMediaMute: " + session+ "   mediaType:"+mediaType);
        if (session == null) {
            L.e("CallModuleProcessor", "ignore requestMediaMute: session is null, callIndex: " + callIndex);
        }
        switch (mediaType) {
            case "MeidaType_PeopleVideo": {
                L.i("CallModuleProcessor", "request video mute call, mute == " + mute);
                // In foreground mode the camera is muted whatever the mute flag is, while the
                // session and the engine still record the requested value.
                if (!foreground) {
            	    if (mute) {
                        videoController.muteCamera();
                    } else {
                        videoController.unmuteCamera();
                    }
                } else {
                    videoController.muteCamera();
                }
                if (session != null) {
                    session.setVideoMuted(mute);
                }
                sdk.mute(callIndex, mediaType, mute);
                messenger.post(CallMessage.build(3084, Booleans.b2i(mute), mediaType));
                break;
            }
            case "MeidaType_Audio": {
                if (session != null) {
                    session.setRinging(mute);
                }
                // The local mic follows the request at once. The engine's per-call mute is sent
                // only when sync is true.
                mediaManager.setMicMuted(mute);
                L.i("CallModuleProcessor", "request audio mute call, mute == " + mute);
                String audioEvent = mute ? "microphone mute" : "microphone unmute";
                sdk.setAudioEvent(audioEvent);
                if (sync) {
                    sdk.mute(callIndex, mediaType, mute);
                }

                messenger.post(CallMessage.build(3084, Booleans.b2i(mute), mediaType));
                break;
            }
            default:
                L.i("CallModuleProcessor", "requestMediaMute: unknown media type: " + mediaType);
                break;
        }
    }

    public void setAudioPeakMeterEnabled(boolean enabled) {
        sdk.setAudioPeakMeterEnabled(enabled);
    }

    /**
     * Only closes the camera, without the destroy that removeSession also performs.
     */
    public void stopVideoCapture() {
        videoController.close();
    }

    public void startVideoCapture() {
    	if (videoController != null)
    		videoController.toggleCamera();
    }

    public String getVideoStreamId() {
        return videoStreamId;
    }

    public void startAudioStream() {
        mediaManager.resumeMedia();
    }

    public void stopAudioStream() {
        mediaManager.pauseMedia();
    }

    /**
     * With no camera helper the method returns before storing the flag, so foreground keeps its
     * old value. True mutes and stops the camera; false unmutes and starts it.
     */
    public void setForegroundMode(boolean foreground) {
	if (videoController == null) {
		return;
	}
        this.foreground = foreground;
	if (this.foreground) {
		videoController.muteCamera();
		videoController.stop();
	} else {
		videoController.unmuteCamera();
		videoController.start();
	}
    }
}
