/*
 * Bridges the RxBus and CallProcessor. The constructor starts a looper thread and subscribes to a
 * fixed set of message codes on it. handleMessage2 then sends each message to a CallProcessor
 * call, to a provision or network-limit update built from ConfigStore, or to incoming-call
 * handling. Results go back out as sticky bus messages (incoming calls, content state, content
 * bitmaps) or through CallInfoListener. currentCallIndex is shared state: starting an outgoing
 * call or accepting an incoming one sets it, and the drop, mode, recording and mute messages act
 * on it. The public methods outside the message path call CallProcessor directly on the caller's
 * thread.
 */
package com.valvirex.sdk.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.log.L;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSessionInfo;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.rxbus.CallMessage;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.callback.ShowConferenceListener;
import com.valvirex.sdk.module.config.ConfigStore;
import com.valvirex.sdk.module.content.ContentBitmapCache;
import com.valvirex.sdk.module.content.ContentFrame;
import com.valvirex.sdk.module.content.ContentProcessor;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.sdk.otf.CustomLayout;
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

import vulture.module.call.CallProcessor;
import vulture.module.call.ThreadGuard;
import vulture.module.call.sdk.CallSdkJniListener;

/**
 * CallModule，在自己的looper线程上处理订阅的呼叫消息，并转交给 {@link CallProcessor}。
 */
public class CallModule implements ContentProcessor.ContentListener, CallProcessor.ProcessorListener {

    private final static String TAG = "CallModule";

    private Context context;
    private android.util.ThreadedHandler looperThread;
    private RxBus messageBus;
    protected CallSdkJniListener sdkListener;
    /**
     * Package-private so the consumer classes in this package can call it directly.
     */
    CallProcessor callEngine;
    private ContentProcessor contentListener;

    private ContentBitmapCache contentBitmapCache;
    private CallInfoListener callInfoListener;

    private final ConfigStore callConfig;
    /**
     * 当前呼叫索引
     */
    private int currentCallIndex;
    /**
     * Used for the bus subscription, so handleMessage2 always runs on the looper thread.
     */
    private final Scheduler scheduler;
    private boolean mediaRunning = false;

    @Inject
    ShowConferenceListener conferenceLauncher;

    private boolean threadGuardEnabled;

    /**
     * 创建呼叫线程、CallProcessor、ContentProcessor、CallSdkJniListener 和 ContentBitmapCache，
     * 并在呼叫线程上订阅 {@link #handleDownloadFailure()} 中的消息。
     * @param context 上下文
     * @param messageBus rx总线
     * @param callConfig 呼叫配置
     */
    @Inject
    public CallModule(Context context, RxBus messageBus, ConfigStore callConfig) {
        this.context = context;
        this.callConfig = callConfig;
        this.messageBus = messageBus;

        // The thread must exist before the CallSdkJniListener and the scheduler below are built
        // from it.
        looperThread = android.util.ThreadedHandler.create("CallModuleThread",10);

        ThreadGuard callThreadGuard = null;

        if (threadGuardEnabled) {
            callThreadGuard = CallThreadGuard.create(this);
        }

        // CallProcessor is built before CallSdkJniListener because the listener takes it. This
        // module is passed in as well, as the CallProcessor.ProcessorListener it implements.
        callEngine = new CallProcessor(context, messageBus, callThreadGuard, callConfig, this);
        contentListener = new ContentProcessor(this);
        sdkListener = new CallSdkJniListener(looperThread, callEngine, messageBus);
        contentBitmapCache = new ContentBitmapCache();

        scheduler = AndroidSchedulers.from(looperThread.getLooper());

        // From here on, each subscribed code reaches handleMessage2 on the looper thread. The
        // layout and audio settings are applied after the subscription is in place.
        messageBus.subscribe(handleDownloadFailure(), CallMessageConsumer.create(this), scheduler);
        callEngine.applyLayoutConfig();
        callEngine.applyAudioFeature();
    }

    public void setUserId(long userId) {
        contentListener.setUserId(userId);
    }

    public void setCallInfoListener(CallInfoListener callInfoListener) {
        this.callInfoListener = callInfoListener;
    }

    public NewStatisticsInfo stopCrx() {
        return this.callEngine.getStatisticsInfo();
    }

    public Map<String, Object> requestContent() {
        return this.callEngine.getStatistics();
    }

    /**
     * Returns CallProcessor's isMuted result unchanged.
     */
    public boolean postDownloadFailure() {
        return this.callEngine.isMuted();
    }

    public void setMicMuted(boolean enabled) {
        this.callEngine.setMuted(enabled);
    }

    public void setConferenceLauncher(ShowConferenceListener conferenceLauncher) {
        this.conferenceLauncher = conferenceLauncher;
    }

    public void setThreadGuardEnabled(boolean threadGuardEnabled) {
        this.threadGuardEnabled = threadGuardEnabled;
    }

    /**
     * 本模块订阅的消息类型
     */
    @NonNull
    public static Integer[] handleDownloadFailure() {
        // Only the codes in this array are delivered to handleMessage2 by the constructor's
        // subscription.
        return new Integer[] {
                1000, 2000, 2005, 3000, 3003, 3059, 3067, 3078, 3080, 3110, 3111, 3081, 3082, 3083, 3085,
                3091, 3095, 3096, 3100, 4000, 4005, 4036, 4006, 4125, 4161, 5000, 3044
        };
    }

    /**
     * 处理订阅的呼叫消息。
     * @param msg {@link CallMessage}
     */
    public void handleMessage2(CallMessage msg) {
        // msg must be non-null, because getWhat is called on it before the switch.
        L.i(TAG, "handleMessage msg.what=" + msg.getWhat());
        int what = msg.getWhat();
        switch (what) {
            case 1000:
                callEngine.setLocalAddress((android.util.NetworkState) msg.getObj());
                break;
            case 2000:
                // A missing obj passes a null address; otherwise obj must be an InetAddress.
                callEngine.updatePushState(Booleans.i2b(msg.getArg1()),
                        msg.getObj() != null ? (InetAddress) msg.getObj() : null);
                break;
            case 2005:
                // obj must be non-null, because toString is called on it.
                callEngine.notifyCallMessage(msg.getObj().toString());
                break;
            case 3000: {
                Map<String, String> extra = new HashMap<>();
                String remoteUri1 = (String) msg.getObj();
                String callerNumber = callConfig.getDeviceNumber();
                // Keeps the part after the first "-". For "12-3456", indexOf gives 2, so the
                // substring starts at 3 and yields "3456". With no "-", indexOf gives -1, the
                // start is 0, and the whole number is kept. getDeviceNumber must not return null.
                int prefixPosition = callerNumber.indexOf("-") + 1;
                L.i(TAG, "caller number is "+callConfig.getDeviceNumber());
                extra.put("caller_number", callerNumber.substring(prefixPosition));
                // The index returned by startCall becomes the current call, which later drop,
                // mode, recording and mute messages act on.
                currentCallIndex = callEngine.startCall(remoteUri1, JsonUtil.toJson(extra));
                break;
            }
            case 3003:
            case 3059:
                // Both codes go through the same incoming-call handling.
                handleIncomingCall(msg);
                break;
            case 3113:
                callEngine.sendDtmf(currentCallIndex, (String) msg.getObj(), (String) msg.getObj());
                // falls through to 3044
            case 3044:
                // arg1 is the call index, obj the FECC command and arg2 the factor, the same order
                // sendFarEndControl uses.
                callEngine.sendFeccCommand(msg.getArg1(), (FECCCommand) msg.getObj(), msg.getArg2());
                break;
            case 3067:
                handleContentState(msg);
                break;
            case 3078:
                callEngine.setContentSupported(Booleans.i2b(msg.getArg1()));
                break;
            case 3080:
                // The update is delivered on an io thread, so onCallInfoUpdate and the
                // CallInfoListener run there, not on the looper thread.
                Observable.just((SparseArray) msg.getObj()).observeOn(Schedulers.io()).subscribe(SparseArrayConsumer.create(this));
                break;
            case 3081:
                // Subscribed, but no action is taken.
                break;
            case 3082:
                // Drops the current call rather than one named in the message; obj is passed as
                // the drop reason, as "busy" is in acceptOrRejectCall.
                callEngine.dropCallByUser(currentCallIndex, (String) msg.getObj());
                break;
            case 3083:
                // arg1 is the call index handed to the conference launcher.
                removeMessages(msg.getArg1());
                break;
            case 3085:
                String reason1 = (String) msg.getObj();
                // Drops every call, not only the current one.
                callEngine.dropAllCalls(reason1);
                break;
            case 3091:
                callEngine.switchCallMode(currentCallIndex, Booleans.i2b(msg.getArg1()));
                break;
            case 3095:
                // obj is the CallInfo, arg1 the call index, and arg2 decides between accepting and
                // rejecting.
                acceptOrRejectCall((CallInfo) msg.getObj(), msg.getArg1(), Booleans.i2b(msg.getArg2()));
                break;
            case 3096:
                callEngine.forceLayoutTarget(msg.getArg1());
                break;
            case 3100:
                callEngine.switchSpeakerOnMode(Booleans.i2b(msg.getArg1()));
                break;
            case 3110:
                L.i(TAG, "user drop callModule index == "+currentCallIndex+"remoteUri=="+(String) msg.getObj());
                // Acts on the current call index; obj is the record key.
                callEngine.startRecording(currentCallIndex, (String) msg.getObj());
                L.i(TAG, "user drop callModule index == "+currentCallIndex+"remoteUri=="+(String) msg.getObj());
                break;
            case 3111:
                String recordKey = (String) msg.getObj();
                callEngine.stopRecording(currentCallIndex, recordKey);
                break;
            case 4000:
                // Codes 4000, 4006 and 4036 all rebuild the provision from the current ConfigStore
                // values.
                updateProvision();
                break;
            case 4005:
                // Uses CallProcessor's default provision instead of reading ConfigStore.
                callEngine.applyDefaultProvision();
                break;
            case 4006:
                updateProvision();
                break;
            case 4036:
                updateProvision();
                break;
            case 4125:
                // arg1 is passed through as an int, unlike the boolean flags in the other cases.
                callEngine.setNewFcEnabled(msg.getArg1());
                break;
            case 4161:
                saveNetLimits(Booleans.i2b(msg.getArg1()));
                break;
            case 5000:
                // arg1 and arg2 become the two flags and obj the media type string, the same call
                // setMediaEnabled makes with "MeidaType_Audio".
                callEngine.requestMediaMute(currentCallIndex,
                        Booleans.i2b(msg.getArg1()),
                        Booleans.i2b(msg.getArg2()),
                        (String) msg.getObj());
                break;
            default: {
                // Subscribed codes without a case are only logged at debug level.
                L.d(TAG, "unHandle msg = " + what);
                break;
            }
        }
    }

    /**
     * 处理内容共享状态，并发送粘性消息
     * @param msg 共享信息
     */
    private void handleContentState(CallMessage msg) {
        // obj must be a non-null ContentStateInfo. A null state matches neither string and is only
        // logged.
        ContentStateInfo contentStateInfo = (ContentStateInfo) msg.getObj();
        if("CONTENT_STATE_IDLE".equals(contentStateInfo.getState())) {
            L.i(TAG, "on content share stop");
            // Sticky, so a subscriber that arrives later still receives the latest content state.
            messageBus.postSticky(CallMessage.create(3098));
        } else if ("CONTENT_STATE_RECEIVING".equals(contentStateInfo.getState())) {
            L.i(TAG, "on receiving content");
            messageBus.postSticky(CallMessage.create(3097));
        } else {
            L.i(TAG, "ignore other content state, state is " + contentStateInfo.getState());
        }
        // Runs for every state, including the ones that post no bus message.
        contentListener.sendStateInfo(contentStateInfo);
    }

    private void updateProvision() {
        L.i(TAG,"updateProvision");

        // The four constructor values are read from ConfigStore in this order: device uri, display
        // name, admin id, device id.
        String deviceName = callConfig.getDeviceUri();
        String devicePurl = callConfig.getDeviceDisplayName();
        long deviceId = callConfig.getAdminId();
        long nemoId = callConfig.getDeviceId();
        Provision provision = new Provision(deviceName, devicePurl, deviceId, nemoId);
        provision.setDeviceType(callConfig.getType());

        provision.setMaxFrameRateTx(callConfig.getTxFrameRate());
        provision.setMaxResolutionTx(callConfig.getTxResolution());
        provision.setMaxFrameRateRx((callConfig.getRxFrameRate()));
        provision.setMaxResolutionRx(callConfig.getRxResolution());

        provision.setEnableIce(callConfig.isEnableIce());
        provision.setEnableOpus(callConfig.isEnableOpus());
        provision.setEnableMulti720P(callConfig.isEnableMulti720P());

        provision.setToggleCustomLayout(callConfig.isEnableCustomLayout());

        L.i(TAG,"updateProvision, userConfig:" + callConfig.getUserConfig());
        // Only whether a security key is set is logged, never the key itself.
        L.i(TAG,"updateProvision, getSecurityKey:" + (callConfig.getSecurity() == null ? "null" : "******"));
        L.i(TAG,"updateProvision, getMatrixApplicationServer:" + (callConfig.getServerConfig() == null ? "" : callConfig.getServerConfig().getMatrixApplicationServer()));

        // A missing server config gives an empty server string rather than null.
        provision.setMatrixApplicationServer(callConfig.getServerConfig() == null ? "" : callConfig.getServerConfig().getMatrixApplicationServer());
        UserConfig userConfig = callConfig.getUserConfig();
        // Without a user config, face detect, the remote SDK config and the media config keep
        // whatever Provision holds by default.
        if(userConfig != null) {
            provision.setEnableFaceDetect(userConfig.getEnableFaceDetect());
            provision.setRemoteSDKConfig(userConfig.getRemoteSDKConfig());
            provision.setMediaConfig(userConfig.getMediaConfig());
        }
        provision.setSecurityKey(callConfig.getSecurity());

        // The provision is applied in one call, after every field has been set.
        callEngine.applyProvision(provision);
    }

    /**
     * 保存网络限速量
     * @param netState
     */
    private void saveNetLimits(boolean netState) {
        L.i(TAG, "save net="+netState);
        Map<String, Object> extra = new HashMap<>(2);
        // true sets both limits to 512 * 1000 = 512000; false sets both to 2000 * 1024 * 5 =
        // 10240000. The L suffix keeps the map values as Long.
        if(netState){
            extra.put("KEY_DBA_UP_LINK_LIMIT", 512*1000L);
            extra.put("KEY_DBA_DOWN_LINK_LIMIT",512*1000L);
        } else{
            extra.put("KEY_DBA_UP_LINK_LIMIT", 2000*1024*5L);
            extra.put("KEY_DBA_DOWN_LINK_LIMIT",2000*1024*5L);
        }
        // The map is turned into a string with JsonUtil before CallProcessor receives it.
        callEngine.setNetConfig(JsonUtil.toJson(extra));
    }

    /**
     * 转发通话信息更新给 {@link CallInfoListener}
     * @param callInfos 通话信息
     */
    public void onCallInfoUpdate(SparseArray<CallSessionInfo> callInfos) {
        // Updates are dropped while no listener is set.
        if (null != callInfoListener) {
            callInfoListener.onCallInfoUpdated(callInfos);
        }
    }

    @Override
    public void onFrameReady(ContentFrame contentFrame, Bitmap[][] bitmaps) {
        // The frame is stored first, so the sticky 3099 message carries cache contents that
        // include it.
        contentBitmapCache.put(contentFrame, bitmaps);
        messageBus.postSticky(CallMessage.create(3099, contentBitmapCache.get()));
        L.i(TAG,"on content bitmap ready, frame is  " + contentFrame.toString());
        // bitmaps.length counts the rows of the bitmap matrix, not the total number of bitmaps.
        L.i(TAG,"bit map matrix size is " + bitmaps.length);
    }

    @Override
    public void onContentUnsupported() {
    }

    /**
     * 在呼叫线程上处理来电
     * @param msg 来电信息
     */
    private void handleIncomingCall(CallMessage msg) {
        if(msg == null){
            return;
        }
        final int callIndex = msg.getArg1();
        final boolean isConferenceInvite = Booleans.i2b(msg.getArg2());
        final CallInfo callInfo =  (CallInfo)msg.getObj();

        // addIncomingSession is posted to the looper queue, so it runs after this method returns.
        // The hasSessions check below therefore sees only the sessions that existed before this
        // call.
        Observable.just(msg).observeOn(AndroidSchedulers.from(looperThread.getLooper())).subscribe(IncomingCallConsumer.create(this));

        L.i(TAG,"handleIncomingCall, callInfo=" + callInfo);

        if (callEngine.hasSessions()) {
            // With a session already active, the new call is queued to be dropped as "BUSY". The
            // SDK user is told only when the caller number is set, which needs a non-null
            // callInfo.
            Observable.just(msg.getArg1()).observeOn(AndroidSchedulers.from(looperThread.getLooper())).subscribe(BusyCallConsumer.create(this));
            if(callInfo.getCallerNumber() != null)
            {
                notifyIncomingCall(callIndex,callInfo);
            }
            L.i(TAG,"handleIncomingCall, drop call because is inCall.");
            return;
        }

        // With no active session, the call goes out as a sticky 3104 message carrying the invite
        // flag, the index and the CallInfo.
        handleIncomingCallRequest(callIndex, callInfo,isConferenceInvite);
    }

    /**
     * 通知SDK用户来电信息
     * @param callIndex
     * @param callInfo
     */
    private void notifyIncomingCall(int callIndex, CallInfo callInfo)
    {
        L.i(TAG, "handleIncomingCall, callIndex=" + callIndex);
        // Sticky, so a listener that subscribes later still gets the last busy-dropped call's
        // index and CallInfo.
        messageBus.postSticky(CallMessage.create(3114, callIndex, callInfo));
    }

    private void handleIncomingCallRequest(int callIndex, CallInfo callInfo, boolean isConferenceInvite) {
        Log.i(TAG, "handleIncomingCallRequest call request is ="+callIndex+"==callInfo=="+callInfo+
                "==isConferenceInvite=="+isConferenceInvite);

        messageBus.postSticky(CallMessage.create(3104,
                Booleans.b2i(isConferenceInvite), callIndex, callInfo));
    }

    private void acceptOrRejectCall(CallInfo callInfo, int callIndex, boolean acceptCall) {
        if (acceptCall) {
            // The accepted call becomes the current one before acceptCall runs, so later messages
            // act on it.
            this.currentCallIndex = callIndex;
            callEngine.acceptCall(callIndex, callInfo);

        } else {
            // Rejection uses the given index and reason "busy"; currentCallIndex is left
            // unchanged.
            callEngine.dropCallByUser(callIndex, "busy");
        }
    }

    private void removeMessages(int callIndex) {
        L.i(TAG, "showConferenceActivity for " + callIndex);
        // With no launcher set, only the log line runs.
        if(conferenceLauncher!= null){
            conferenceLauncher.showConference(callIndex);
        }
    }

    public boolean isCalledFromOtherThread() {
        // True whenever the caller is any thread other than the looper's; CallThreadGuard reports
        // this result.
        return Thread.currentThread()!=looperThread.getLooper().getThread();
    }

    public void setMediaEnabled(boolean enabled, boolean toggle) {
        // Acts on the current call with media type "MeidaType_Audio", on the caller's thread.
        callEngine.requestMediaMute(this.currentCallIndex, enabled, toggle, "MeidaType_Audio");
    }
    //自动布局
    public void setAutoLayout(boolean isAutoLayout) {
        callEngine.setAudioPeakMeterEnabled(isAutoLayout);
    }

    /**
     * Unlike message 3110, this takes an explicit call index and runs on the caller's thread.
     */
    public void startRecord(int callIndex, String recordKey) {
        L.i(TAG, "startRecord for " + callIndex+"startRecord"+recordKey);
        callEngine.startRecording(callIndex, recordKey);
    }

    public void stopRecord(int callIndex, String recordKey) {
        L.i(TAG, "stopRecord for " + callIndex+"stopRecord"+recordKey);
        callEngine.stopRecording(callIndex, recordKey);

    }

    public void setCustomLayout(CustomLayout customLayout)
    {
        L.i(TAG, "set custom layout : " + customLayout);
        callEngine.setCustomLayout(customLayout);
    }

    public void toggleCustomLayout(boolean  enable)
    {
        L.i(TAG, "toggleCustomLayout : " + enable);
        callEngine.toggleCustomLayout(enable);
    }

    public void setSpeakerMute2(boolean enable) {
        callEngine.setSpeakerMute(enable);
    }

    public void sendFarEndControl(int index, FECCCommand command, int factor) {
        L.i(TAG, "user CallModule farEndHardwareControl " + index + "command==" + command + "angle==" + factor);
        // Same call as message 3044, but made directly on the caller's thread instead of the
        // looper.
        callEngine.sendFeccCommand(index, command, factor);
    }

    public void forwardRemoteMessage(int callIndex, String remoterUri, String dtmf) {
        callEngine.sendDtmf(callIndex, remoterUri, dtmf);
    }

    public void startSession() {
        callEngine.stopVideoCapture();
    }

    public void pauseSession() {
        if(callEngine != null){
            callEngine.startVideoCapture();
        }
    }

    public void resumeSession() {
        callEngine.startAudioStream();
    }

    public void stopSession() {
        if(callEngine != null){
            callEngine.stopAudioStream();
        }
    }


    public String getSessionId() {
        return callEngine.getVideoStreamId();
    }

    public void setCameraMute(boolean  mute) {
        if(callEngine != null){
            callEngine.setForegroundMode(mute);
        }
    }
}
