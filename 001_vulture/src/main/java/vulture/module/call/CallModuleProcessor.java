/*
 * Connects the app's message bus to a call SDK. Commands such as making, answering, dropping or
 * muting a call are forwarded to one ICallSdk instance, and SDK callbacks are turned into plain or
 * sticky bus messages. The shared state is a map of CallSession objects keyed by call index:
 * sessions are added when a call is placed or an incoming call is registered, and removed on drop,
 * disconnect or most exceptions. The camera opens with each new outgoing session and closes once
 * the map is empty. Network state and push state are combined before being reported to the SDK,
 * and methods that call checkThread must run on the thread the ThreadValidator accepts.
 */
package vulture.module.call;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.NetworkState;
import android.util.SparseArray;

import com.valvirex.module.call.camera.CameraHolder;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.LayoutChange;
import com.valvirex.module.call.data.Provision;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.msg.Msg;
import com.valvirex.msg.Rxbus;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.valvirex.util.Optionals;

import java.net.InetAddress;
import java.util.ArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;

import vulture.module.audio.AudioModule;
import vulture.module.audio.IAudioConfig;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.ICallSdk;
import vulture.module.call.sdk.ICallSdkObserver;

/**
 * The SDK calls back into this instance through the observer methods, while the public
 * non-override methods send commands to the SDK through mSdkWrap.
 */
public class CallModuleProcessor implements ICallSdkObserver {

    private static final String TAG = "CallModuleProcessor";
    /**
     * Passed as the second argument of setAudioFeature in initAudioModule.
     */
    public static final int AUDIO_FEATURE = 350;
    private Context mContext;

    private Rxbus mBus;

    private AudioModule mAudioProcessor;

    private CameraHolder mCameraHolder;

    /**
     * Created eagerly; every SDK command in this class goes through this single instance.
     */
    private ICallSdk mSdkWrap = new CallSdkImpl();

    /**
     * Null until onNetworkStateChanged runs, and onPushStateChanged only rewrites its address once
     * a state has been stored.
     */
    private NetworkState mNetworkState;

    /**
     * While false, adjustNotifyNetworkChange reports NO_NETWORK to the SDK whatever network state
     * is stored.
     */
    private boolean mPushActive;

    /**
     * Keyed by the call index the SDK hands out. This same map instance is posted on message 3080,
     * so receivers see the live map rather than a copy.
     */
    private final SparseArray<CallSession> sessions = new SparseArray<CallSession>();

    /**
     * Holds the previous layout list, which onLayoutChanged compares with the new one to detect
     * leaving the all-observer layout.
     */
    private ArrayList<SDKLayoutInfo> mLayoutInfos = null;

    private Callback mCallback;

    private Provision mProvision;
    private IAudioConfig audioConfig;

    /**
     * check if current thread is a process handler thread
     */
    private ThreadValidator mValidator;

    /**
     * Construct a callmodule processor. Note if a null validator passed, method check will be ignored.
     * @param context
     * @param bus
     * @param validator
     * @param callback
     */
    public CallModuleProcessor(Context context, Rxbus bus, @Nullable ThreadValidator validator, IAudioConfig audioConfig, Callback callback) {
        this.mContext = context;
        this.mBus = bus;
        this.mValidator = validator;
        this.audioConfig = audioConfig;
        this.mAudioProcessor = new AudioModule(context, audioConfig);
        this.mCameraHolder = new CameraHolder();
        this.mCallback = callback;

        // Each bus message carries a 0/1 flag in arg1, which is converted to a boolean. Message
        // 3078 sets content support, 4120 reports a CDR result with the CDR id in arg2, and 4160
        // switches the camera.
        mBus.observe(3078)
                .subscribe(msg -> {
                    setContentSupport(Booleans.i2b(msg.arg1()));
                });

        mBus.observe(4120)
                .subscribe(msg -> {
                    handleSendCDRResult(Booleans.i2b(msg.arg1()), msg.arg2());
                });

        mBus.observe(4160)
                .subscribe(msg -> {
                    L.e(TAG, "try to switch camera");
                    mCameraHolder.switchCamera(Booleans.i2b(msg.arg1()));
                });
    }

    public void initSdk() {
        checkThread();
        // Sends a fixed layout mode string to the SDK.
        mSdkWrap.setLayoutConfig("kLayoutModeNemoApp");
    }

    public void disableAiModule() {
        checkThread();
        mSdkWrap.setAIModuleConfig(0);
    }

    public void initSurfaceTexture() {
        checkThread();
    }

    public void initAudioModule() {
        // Sends the feature flags 1, AUDIO_FEATURE and 0 to the SDK in that order.
        mSdkWrap.setAudioFeature(1, AUDIO_FEATURE, 0);
    }

    /**
     * process heart beat
     * @param timestamp
     */
    public void heartbeat(final long timestamp) {
        checkThread();
        mSdkWrap.heartbeat(timestamp);
    }

    /**
     * make an outgoing call
     * @param remoteUri
     * @param append
     * @return
     */
    public int makeCall(String remoteUri, String append) {
        checkThread();

        // The session is registered under the prepared index before makeCall, so any callback for
        // this index already finds it. Direction 0 is used here, while incoming sessions use 1.
        int callIndex = mSdkWrap.prepareCall();
        onSessionCreated(callIndex, 0, "CallMode_AudioVideo", remoteUri);

        mSdkWrap.makeCall(callIndex, remoteUri, null, "PeerType_Peer", "CallMode_AudioVideo", append, "app_contact");
        // Posts the sessions map as a sticky 3080 message after the new session has been added.
        notifyCallSessionChanged();
        return callIndex;
    }

    public void dropCall(int callIndex, String reason) {
        L.i(TAG, "user drop call index == " + callIndex);
        // Removes the session after the SDK drop, which closes the camera if this was the last
        // call. No 3080 message is posted here.
        mSdkWrap.dropCall(callIndex, reason);
        onSessionRemove(callIndex);
    }

    /**
     * 非用户主动drop，而是自动drop call
     * @param incomingCallIndex
     * @param reason
     */
    public void autoRefuseCall(int incomingCallIndex, String reason) {
        L.i(TAG, "auto drop call index == " + incomingCallIndex);
        // Unlike dropCall, this leaves the sessions map and the camera untouched.
        mSdkWrap.dropCall(incomingCallIndex, reason);
    }

    /**
     * change call mode between audio only and audio video
     * @param callIndex
     * @param isAudioModule
     */
    public void changeCallModule(int callIndex, boolean isAudioModule) {
        // Expects a session to exist for callIndex. For example, a session in CallMode_AudioVideo
        // with isAudioModule true mutes the camera, tells the SDK AudioOnly and stores that mode.
        // A repeated request returns early without calling the SDK. A session in any other mode,
        // such as CallMode_Observed, always proceeds.
        CallSession callSession = (CallSession)sessions.get(callIndex);
        String callMode = callSession.callMode();
        if(isAudioModule) {
            if ("CallMode_AudioOnly".equals(callMode)) {
                L.e(TAG, "ignore this request because is already in audioMode and callMode is " + callMode);
                return;
            }
            callMode = "CallMode_AudioOnly";
            mCameraHolder.mute();
        } else {
            if ("CallMode_AudioVideo".equals(callMode)) {
                L.e(TAG, "ignore this request because is already in videoMode and callMode is " + callMode);
                return;
            }
            callMode = "CallMode_AudioVideo";
            mCameraHolder.unmute();
        }
        mSdkWrap.changeCallMode(callIndex, callMode);
        callSession.setCallMode(callMode);
    }

    /**
     * Drop all current call
     */
    public void dropCurrentCall(String reason) {
        // The count is captured before the loop because every iteration shrinks the map. With keys
        // {3, 7}, the first pass drops 3 and the second drops 7. No 3080 message is posted
        // afterwards.
        int count = sessions.size();
        L.i(TAG, "sessions size == " + count);
        for (int index = 0; index < count; index++){
            // removing shifts the remaining entries, so always take the first one
            int callIndex = sessions.keyAt(0);
            mSdkWrap.dropCall(callIndex, reason);
            onSessionRemove(callIndex);
            L.e(TAG, "drop call at index:" + callIndex);
        }
    }

    public void answerCall(int incomingCallIndex, CallInfo referencedCallInfo) {
        // The camera is opened before answering. This method adds no session;
        // addIncomingCallSession does that.
        mCameraHolder.openCamera();
        mSdkWrap.answerCall(incomingCallIndex, referencedCallInfo.getRemoteURI(), referencedCallInfo.getPeerType(),
                referencedCallInfo.getCallMode(), false);
    }

    /**
     * Add an incoming call to session list when onIncomingCall.
     * @param newIncomingCallIndex
     */
    public void addIncomingCallSession(int newIncomingCallIndex, CallInfo referencedCallInfo) {
        checkThread();
        L.i(TAG, "add incoming call session");
        // A duplicate index throws IllegalStateException, so an existing session is never
        // overwritten here, unlike onSessionCreated where put replaces it.
        CallSession session = (CallSession) sessions.get(newIncomingCallIndex);
        if (session != null) {
            throw new IllegalStateException("call index is duplicated: "+newIncomingCallIndex);
        }

        L.i(TAG, "add incoming call session");
        // Direction 1 marks the session as incoming. onCallStateChanged checks this value to track
        // acceptance. The camera is not opened here.
        int direction = 1;
        String callMode = referencedCallInfo.getCallMode();
        String remoteUri = referencedCallInfo.getRemoteURI();
        sessions.put(newIncomingCallIndex, new CallSession(newIncomingCallIndex, remoteUri, direction, callMode));
    }

    /**
     * Get statistics info by transcode sdk.
     * @return
     */
    public String getStatisticsInfo() {
        L.i(TAG, "getStatisticsInfo, info is "+mSdkWrap.getStatisticsInfo());
        return mSdkWrap.getStatisticsInfo();
    }


    public void onUnbind() {
        // Sends the SDK a provision with null fields and -1 values, serialized to JSON through
        // onProvisionChanged.
        onProvisionChanged(new Provision(null, null, -1L, -1L));
    }

    /**
     * Store the new network state and notify the sdk.
     * @param state
     */
    public void onNetworkStateChanged(NetworkState state) {
        checkThread();
        // The state is stored even while push is inactive, so it is reported later once
        // onPushStateChanged sets push active.
        this.mNetworkState = state;
        adjustNotifyNetworkChange();
    }

    /**
     * set layout force target
     * @param participantID the id of the participant to display
     */
    public void setLayoutForceTarget(int participantID) {
        L.i(TAG, "set layout force target, id = " + participantID);
        mSdkWrap.setLayoutForceTarget(participantID);
    }

    /**
     * Reset the local address when the websocket reports a different one, then notify the sdk.
     * @param active
     * @param address
     */
    public void onPushStateChanged(boolean active, InetAddress address) {
        checkThread();
        this.mPushActive = active;
        // The address is replaced only when push is active, an address was given, a network state
        // is stored, and the two host strings differ ignoring case. For example, a stored host A
        // with a pushed host B produces a new NetworkState with B and the same type and MAC.
        if(mPushActive && address != null && this.mNetworkState != null && !address.getHostAddress().equalsIgnoreCase(this.mNetworkState.mAddress.getHostAddress())){
            L.i(TAG, "onPushStateChanged: reset localAddress according to websocket callback. original is "+ this.mNetworkState.mAddress.getHostAddress() + ", current is "+address.getHostAddress());
            this.mNetworkState = new NetworkState(this.mNetworkState.mType, address,  this.mNetworkState.mMac);
        }
        adjustNotifyNetworkChange();
    }

    public void adjustNotifyNetworkChange() {
        // Defaults to NO_NETWORK. When push is active but no network state has been stored yet,
        // null is passed to the SDK.
        NetworkState networkState = NetworkState.NO_NETWORK;
        if(this.mPushActive) {
            networkState = this.mNetworkState;
        }
        mSdkWrap.notifyNetworkChanged(networkState);
    }

    /**
     * 设置是否支持content
     *
     * @param isContentSupport
     */
    public void setContentSupport(boolean isContentSupport) {
        mSdkWrap.setContentSupport(isContentSupport);
    }

    /**
     * handle if cdr result is success or failure
     * @param success
     * @param cdrId
     */
    public void handleSendCDRResult(boolean success, int cdrId) {
        mSdkWrap.notifyCDRResult(success, cdrId);
    }

    /**
     * set audio flow control
     * @param value
     */
    public void setAudioFlowControl(int value) {
        // Writes the value under the audio config key "enableNewFc".
        mSdkWrap.setAudioConfig("enableNewFc", value);
    }

    /**
     * 判断是否正在进行外呼
     * @return
     */
    public boolean isOutgoing() {
        // Returns on the first session whose isOutgoing is true and skips null entries. An empty
        // map gives false.
        int count = sessions.size();
        if(count > 0 ) {
            for (int index = 0; index < count; index++) {
                CallSession callItem = (CallSession) sessions.valueAt(index);
                if(callItem != null && callItem.isOutgoing()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInMutualCall() {
        // True as soon as any session is in CALL_STATE_CONNECTED.
        for (int index = 0, count = sessions.size(); index< count ; index++) {
            CallSession session = (CallSession) sessions.valueAt(index);
            if ("CALL_STATE_CONNECTED".equals(session.state())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有call session
     * @return
     */
    public boolean isInCall() {
        // True for any session whatever its state, including an incoming call that has not been
        // answered.
        int count = sessions.size();
            if (count != 0) {
                return true;
            }
        return false;
    }

    /**
     * 是否处于全远端observer模式
     * @param layoutInfos
     * @return
     */
    public static boolean isAllRemoteObserverMode(@NonNull ArrayList<SDKLayoutInfo> layoutInfos) {
        // The loop iterates over a copy of the list. An empty list yields true, which is why
        // onLayoutChanged checks for emptiness before calling this.
        ArrayList<SDKLayoutInfo> layout = new ArrayList<>(layoutInfos);
        for (SDKLayoutInfo layoutInfo : layout) {
            if (!"kLayoutStateObserving".equals(layoutInfo.getLayoutVideoState())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCallException(int callId, String[] urlList, String type) {
        checkThread();
        CallSession session = (CallSession)sessions.get(callId);

        // A NO_MEDIA_EXCEPTION is only logged and the session is kept. Every other type removes
        // the session, closing the camera if it was the last one, and posts 3080.
        if("NO_MEDIA_EXCEPTION".equalsIgnoreCase(type)) {
            L.i(TAG, "CMP, handleCallException, NO_MEDIA_EXCEPTION");
        } else {
            onSessionRemove(callId);
            notifyCallSessionChanged();
        }
    }

    @Override
    public void onCallStateChanged(int callId, String state, String reason, String VCID, String uri, String vcnumber) {
        checkThread();
        L.i(TAG, "onCallStateChanged: callIndex: " + callId + ", state:" + state + ", reason:" + reason+ ", , meetingId:" + VCID + ", remoteURI:" + uri + ", vcnumber:" + vcnumber);

        L.i(TAG, "current call state == " + state + " reason == " + reason);
        // The audio module is told about every state change, even for call ids with no session.
        mAudioProcessor.handlerCallStateChanged(state);
        CallSession session = (CallSession) sessions.get(callId);
        if (session != null) {
            session.state();
            int callDirection = session.direction;
            // An incoming session is marked accepted once it reaches OFFERING or CONNECTED, and
            // that flag later decides whether its disconnect is posted.
            if (callDirection == 1
                    && ("CALL_STATE_OFFERING".equals(state) || "CALL_STATE_CONNECTED".equals(state))) {
                session.setAccepted(true);
            }

            // Reason, meeting id and state are stored before posting, so the 3004 message carries
            // the new values.
            session.setReason(reason);
            session.setMeetingId(VCID);
            session.setState(state);

            if ("CALL_STATE_DISCONNECTED".equals(state)) {
                // An incoming session that never reached OFFERING or CONNECTED disconnects without
                // a 3004 message. Outgoing or accepted sessions always post one.
                if (session.direction != 1 || session.isAccepted()) {
                    mBus.postSticky(Msg.obtain(3004, session));
                }
                // The session is removed after the 3004 post, so the 3080 message below already
                // reflects the removal.
                onCallDisconnect(callId, reason, session);
                L.i(TAG, "onCallStateChanged: session size "+this.sessions.size());
            } else {
                L.i(TAG, "not disconnected state"+session.toString());
                mBus.postSticky(Msg.obtain(3004, session));
            }
            notifyCallSessionChanged();
        } else {
            // no session for this call: only a disconnect is reported
            if ("CALL_STATE_DISCONNECTED".equals(state)) {
                // The placeholder has index -1, an empty URI and an empty mode, so receivers can
                // only read its reason and state.
                CallSession tempSession = new CallSession(-1, "", 0, "");
                tempSession.setReason(reason);
                tempSession.setState(state);
                mBus.postSticky(Msg.obtain(3004, tempSession));
            } else {
                L.e(TAG,"onCallStateChanged: ignore since session is null and not disconnected state");
            }
        }
    }

    private void onCallDisconnect(int callId, String reason, CallSession session) {
        // Delegates to onSessionRemove, which closes the camera when no session is left.
        onSessionRemove(callId);
    }

    private void onSessionCreated(int callIndex, int direction, String callMode, String remotePeer) {
        // SparseArray.put replaces any session already stored at this index. The camera is opened
        // for each new session.
        sessions.put(callIndex, new CallSession(callIndex, remotePeer, direction, callMode));
        mCameraHolder.openCamera();
        L.i(TAG, "onSessionCreated: session size "+this.sessions.size());
    }

    private void onSessionRemove(int callIndex) {
        // Removing an absent index does nothing. With two calls, the camera stays open until both
        // have been removed.
        sessions.remove(callIndex);
        if (sessions.size() == 0) {
            mCameraHolder.closeCamera();
        }
    }

    private void notifyCallSessionChanged(){
        // Sticky, so a subscriber that arrives later still receives the map reference from the
        // latest post.
        mBus.postSticky(Msg.obtain(3080, sessions));
    }

    @Override
    public void onConfereeStateChanged(String remoteUri, boolean success, String reason) {
        throw new IllegalArgumentException("No implementation");
    }

    @Override
    public void onConfCall(int callIndex, CallInfo oldCallInfo) {
        throw new IllegalArgumentException("No implementation");
    }

    @Override
    public void onCallReplace(CallReplaceEvent callReplaceEvent) {
        throw new IllegalArgumentException("No implementation");
    }

    @Override
    public void onIncommingCall(int incommingCallIndex, CallInfo callInfo) {
        throw new IllegalArgumentException("No implementation");
    }

    @Override
    public void onConfMgmtStateChanged(int callIndex, String operationState) {
        throw new IllegalArgumentException("No implementation");
    }

    @Override
    public void onVideoStreamRequested(String videoSource, int width, int height, float fps) {
        // Only the width and height are forwarded; fps is not passed to the camera holder.
        mCameraHolder.requestVideoStream(videoSource, width, height);
    }

    @Override
    public void onVideoStreamReleased(String videoSource) {
        mCameraHolder.releaseVideoStream(videoSource);
    }

    @Override
    public void onAudioStreamRequested(String audioSource) {
        mAudioProcessor.onAudioStreamRequested(audioSource);
    }

    @Override
    public void onAudioStreamReleased(String audioSource) {
        mAudioProcessor.onAudioStreamReleased(audioSource);
    }

    @Override
    public void onAudioStreamReceived(String audioSource, int sourceKey) {
        mAudioProcessor.onAudioStreamReceived(audioSource, sourceKey);
    }

    @Override
    public void onAudioStreamRemoved(String audioSource, int sourceKey) {
        mAudioProcessor.onAudioStreamRemoved(audioSource, sourceKey);
    }

    @Override
    public void onCDRReport(CdrEvent cdrEvent) {
        // Posted as a plain message, not a sticky one, so only current subscribers receive CDR
        // reports.
        mBus.post(Msg.obtain(3008, cdrEvent));
    }

    @Override
    public void onLayoutChanged(boolean hasContent, boolean showContent, boolean hasVideoContent, int participantsCount, ArrayList<SDKLayoutInfo> layoutInfos) {
        // The switch back fires only when the previous list was non-empty and all observing, and
        // the new non-empty list has an entry in another state. The first connected session in
        // CallMode_Observed is then set to AudioVideo, 3080 is posted and 3083 carries its index.
        // The break limits this to one session.
        if (!Optionals.isEmtpy(layoutInfos)) {
            boolean lastIsAllOb = !Optionals.isEmtpy(mLayoutInfos) && isAllRemoteObserverMode(mLayoutInfos);
            boolean currentIsAllOb = isAllRemoteObserverMode(layoutInfos);
            if (lastIsAllOb && !currentIsAllOb) {
                for (int i = 0; i < sessions.size(); i++) {
                    CallSession session = (CallSession) sessions.valueAt(i);
                    if ("CALL_STATE_CONNECTED".equals(session.state()) && "CallMode_Observed".equals(session.callMode())) {
                        session.setCallMode("CallMode_AudioVideo");
                        notifyCallSessionChanged();
                        mBus.post(Msg.obtain(3083, session.callIndex));
                        break;
                    }
                }
            }
        }
        // Stored even when empty or null, so an empty update resets the previous state; the
        // log below prints null as text.
        mLayoutInfos = layoutInfos;
        Log.i(TAG, "layout info is " + layoutInfos);
        // Delivery runs on the io scheduler, so the sticky 3025 message may arrive after this
        // method returns. The lambda builds it from the captured layoutInfos parameter, not from
        // sdkInfos.
        Observable.just(mLayoutInfos)
                .observeOn(Schedulers.io())
                .subscribe(sdkInfos -> {
                    mBus.postSticky(Msg.obtain(3025, new LayoutChange(hasContent, showContent, hasVideoContent, participantsCount, layoutInfos)));
                });
    }


    @Override
    public void onVideoStatusChange(int videoStatus) {
        throw new IllegalArgumentException("No implementation");
    }

    /**
     * forward event reports from the sdk to the bus
     * @param reportInfo
     */
    @Override
    public void onEventReport(String reportInfo) {
        // Passes the report string unchanged as a plain 3029 message.
        mBus.post(Msg.obtain(3029, reportInfo));
    }

    @Override
    public void onCallEventReport(int callId, String eventType, String content) {
        throw new IllegalArgumentException("No implementation");
    }

    @Override
    public void onContentStateChanged(ContentStateInfo contentState) {
        // contentState must be non-null because toString is called on it for the log.
        L.e(TAG, "content info = " + contentState.toString());
        mBus.post(Msg.obtain(3067, contentState));
    }

    public void onSignaling(String message) {
        // Hands the received signaling text to the SDK unchanged.
        mSdkWrap.notifyCallMsgReceived(message);
    }

    public void onProvisionChanged(Provision provision) {
        // The whole provision object is serialized to JSON and sent as the SDK config.
        mSdkWrap.setConfig(JsonUtil.toJson(provision));
    }

    private void checkThread(){
        // With no validator, every thread is accepted.
        if(this.mValidator == null){
            return;
        }
        // Per ThreadValidator, true means the current thread is wrong, and the call fails with
        // IllegalArgumentException before any SDK work.
        if(this.mValidator.invalidate()){
            throw new IllegalArgumentException("Method must be called in process handler thread");
        }
    }

    public void requestMediaMute(int callIndex, boolean mute, String mediaType){
        // An unknown call index is logged and ignored, and nothing is sent to the SDK.
        CallSession session = (CallSession) sessions.get(callIndex);
        if(session == null){
            L.e(TAG, "ignore requestMediaMute: session is null, callIndex: "+callIndex);
            return;
        }
        // A string switch on a null mediaType throws NullPointerException. Both known cases update
        // the session flag, tell the SDK, and post 3084 with the mute flag as 0/1 and the media
        // type.
        switch (mediaType) {
            case "MeidaType_PeopleVideo":
                L.i(TAG, "request video mute call, mute == " + mute);
                // The local camera is muted or unmuted as well as the stream sent to the SDK.
                if (mute) {
                    mCameraHolder.mute();
                } else {
                    mCameraHolder.unmute();
                }
                session.setVideoMute(mute);
                mSdkWrap.mute(callIndex, mediaType, mute);
                mBus.post(Msg.obtain(3084, Booleans.b2i(mute), mediaType));

                break;

            case "MeidaType_Audio":
                // The audio module mutes the microphone locally, and the SDK also receives a text
                // audio event describing the change.
                session.setMicMute(mute);
                this.mAudioProcessor.setMicMute(mute);
                L.i(TAG, "request audio mute call, mute == " + mute);
                String event = mute ? "microphone mute" : "microphone unmute";
                mSdkWrap.setAudioEvent(event);
                mSdkWrap.mute(callIndex, mediaType, mute);
                mBus.post(Msg.obtain(3084, Booleans.b2i(mute), mediaType));
                break;

            default:
                // An unrecognized media type is only logged; the session, SDK and bus are left
                // untouched.
                L.i(TAG, "requestMediaMute: unknown media type: " + mediaType);
                break;
        }
    }

    /**
     * Callback that receives the sessions map and looks up a contact avatar drawable for a given
     * URI.
     */
    public interface Callback {
        void handleObserverChanged(SparseArray<CallSession> sessions);

        /**
         * 获取联系人头像
         * @param uri
         * @return
         */
        Drawable getContactAvatar(String uri);
    }
}
