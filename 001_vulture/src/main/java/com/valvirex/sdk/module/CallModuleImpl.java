/*
 * Bridges an internal message bus to a call processor. It listens for a fixed set of message
 * codes, handles them on a dedicated high-priority handler thread, and turns them into processor
 * calls such as dialing, answering, dropping, muting or updating provisioning. Incoming calls go
 * through handleIncomingCall, which queues the session and then answers the call, offers it to the
 * UI with a sticky message, or drops it with a reason. currentCallIndex is shared state: dialing
 * or answering sets it, and later drop, mute and mode-change messages read it. Content-sharing
 * state and rendered content bitmaps are reported back onto the bus as sticky messages.
 */
package com.valvirex.sdk.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.NetworkState;
import android.util.SparseArray;
import android.util.ThreadedHandler;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.module.call.data.RemoteUri;
import com.valvirex.msg.Msg;
import com.valvirex.msg.Rxbus;
import com.valvirex.sdk.module.config.PushConfig;
import com.valvirex.sdk.module.content.ContentFrame;
import com.valvirex.sdk.module.content.ContentFrameHolder;
import com.valvirex.sdk.module.content.ContentModule;
import com.valvirex.sdk.module.data.BaseUriInfo;
import com.valvirex.sdk.module.data.UserDevice;
import com.valvirex.sdk.module.data.UserProfile;
import com.valvirex.sdk.navigation.ConferenceNavigator;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.HandlerScheduler;
import rx.schedulers.Schedulers;

import vulture.module.call.CallModuleProcessor;
import vulture.module.call.ThreadValidator;
import vulture.module.call.sdk.CallSdkJniListener;

public class CallModuleImpl implements ContentModule.ModuleListener, CallModuleProcessor.Callback {
    private Context context;
    private final PushConfig callConfig;
    protected CallSdkJniListener jniListener;

    private CallModuleProcessor processor;
    private boolean threadValidationEnabled;
    /**
     * Owns the call thread; SDK setup and the deferred incoming-call steps are posted to its
     * looper.
     */
    private ThreadedHandler handler;

    /**
     * 为true且联系人与隐私检查均通过时，直接接听呼叫
     */
    private boolean incomingAllowed = false;

    private final HandlerScheduler scheduler;

    private Rxbus rxBus;
    /**
     * 用于打开通话界面
     */
    @Inject
    ConferenceNavigator conferenceNavigator;
    /**
     * Index of the call most recently dialed or answered. Messages that act on the current call
     * use it and carry no index of their own.
     */
    private int currentCallIndex;
    private ContentModule contentModule;
    private CallListener callListener;

    public void setBandwidth(long bandwidth) {
        contentModule.setBandwidth(bandwidth);
    }

    public void setCallListener(CallListener listener) {
        this.callListener = listener;
    }

    public String getStatisticsInfo() {

        return processor.getStatisticsInfo();
    }

    public void setConferenceNavigator(ConferenceNavigator conferenceNavigator) {
        this.conferenceNavigator = conferenceNavigator;
    }

    public void setThreadValidationEnabled(boolean threadValidationEnabled) {
        this.threadValidationEnabled = threadValidationEnabled;
    }

    @Inject
    public CallModuleImpl(Context context, Rxbus rxBus, PushConfig callConfig) {
        this.context = context;
        this.callConfig = callConfig;
        this.rxBus = rxBus;
        // The handler is created before the processor and listeners so that the JNI listener and
        // the bus scheduler can both be bound to it.
        handler = ThreadedHandler.create("CallModuleThread", Thread.MAX_PRIORITY);

        ThreadValidator threadValidator = threadValidationEnabled ? this::isNotCallThread : null;
        processor = new CallModuleProcessor(context, rxBus, threadValidator, callConfig, this);

        contentModule = new ContentModule(this);
        jniListener = new CallSdkJniListener(handler, processor, rxBus);
        contentFrameHolder = new ContentFrameHolder();
        scheduler = HandlerScheduler.from(handler);
        // Hands the bus the handler-backed scheduler along with the codes, which ties message
        // delivery to the call thread.
        rxBus.register(getHandledMessageTypes(), this::handleMessage, scheduler);

        // SDK and audio setup is posted rather than run inline, so it happens on the call thread
        // after the constructor returns.
        handler.post(this::initSdkAndAudio);
    }

    @NonNull
    public static Integer[] getHandledMessageTypes() {
        // A new case in handleMessage also needs its code added here, since these are the codes
        // the bus is registered with.
        return new Integer[] { 1000, 2000, 2005, 3000, 3003, 3059, 3067, 3078, 3080, 3081, 3082, 3083, 3085, 3091,
                3095, 3096, 4000, 4005, 4006, 4125, 5000 };
    }

    /**
     * Dispatches on the message code. The default branch sits mid-switch but still catches only
     * unlisted codes, and code 3081 is accepted with no action.
     */
    public void handleMessage(Msg msg) {
        switch (msg.what()) {
        case 1000:
            processor.onNetworkStateChanged((NetworkState) msg.obj());
            break;
        case 2000:
            processor.onPushStateChanged(Booleans.i2b(msg.arg1()),
                    msg.obj() != null ? (InetAddress) msg.obj() : null);
            break;
        case 2005:
            processor.onSignaling(msg.obj().toString());
            break;
        case 3000:
            Map<String, String> callParams = new HashMap<>();
            String addr = (String) msg.obj();
            String callerId = callConfig.getCallerNumber();
            // Strips everything up to the first '-' from the configured caller number. For
            // "x-123", indexOf gives 1, so the substring starts at 2 and yields "123". With no
            // '-', indexOf gives -1, the start is 0, and the whole number is kept.
            int prefixIndex = callerId.indexOf("-") + 1;
            L.i(TAG, "caller number is " + callConfig.getCallerNumber());
            callParams.put("caller_number", callerId.substring(prefixIndex));

            // The returned index becomes the current call for later drop, mute and mode messages.
            this.currentCallIndex = processor.makeCall(addr, JsonUtil.toJson(callParams));
            break;
        case 3003:
        case 3059:
            handleIncomingCall(msg);
            break;
        default:
            L.d(TAG, "unHandle msg = " + msg.what());
            break;
        case 3085:
            processor.dropCurrentCall((String) msg.obj());
            break;
        case 3082:
            // Targets the stored current index, so it acts on whichever call was last dialed or
            // answered.
            processor.dropCall(currentCallIndex, (String) msg.obj());
            break;
        case 5000:
            processor.requestMediaMute(currentCallIndex, Booleans.i2b(msg.arg1()), (String) msg.obj());
            break;
        case 3083:
            showConferenceActivity(msg.arg1());
            break;
        case 3091:
            processor.changeCallModule(currentCallIndex, Booleans.i2b(msg.arg1()));
            break;
        case 4125:
            processor.setAudioFlowControl(msg.arg1());
            break;
        case 4005:
            processor.onUnbind();
            break;
        case 3095:
            answerOrDropCall((CallInfo) msg.obj(), msg.arg1(), Booleans.i2b(msg.arg2()));
            break;
        case 3096:
            processor.setLayoutForceTarget(msg.arg1());
            break;
        case 4000:
        case 4006:
            updateProvision();
            break;
        case 3078:
            processor.setContentSupport(Booleans.i2b(msg.arg1()));
            break;
        case 3067:
            handleContentState(msg);
            break;
        case 3080:
            // The observer-change callback is moved onto the io scheduler, so the listener runs
            // off the call thread.
            Observable.just((SparseArray<CallSession>) msg.obj())
                    .observeOn(Schedulers.io())
                    .subscribe(this::handleObserverChanged);
            break;
        case 3081:
            break;
        }
    }

    /**
     * Idle and receiving states are each announced with their own sticky message. Every state,
     * including the ignored ones, is still forwarded to the content module afterwards.
     */
    private void handleContentState(Msg msg) {
        ContentStateInfo stateInfo = (ContentStateInfo) msg.obj();
        if ("CONTENT_STATE_IDLE".equals(stateInfo.getState())) {
            L.i(TAG, "on content share stop");
            rxBus.postSticky(Msg.obtain(3098));
        } else if ("CONTENT_STATE_RECEIVING".equals(stateInfo.getState())) {
            L.i(TAG, "on receiving content");
            rxBus.postSticky(Msg.obtain(3097));
        } else {
            L.i(TAG, "ignore other content state, state is " + stateInfo.getState());
        }
        contentModule.onContentStateChanged(stateInfo);
    }

    /*
     * 服务器更新，获取最新的Provisioning 信息。
     */
    private void updateProvision() {
        // Rebuilds provisioning from the current config each time either provisioning code
        // arrives, then hands it to the processor.
        String account = callConfig.getAccount();
        String password = callConfig.getPassword();
        long tenantId = callConfig.getTenantId();
        long appId = callConfig.getAppId();
        Provision provisionInfo = new Provision(account, password, tenantId, appId);
        provisionInfo.setDeviceType(callConfig.getDeviceType());
        L.i(TAG, "updateProvision, device model:" + Build.MODEL);
        provisionInfo.setMaxFrameRateTx(callConfig.getMaxFrameRateTx());
        provisionInfo.setMaxResolutionTx(callConfig.getMaxResolutionTx());
        provisionInfo.setMaxFrameRateRx(callConfig.getMaxFrameRateRx());
        provisionInfo.setMaxResolutionRx(callConfig.getMaxResolutionRx());
        // Device-specific limits are applied after the config values are set.
        if (TextUtils.equals(Build.MODEL, "B860AV1.1")) {
            provisionInfo.setMaxResolutionTx("640_360");
            provisionInfo.setMaxRecvVideo(1);
        }
        provisionInfo.setEnableIce(callConfig.isEnableIce());
        provisionInfo.setEnableOpus(callConfig.isEnableOpus());
        provisionInfo.setEnableMulti720P(callConfig.isEnableMulti720P());
        processor.onProvisionChanged(provisionInfo);
    }

    @Override
    public void handleObserverChanged(SparseArray<CallSession> data) {
        if (callListener != null) {
            callListener.onObserverChanged(data);
        }
    }

    @Override
    public Drawable getContactAvatar(String remoteURI) {
        context.getResources();
        BaseUriInfo userProfile = null;
        String userName = null;
        if (userProfile != null) {
            userName = userProfile.displayName;
        }
        return null;
    }

    private ContentFrameHolder contentFrameHolder;

    @Override
    public void onContentBitmapReady(ContentFrame contentFrame, Bitmap[][] contentBitmap) {
        // The holder is updated first, so the sticky message carries the holder's set after this
        // frame is applied.
        contentFrameHolder.update(contentFrame, contentBitmap);
        rxBus.postSticky(Msg.obtain(3099, contentFrameHolder.getContentSet()));
        L.i(TAG, "on content bitmap ready, frame is  "+contentFrame.toString());
        L.i(TAG, "bit map matrix size is "+contentBitmap.length);
    }

    @Override
    public void onCallbackReady() {
    }

    /**
     * Decides an incoming call in priority order. While dialing out, it refuses the call as busy.
     * For a conference invite during a mutual call, it offers the call unless the caller is
     * neither a contact nor allowed as a stranger. When auto-answer is on and the contact and
     * privacy checks pass, it answers directly. If the caller passes the stranger and observer
     * rules, it offers the call, or drops it as busy when already in a call. Otherwise it drops
     * the call with an authentication error. Each processor action is posted to the call thread
     * rather than run inline.
     */
    private void handleIncomingCall(Msg msg) {
        if (msg == null) {
            return;
        }
        int callIndex = msg.arg1();
        boolean isInvited = Booleans.i2b(msg.arg2());

        CallInfo cmd = (CallInfo) msg.obj();
        String remoteURI = cmd.getRemoteURI();
        // The session is queued on the call handler before any answer or drop is queued, and the
        // handler runs its posts in order, so the processor learns of the call before acting on
        // it.
        rx.Observable.just(msg).observeOn(HandlerScheduler.from(handler)).subscribe(this::addIncomingCallSession);
        L.e(TAG, "on incoming call info == " + cmd);
        RemoteUri remoteUri = new RemoteUri(remoteURI);
        boolean checkContact = false;
        boolean checkPrivcacy = false;
        boolean checkPermission = false;
        UserProfile counterpartUser = null;
        UserDevice counterpartDevice = null;

        checkContact = counterpartUser != null || counterpartDevice != null;
        checkPrivcacy = (counterpartUser != null && counterpartUser.privacy)
                || (counterpartDevice != null && counterpartDevice.privacy);
        checkPermission = counterpartUser != null && counterpartUser.hasObserverPermission;

        boolean isInMutualCall = processor.isInMutualCall();
        boolean isOutgoingMode = processor.isOutgoing();
        boolean allowStranger = callConfig.isAllowStranger();
        boolean isObserverCall = "CallMode_Observed".equals(cmd.getCallMode());
        boolean isContentOnly = "CallMode_ContentOnly".equals(cmd.getCallMode());
        L.i(TAG, "handleIncomingCallCheckResult status, callIndex:" + callIndex
                + ", isConferenceInvite:" + isInvited + ", checkContact:" + checkContact
                + ", checkPrivcacy:" + checkPrivcacy + ", isOutgoingMode:" + isOutgoingMode
                + ", allowStranger:" + allowStranger + ", isObserverCall:" + isObserverCall + ", isAlreadyIncall:"
                + isInMutualCall + ", CallMode:" + cmd.getCallMode());

        // This refusal returns. The checks below do not run for the same call.
        if (isOutgoingMode) {
            rx.Observable.just(msg.arg1()).observeOn(HandlerScheduler.from(handler)).subscribe(this::autoRefuseCall);
            L.i(TAG, "handleIncomingCallCheckResult drop call because of isOutgoingMode.");
            return;
        }

        if (isInvited && isInMutualCall) {
            if (!checkContact && !allowStranger) {
                rx.Observable.just(msg.arg1()).observeOn(HandlerScheduler.from(handler))
                        .subscribe(this::dropOnAuthErrorInvite);
                L.i(TAG,
                        "handleIncomingCallCheckResult drop  conference invite call, because of Authentication Error. check result:"
                                + checkContact + ", CallMode:" + cmd.getCallMode());
            } else {
                postIncomingCall(callIndex, cmd, isInvited);
            }
            return;
        }

        if (incomingAllowed && checkContact && checkPrivcacy) {
            if (!isObserverCall) {
                showConferenceActivity(callIndex);
            }

            rx.Observable.just(msg).observeOn(HandlerScheduler.from(handler)).subscribe(this::answerCall);
            L.i(TAG, "handleIncomingCallCheckResult drop call because of isOutgoingMode.");
        } else if ((checkContact || allowStranger) && (!checkContact || checkPrivcacy || !isObserverCall)) {
            if (processor.isInCall()) {
                rx.Observable.just(msg.arg1()).observeOn(HandlerScheduler.from(handler)).subscribe(this::dropWhenBusy);
                L.i(TAG, "handleIncomingCall drop call because is in call");
            } else {
                postIncomingCall(callIndex, cmd, isInvited);
            }
        } else {
            rx.Observable.just(msg.arg1()).observeOn(HandlerScheduler.from(handler)).subscribe(this::dropOnAuthError);
            L.i(TAG, "handleIncomingCallCheckResult drop call because of Authentication Error. check result:"
                    + checkContact + ", CallMode:" + cmd.getCallMode());
        }
    }

    private void postIncomingCall(int callIndex, CallInfo cmd, boolean isInvited) {
        // Packs the invite flag as arg1 and the call index as arg2, the reverse of the incoming
        // message layout.
        Msg msg = Msg.obtain(3094, Booleans.b2i(isInvited), callIndex, cmd);
        rxBus.postSticky(msg);
    }

    /**
     * Answering records the index as the current call. Declining drops it with the reason "busy"
     * and leaves the current index unchanged.
     */
    private void answerOrDropCall(CallInfo cmd, int callIndex, boolean answer) {
        if (answer) {
            this.currentCallIndex = callIndex;
            processor.answerCall(callIndex, cmd);
        } else {
            processor.dropCall(callIndex, "busy");
        }

    }

    private void showConferenceActivity(int callIndex) {
        L.i(TAG, "showConferenceActivity for " + callIndex);
        // Without a navigator the request is only logged.
        if (conferenceNavigator != null)
            conferenceNavigator.showConferenceActivity(callIndex);
    }

    private static final String TAG = "CallModule";

    /**
     * Compares the running thread with the looper thread of the call handler; true means the
     * caller is off the call thread.
     */
    public boolean isNotCallThread() {
        return Thread.currentThread() != handler.getLooper().getThread();
    }

    /**
     * The index-taking helpers below receive the boxed value emitted by the posted observables and
     * pass a fixed reason string to the processor.
     */
    private void autoRefuseCall(Integer callIndex) {
        processor.autoRefuseCall(callIndex, "BUSY");
    }

    private void dropOnAuthError(Integer callIndex) {
        processor.dropCall(callIndex, "AUTHENTICATION_ERROR");
    }

    private void answerCall(Msg msg) {
        processor.answerCall(msg.arg1(), (CallInfo) msg.obj());
    }

    private void dropOnAuthErrorInvite(Integer callIndex) {
        processor.dropCall(callIndex, "AUTHENTICATION_ERROR");
    }

    private void dropWhenBusy(Integer callIndex) {
        processor.dropCall(callIndex, "BUSY");
    }

    final void addIncomingCallSession(Msg s) {
        processor.addIncomingCallSession(s.arg1(), (CallInfo) s.obj());
    }

    /**
     * SDK init runs before audio module init; the constructor posts this once.
     */
    final void initSdkAndAudio() {
        processor.initSdk();
        processor.initAudioModule();
    }
}
