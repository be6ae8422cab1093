/*
 * Routes call-related bus events to a CallModuleProcessor engine and decides whether incoming
 * calls are surfaced, accepted or rejected. The constructor obtains callThread, builds the engine,
 * content handler and JNI listener around it, and registers handleMessage for the types from
 * supportedMessageTypes with a scheduler built on callThread's looper. handleMessage switches on
 * the event type and either calls the engine directly, rebuilds provisioning or network limits
 * from the injected ConnectionModule, or posts new events on the bus. Incoming-call decisions are
 * queued as small Consumer objects observed on callThread's looper, and the package-private accept
 * and reject methods at the end are their targets. currentCallIndex, set by making or accepting a
 * call, is the index that later mute, mode-switch and drop requests use.
 */
package com.valvirex.sdk.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.log.L;
import android.os.Process;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.valvirex.bus.BusEvent;
import com.valvirex.bus.EventBus;
import com.valvirex.module.call.data.AtPair;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallInfo2;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.sdk.listener.ConferenceListener;
import com.valvirex.sdk.module.config.ConnectionModule;
import com.valvirex.sdk.module.content.ContentDecoder;
import com.valvirex.sdk.module.content.ContentFrame;
import com.valvirex.sdk.module.content.ContentHandler;
import com.valvirex.sdk.module.data.UserDevice;
import com.valvirex.sdk.module.data.UserProfile;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import vulture.module.call.Availability;
import vulture.module.call.CallModuleProcessor;
import vulture.module.call.sdk.CallSdkJniListener;

public class CallModule implements ContentHandler.ContentListener, CallModuleProcessor.ProcessorListener {

    /**
     * Built over callThread, the engine and the bus, so it can only be created after all three
     * exist.
     */
    protected CallSdkJniListener sdkListener;
    private ContentHandler contentHandler;
    private ContentDecoder contentDecoder;
    private EventBus eventBus;
    private CallModuleProcessor callEngine;
    /**
     * Its looper backs the bus scheduler and every observeOn in handleIncomingCall, and
     * isNotCallThread compares the current thread against that looper's thread.
     */
    private android.util.e callThread;
    /**
     * Built once in the constructor and used only for the bus registration; handleIncomingCall
     * builds fresh schedulers from the same looper for each queued decision.
     */
    private final Scheduler scheduler;
    /**
     * Set by injection or setConferenceListener; showConferenceActivity does nothing while it is
     * null.
     */
    @Inject ConferenceListener conferenceListener;
    /**
     * Supplies the caller number, provisioning credentials, media limits and the stranger policy
     * read during incoming-call checks.
     */
    private final ConnectionModule outgoingCallContext;
    private Context context;
    private boolean inConference = false;
    /**
     * May be null, in which case onStats discards the statistics.
     */
    private MediaStatsListener statsListener;
    private boolean outgoingMode;

    // index of the current call
    private int currentCallIndex;

    @Inject
    public CallModule(Context context, EventBus eventBus, ConnectionModule outgoingCallContext) {
        this.context = context;
        this.outgoingCallContext = outgoingCallContext;
        this.eventBus = eventBus;
        // callThread has to exist before the JNI listener and the scheduler below, since both take
        // it or its looper.
        this.callThread = android.util.e.a("CallModuleThread", Process.THREAD_PRIORITY_BACKGROUND);
        Availability availability =  outgoingMode? CallThreadGuard.create(this):null;
        // The engine gets this module as its ProcessorListener, whose onProcessorEvent callback is
        // a no-op here.
        this.callEngine = new CallModuleProcessor(context, eventBus, availability, outgoingCallContext, this);
        this.contentHandler = new ContentHandler(this);
        this.sdkListener = new CallSdkJniListener(callThread, callEngine, eventBus);
        this.contentDecoder = new ContentDecoder();
        this.scheduler = AndroidSchedulers.from(callThread.getLooper());
        // Registration comes after the scheduler is built, because the scheduler is passed in
        // here; each matching event is handed to handleMessage through CallMessageConsumer.
        eventBus.register(supportedMessageTypes(), CallMessageConsumer.create(this), scheduler);

        // The engine is switched to layout mode and its statistics started only once the bus
        // registration is in place.
        callEngine.enableLayoutMode();
        callEngine.startStats();
    }

    /**
     * Forwards only to the content handler; it does not change currentCallIndex, which only
     * makeCall and answerOrReject update.
     */
    public void setCallIndex(long currentCallIndex) {
        contentHandler.setCallIndex(currentCallIndex);
    }

    public void setStatsListener(MediaStatsListener statsListener) {
        this.statsListener = statsListener;
    }

    public String getCallId() {
        return callEngine.getCallInfo();
    }

    /**
     * Same engine check that handleIncomingCall uses to reject a new call as busy.
     */
    public boolean isCallInProgress(){
        return callEngine.hasSessions();
    }

    public void setConferenceListener(ConferenceListener conferenceListener){
        this.conferenceListener = conferenceListener;
    }

    public void setOutgoingMode(boolean outgoingMode) {
        this.outgoingMode = outgoingMode;
    }

    /**
     * A new array is returned on every call, and each listed type has a case in handleMessage; a
     * type added here without a case only reaches the default log line.
     */
    @NonNull
    public static Integer[] supportedMessageTypes() {
        return new Integer[]{1000, 2000, 2005, 3000, 3003, 3059, 3067, 3078, 3080, 3081, 3082, 3083, 3085, 3091, 3095,
                3096, 3100, 4000, 4005, 4006, 4125, 4161, 5000};
    }

    /**
     * Invoked through CallMessageConsumer for each registered event type, with the dispatch
     * scheduler given at registration.
     */
    public void handleMessage(BusEvent event) {
        int type = event.getType();

        switch (type) {
            case 3003:
            case 3059:
                handleIncomingCall(event);
                break;
            case 3083:
                showConferenceActivity(event.getArg1());
                break;
            case 1000: {
                callEngine.setLocalNetwork((android.util.a) event.getData());
                break;
            }
            case 4000: {
                provisionCall();
                break;
            }
            case 4005: {
                callEngine.resetProvision();
                break;
            }
            case 4006: {
                provisionCall();
                break;
            }
            case 3080: {
                // Statistics hop to the io scheduler, so SparseArrayConsumer, onStats and any
                // MediaStatsListener run off callThread.
                Observable.just((SparseArray<CallInfo2>) event.getData())
                        .observeOn(Schedulers.io())
                        .subscribe(SparseArrayConsumer.create(this));
                break;
            }
            case 3078:
                callEngine.setSpeakerOnMode(Booleans.i2b(event.getArg1()));
                break;
            case 5000:
                // Uses currentCallIndex, which is 0 until a call has been made or accepted.
                callEngine.requestMediaMute(currentCallIndex, Booleans.i2b(event.getArg1()), Booleans.i2b(event.getArg2()),
                        (String) event.getData());
                break;
            case 3091: {
                callEngine.switchCallMode(currentCallIndex, Booleans.i2b(event.getArg1()));
                break;
            }
            case 3096: {
                callEngine.setLayoutForceTarget(event.getArg1());
                break;
            }
            case 3000: {
                // Holds only the caller number and is serialized to JSON as the extra parameter of
                // makeCall.
                Map<String, Object> callParams = new HashMap<>();
                String destination = (String) event.getData();
                // Keeps the text after the first '-', e.g. "86-12345" gives "12345"; with no '-',
                // indexOf returns -1 and substring(0) keeps the whole number.
                callParams.put("caller_number",
                        outgoingCallContext.getCallerNumber().substring(outgoingCallContext.getCallerNumber().indexOf("-")+1));
                L.i("CallModule", "caller number is " + outgoingCallContext.getCallerNumber());
                // The index returned for the new outgoing call replaces currentCallIndex, so later
                // drop, mute and mode-switch events target this call.
                currentCallIndex = callEngine.makeCall(destination, JsonUtil.toJson(callParams));
                break;
            }
            case 3082:
                callEngine.dropCall(currentCallIndex, (String) event.getData());
                break;
            case 3081:
                // no op
                break;
            case 3095:
                // arg1 is the call index and arg2 the accept flag, matching answerOrReject's
                // parameters.
                answerOrReject((CallInfo) event.getData(), event.getArg1(), Booleans.i2b(event.getArg2()));
                break;
            case 2005:
                callEngine.setCallServer((String) event.getData().toString());
                break;
            case 2000:
                callEngine.onPushStateChanged(Booleans.i2b(event.getArg1()), (InetAddress) event.getData());
                break;

            case 4161: {
                boolean isConnected = Booleans.i2b(event.getArg1());
                // The arg1 flag is passed on as the limited-network switch.
                saveNetworkLimits(isConnected);
                break;
            }
            case 3085:
                callEngine.setKeypad((String) event.getData());
                break;
            case 3067:
                handleContentState(event);
                break;
            case 4125:
                callEngine.setFeatureFlag(event.getArg1());
                break;
            case 3100:
                callEngine.setCallFlag(Booleans.i2b(event.getArg1()));
                break;

            default:
                L.d("CallModule", "unHandle msg = " + type);
        }
    }

    /**
     * Posts 3098 for the idle state and 3097 for the receiving state, logs any other state, and in
     * every case then forwards the info to the content handler.
     */
    private void handleContentState(BusEvent event) {
        ContentStateInfo contentStateInfo = (ContentStateInfo) event.getData();
        if ("CONTENT_STATE_IDLE".equals(contentStateInfo.getState())) {
            L.i("CallModule", "on content share stop");
            eventBus.post(BusEvent.of(3098));
        } else if ("CONTENT_STATE_RECEIVING".equals(contentStateInfo.getState())) {
            L.i("CallModule", "on receiving content");
            eventBus.post(BusEvent.of(3097));
        } else {
            L.i("CallModule", "ignore other content state, state is " + contentStateInfo.getState());
        }
        contentHandler.onContentState(contentStateInfo);
    }

    /**
     * A fresh Provision is built from the current ConnectionModule values on each 4000 or 4006
     * event, so settings changed between events take effect on the next one.
     */
    private void provisionCall() {
        String userName = outgoingCallContext.getUserName();
        String password = outgoingCallContext.getPassword();
        long accountId = outgoingCallContext.getAccountId();
        long ownerMri = outgoingCallContext.getOwnerMri();

        Provision provision = new Provision(userName, password, accountId, ownerMri);
        provision.setDeviceType(outgoingCallContext.getDeviceType());
        provision.setMaxFrameRateTx(outgoingCallContext.getMaxFrameRateTx());
        provision.setMaxResolutionTx(outgoingCallContext.getMaxResolutionTx());
        provision.setMaxFrameRateRx(outgoingCallContext.getMaxFrameRateRx());
        provision.setMaxResolutionRx(outgoingCallContext.getMaxResolutionRx());
        provision.setEnableIce(outgoingCallContext.isIceEnabled());
        provision.setEnableOpus(outgoingCallContext.isOpusEnabled());
        provision.setEnableMulti720P(outgoingCallContext.isMulti720PEnabled());

        callEngine.setProvision(provision);
    }

    /**
     * Up and down limits are always equal: true gives 500 * 1024 = 512000 for both, false gives
     * 10000 * 1024 = 10240000, sent to the engine as a two-key JSON object.
     */
    private void saveNetworkLimits(boolean isLimited) {
        L.i("CallModule", "save net=" + isLimited);
        Map<String, Object> config = new HashMap<>(2);
        if (isLimited) {
            config.put("KEY_DBA_UP_LINK_LIMIT", 500 * 1024L);
            config.put("KEY_DBA_DOWN_LINK_LIMIT", 500 * 1024L);
        } else {
            config.put("KEY_DBA_UP_LINK_LIMIT", 10000 * 1024L);
            config.put("KEY_DBA_DOWN_LINK_LIMIT", 10000 * 1024L);
        }
        callEngine.setNetConfig(JsonUtil.toJson(config));
    }

    /**
     * Reached from SparseArrayConsumer on the io scheduler; statistics are dropped while no
     * listener is set.
     */
    public void onStats(SparseArray<CallInfo2> stats) {
        if (null != statsListener) {
            statsListener.onStats(stats);
        }
    }

    /**
     * call back for content bitmap.
     */
    @Override
    public void onContentBitmapReady(ContentFrame content, Bitmap[][] bitmapMatrix) {
        // The decoder must take the new frame first, because getContent on the next line supplies
        // the data posted as event 3099.
        contentDecoder.setFrame(content, bitmapMatrix);
        eventBus.post(
                BusEvent.ofData(3099, contentDecoder.getContent()));
        L.i(CallModule.class.getSimpleName(), "on content bitmap ready, frame is  " + content.toString());
        // The length is the outer dimension of the bitmap matrix.
        L.i(CallModule.class.getSimpleName(), "bit map matrix size is " + bitmapMatrix.length);
    }

    @Override
    public void onProcessorEvent() {
        // no op
    }

    /**
     * Checks run in order and the first matching branch wins, e.g. a conference invite during a
     * connected call never reaches the busy check; a plain call (arg2 false) with strangers
     * allowed, no active call and no sessions falls through to notifyIncomingCall.
     */
    private void handleIncomingCall(BusEvent event) {
        if (null == event) {
            return;
        }
        int i = event.getArg1();
        boolean isConferenceInvite = Booleans.i2b(event.getArg2());
        final CallInfo callInfo = (CallInfo) event.getData();
        String deviceAt = callInfo.getRemoteURI();
        // Every incoming event is first handed to answerCall through callThread's looper, so the
        // engine adds an incoming session before any of the checks below accept, reject or surface
        // the call.
        Observable.just(event)
          .observeOn(AndroidSchedulers.from(callThread.getLooper()))
          .subscribe(CallAnswerConsumer.create(this));
        L.e("CallModule", "on incoming call info == " + callInfo);
        boolean checkContact;
        boolean checkPrivcacy;
        boolean allowStranger = outgoingCallContext.isStrangerAllowed();
        boolean isObserverCall = "CallMode_Observed".equals(callInfo.getCallMode());
        boolean hasObserverPermission = false;
        boolean isContentOnly = "CallMode_ContentOnly".equals(callInfo.getCallMode());
        AtPair atPair = new AtPair(deviceAt);
        UserProfile contact = null;
        UserDevice dev = null;
        checkContact = null != contact || null != dev;
        checkPrivcacy = (null != contact && contact.privacy) || (null != dev && dev.privacy);
        if (null != contact && contact.hasObserverPermission){ //拥有观察权限
            hasObserverPermission = true;
        }

        // Two separate engine checks: a connected call only changes how conference invites are
        // treated, while an active call rejects everything quietly.
        boolean isAlreadyIncall = callEngine.isAnyCallConnected();
        boolean isOutgoingMode = callEngine.hasActiveCall();
        L.i("CallModule", "handleIncomingCallCheckResult status, callIndex:" + i +  ", isConferenceInvite:" + isConferenceInvite +
                ", checkContact:"+checkContact+  ", checkPrivcacy:" + checkPrivcacy +
                ", isOutgoingMode:" + isOutgoingMode +
                ", allowStranger:" + allowStranger +
                ", isObserverCall:" + isObserverCall +
                ", isAlreadyIncall:" + isAlreadyIncall +
                ", CallMode:" + callInfo.getCallMode());


        // An active call gets a quiet busy reject, and the checks below do not run.
        if (isOutgoingMode) {
            // Quiet busy goes through rejectBusyQuiet, which uses dropCall, unlike the later busy
            // branch that uses autoDropCall.
            Observable.just(event.getArg1())
            .observeOn(AndroidSchedulers.from(callThread.getLooper()))
            .subscribe(InCallBusyConsumer.create(this));
            L.i("CallModule", "handleIncomingCallCheckResult drop call because of isOutgoingMode.");
            return;
        }

        if (isConferenceInvite && isAlreadyIncall) {
            // A conference invite is surfaced only for a known contact or when strangers are
            // allowed; otherwise it is dropped with an authentication error on callThread.
            if (checkContact||allowStranger) {
                notifyIncomingCall(i, callInfo, isConferenceInvite);
            } else {
                Observable.just(event.getArg1())
                        .observeOn(AndroidSchedulers.from(callThread.getLooper()))
                        .subscribe(ConferenceAuthErrorConsumer.create(this));
                L.i("CallModule", "handleIncomingCallCheckResult drop  conference invite call, because of Authentication Error. check result:" + checkContact +
                        ", CallMode:" + callInfo.getCallMode());
            }
        } else if (inConference && checkContact && checkPrivcacy) {
            if (!isObserverCall) {
                showConferenceActivity(i);
            }
            Observable.just(event)
                    .observeOn(AndroidSchedulers.from(callThread.getLooper()))
                    .subscribe(CallAcceptConsumer.create(this));
            L.i("CallModule", "handleIncomingCallCheckResult drop call because of isOutgoingMode.");

        } else if ((!checkContact && !allowStranger) ||
                (checkContact && !checkPrivcacy && isObserverCall)) {
            Observable.just(event.getArg1())
            .observeOn(AndroidSchedulers.from(callThread.getLooper()))
            .subscribe(AuthErrorConsumer.create(this));
            L.i("CallModule", "handleIncomingCallCheckResult drop call because of Authentication Error. check result:"+checkContact+
                            ", CallMode:" + callInfo.getCallMode());
        } else if (callEngine.hasSessions()) {
            Observable.just(event.getArg1())
            .observeOn(AndroidSchedulers.from(callThread.getLooper()))
            .subscribe(BusyConsumer.create(this));
            L.i("CallModule", "handleIncomingCall drop call because is in call");
        } else {
            notifyIncomingCall(i, callInfo, isConferenceInvite);
        }
    }

    /**
     * The posted 3094 event puts the conference flag in arg1 and the call index in arg2, the
     * reverse of the incoming event's layout.
     */
    private void notifyIncomingCall(int i, CallInfo callInfo, boolean isConferenceInvite) {
        eventBus.post(
                BusEvent.ofArgs(3094,Booleans.b2i(isConferenceInvite),i,callInfo));
    }

    /**
     * Accepting records i as currentCallIndex before the engine accepts; rejecting drops with the
     * reason text "busy" in lower case, unlike the reject methods below.
     */
    private void answerOrReject(CallInfo callInfo, int i, boolean b) {
        if (b) {
            currentCallIndex = i;
            callEngine.acceptCall(i, callInfo);
        } else {
            callEngine.dropCall(i, "busy");
        }
    }

    /**
     * Does nothing but log when no ConferenceListener is set.
     */
    private void showConferenceActivity(int i) {
        L.i("CallModule", "showConferenceActivity for " + i);
        if (null != conferenceListener) {
            conferenceListener.showConference(i);
        }
    }

    /**
     *
     * @return true when call thread guard is needed.
     */
    public boolean isNotCallThread() {
        // Compares identities, so it returns false only on the thread behind callThread's looper.
        return Thread.currentThread() != callThread.getLooper().getThread();
    }

    public void sendAudioState(boolean mute, boolean immute) {
        // Targets currentCallIndex, so it affects the most recently made or accepted call.
        callEngine.requestMediaMute(currentCallIndex, mute, immute, "MeidaType_Audio");
    }

    //// 以下方法只能在CallModuleThread中执行
    void rejectBusy(Integer callIndex) throws Exception {
        // Reached from BusyConsumer; unlike rejectBusyQuiet it drops through autoDropCall.
        callEngine.autoDropCall(callIndex, "BUSY");
    }

    /**
     * Reached from AuthErrorConsumer for rejected direct calls.
     */
    void rejectAuthError(Integer callIndex) throws Exception {
        callEngine.dropCall(callIndex, "AUTHENTICATION_ERROR");
    }

    void acceptCall(BusEvent event) throws Exception {
        // Takes the call index from arg1 and, unlike answerOrReject, leaves currentCallIndex
        // unchanged.
        callEngine.acceptCall(event.getArg1(), (CallInfo) event.getData());
    }

    void rejectAuthErrorQuiet(Integer callIndex) throws Exception {
        // Reached from ConferenceAuthErrorConsumer and makes the same dropCall as rejectAuthError.
        callEngine.dropCall(callIndex, "AUTHENTICATION_ERROR");
    }

    void rejectBusyQuiet(Integer callIndex) throws Exception {
        // Reached from InCallBusyConsumer while a call is active; uses dropCall with "BUSY" rather
        // than autoDropCall.
        callEngine.dropCall(callIndex, "BUSY");
    }

    final void answerCall(BusEvent event) throws Exception {
        // Reached from CallAnswerConsumer for every incoming-call event, before the decision
        // branches.
        callEngine.addIncomingSession(event.getArg1(), (CallInfo) event.getData());
    }

}
