/*
 * Entry point of the SDK, kept as one shared instance. init sets the server address, logging and
 * signing, then builds an Rxbus whose handlers are created with a reference to this object and run
 * on a single-thread executor, and finally derives the app ID sent as an HTTP header. connectNemo
 * either reuses a profile already held in userStore or creates a user and logs in over REST; it
 * then opens the push connection and reports through the callback. makeCall resolves a call URL
 * over REST and posts it on the bus, and the other call controls only post bus messages. Bus
 * handlers turn call state, layout, incoming-call and content events into NemoSDKListener and
 * NemoReceivedCallListener callbacks.
 */
package com.valvirex.sdk.otf;

import android.content.Context;
import android.graphics.Bitmap;
import android.http.request.HttpRequest;
import android.log.L;
import android.log.LogSettings;
import android.log.LogUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.utils.BaseUtils;
import android.utils.CPUUtils;
import android.utils.CharacterUtils;
import android.utils.PrivateCloudUtils;
import android.utils.ResourceUtils;
import android.utils.Signature;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.LayoutChange;
import com.valvirex.module.call.data.RemoteUri;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.msg.Msg;
import com.valvirex.msg.Rxbus;
import com.valvirex.sdk.SdkConfig;
import com.valvirex.sdk.call.CallRequest;
import com.valvirex.sdk.device.DeviceInfo;
import com.valvirex.sdk.callback.CallUrlListener;
import com.valvirex.sdk.util.Logger2;
import com.valvirex.sdk.util.UrlSigner;
import com.valvirex.sdk.module.CallManager;
import com.valvirex.sdk.module.NetworkManager;
import com.valvirex.sdk.module.StateListener;
import com.valvirex.sdk.module.audio.AudioConfig;
import com.valvirex.sdk.module.audio.SoftAudioConfig;
import com.valvirex.sdk.module.biz.model.RestMessage;
import com.valvirex.sdk.module.push.PushManager;
import com.valvirex.sdk.module.rest.HttpFailException;
import com.valvirex.sdk.module.rest.RestService;
import com.valvirex.sdk.module.rest.Uris;
import com.valvirex.sdk.module.rest.model.CallUrlInfoResponse;
import com.valvirex.sdk.module.rest.model.CreateUserResponse;
import com.valvirex.sdk.module.rest.model.LoginParams;
import com.valvirex.sdk.module.rest.model.LoginResponse;
import com.valvirex.util.Booleans;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observer;
import rx.schedulers.Schedulers;

public class NemoSDK {
    private final String TAG = "NemoSDK";
    private static NemoSDK instance;
    private static final Object lock = new Object();

    /**
     * Makes every REST call in this class (create user, login, call URL lookup, meeting password
     * check), and each result is handled in an rx Observer.
     */
    private RestService restService = new RestService();

    /**
     * Persists the login profile between sessions: external IDs, call number, security key, device
     * data and media rates. connectNemo compares the saved IDs to skip a new login.
     */
    private AudioConfig userStore;

    private NetworkManager sessionService;

    private CallManager callManager;

    private PushManager pushManager;

    /**
     * Built in init as package name, underscore and trimmed signing fingerprint. It stays empty if
     * the fingerprint cannot be read.
     */
    public static String appId = "";

    public static String host = "";

    /**
     * Static but assigned through the instance in init. connectNemo reads getExtID from it, so
     * init must run before connectNemo.
     */
    private static Settings settings;

    private Context context;

    private CallInfo incomingCallInfo;

    private NemoReceivedCallListener receivedCallListener;

    private Rxbus rxBus;

    private NemoSDKListener listener;

    /**
     * Rebuilt from layoutInfos on each layout change and handed to the listener as a whole list.
     */
    private List<VideoInfo> videoInfos = new ArrayList<>();

    /**
     * Snapshot of the latest layout. focusVideoStream searches it to map a stream ID to a
     * participant ID.
     */
    private List<SDKLayoutInfo> layoutInfos = new ArrayList<>();

    private NemoSDK() {

    }

    /**
     * Synchronized on the class and also double-checked under lock, so at most one instance is
     * created even when called from several threads.
     */
    public static synchronized NemoSDK getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NemoSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Delegates to UrlSigner, passing the arguments in the order method, host, url, number.
     */
    public static String signUrl(String host, String number, String method, String secretKey, String url) {
        String signUrl = new UrlSigner().sign(method, host, url, number);
        L.i("NemoSDK", "signUrl string == " + signUrl);
        return signUrl;
    }

    /**
     * Order matters here: the server address is chosen before host is read from SdkConfig, and the
     * bus and userStore are created before the two AsyncTask runnables that get this object.
     */
    public void init(Context context, Settings settings) {
        L.i(TAG, "******** New Log Session ********");
        this.context = context;
        this.settings = settings;
        PrivateCloudUtils.init(context);
        SdkConfig.setDebug(settings.isDebug());
        UrlSigner.setDebug(settings.isDebug());

        // Private cloud mode needs a non-empty address. Otherwise the private cloud address is
        // cleared and the debug flag picks one of two fixed servers.
        if (settings.isPrivateCloudMode()) {
            PrivateCloudUtils.setPrivateCloudAddress(settings.getPrivateCloudAddress());
            Uris.setServerAddress(settings.getPrivateCloudAddress());
        } else {
            PrivateCloudUtils.setPrivateCloudAddress(null);
            Uris.setServerAddress(settings.isDebug() ? "dev.service.example" : "cloud.service.example");
        }

        host = SdkConfig.getHost();
        ResourceUtils.init(context);
        Signature.init(this.context.getPackageResourcePath());
        LogSettings.init(".valvirex.sdk." + this.context.getPackageName(), "com.valvirex.sdk.log", "sdk_logcat.log", "sdk.zip");
        Logger2.getInstance().setVersion("1.0");
        L.setLogImpl(context, Logger2.getInstance());
        LogUtils.initializeLogging(context);
        // The executor is single-threaded, and the bus scheduler is built from it, so bus work
        // scheduled there runs on that one thread. The same executor first gets
        // SdkSingletonRunnable.
        ExecutorService executorService = Executors.newSingleThreadExecutor(SdkThreadFactory.create(this));
        Rxbus.Builder builder = new Rxbus.Builder();
        builder.verbose(settings.isDebug()).validate(settings.isDebug());
        builder.scheduler(Schedulers.from(executorService));
        executorService.submit(SdkSingletonRunnable.getInstance());
        rxBus = builder.build();
        // Each message code gets its own handler. All handlers are created with this instance so
        // they can call its package-private methods.
        rxBus.observe(3025).subscribe(SdkMsgAction.create(this));
        rxBus.observe(3004).subscribe(SdkIncomingMsgHandler.create(this));
        rxBus.observe(3094).subscribe(SdkOutgoingMsgHandler.create(this));
        rxBus.observe(3099).subscribe(SdkMsgStateHandler.create(this));
        rxBus.observe(3097).subscribe(SdkMsgEventHandler.create(this));
        rxBus.observe(3098).subscribe(SdkMsgNotifyHandler.create(this));
        userStore = new SoftAudioConfig(context, "");
        AsyncTask.execute(SdkCleanupRunnable.create(this));
        AsyncTask.execute(SdkDispatchRunnable.create(this));
        // Without a fingerprint init stops here: the bus, store and tasks are already running, but
        // appId stays empty and no AppID header is set.
        if (Signature.getFingerprint() == null) {
            L.e(TAG, "Can't get SHA1 !!! ");
            return;
        }
        appId = this.context.getPackageName() + "_" + Signature.getFingerprint().trim();
        HttpRequest.setHeader("AppID", appId);
        L.i(TAG, "init ok, wrappedAppID: " + appId + ", settings: " + settings.toString());
    }

    public void setNemoSDKListener(NemoSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once with INVALID_PARAM when either the external user ID or the extId from settings
     * is empty. Needs init and initManagers to have run, since it uses settings, userStore, rxBus
     * and pushManager.
     */
    public void connectNemo(String devName, String extUserId, ConnectNemoCallback callback) {
        L.i(TAG, "display name == " + devName + " user id == " + extUserId);
        if (BaseUtils.isEmpty(extUserId) || BaseUtils.isEmpty(NemoSDK.settings.getExtID())) {
            L.e(TAG, "connect nemo failed because external user id or ext id is empty");
            callback.onFailed(NemoSDKErrorCode.INVALID_PARAM);
            return;
        }
        // A saved profile with the same external user ID and extId skips the REST user creation
        // and login. The stored security key is reused for the push connection and for Uris.
        if (userStore.getExternalId().equals(extUserId) && userStore.getExtId().equals(NemoSDK.settings.getExtID())) {
            L.i(TAG, "device profile is saved, connect ws");
            pushManager.setSecurityKey(userStore.getSecurity());
            Uris.setSecureKey(userStore.getSecurity());
            rxBus.postSticky(Msg.obtain(4006));
            // The login callback is cleared after its first state change, so each connect attempt
            // reports to its callback only once.
            pushManager.setLoginCallback(new StateListener() {
                @Override
                public void onStateChanged(boolean success, int response) {
                    if (success) {
                        callback.onSuccess(userStore.getCallNumber());
                    } else {
                        callback.onFailed(response);
                    }
                    pushManager.setLoginCallback(null);
                }
            });
            pushManager.connectWS();
            return;
        }
        // The display name is converted with CharacterUtils.toChineseHex before it is sent.
        restService.createUser(NemoSDK.settings.getExtID(), CharacterUtils.toChineseHex(devName), extUserId)
                .subscribe(new Observer<CreateUserResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpFailException) {
                            RestMessage msg = ((HttpFailException) e).msg;
                            // Server error code 1001 maps to INVALID_PARAM. Any other HTTP
                            // failure, and every non-HTTP error, falls through to
                            // NETWORK_UNAVAILABLE.
                            if (msg.errorCode == 1001) {
                                callback.onFailed(NemoSDKErrorCode.INVALID_PARAM);
                                L.e(TAG, "error is " + msg.toString());
                                return;
                            } else {
                                L.e(TAG, msg.toString());
                            }
                        }
                        callback.onFailed(NemoSDKErrorCode.NETWORK_UNAVAILABLE);
                        L.i(TAG, "on connect nemo failed because create user rest api, error is " + e.toString());
                    }

                    @Override
                    public void onNext(CreateUserResponse response) {
                        L.e(TAG, response.toString());
                        DeviceInfo deviceInfo = new DeviceInfo(context);
                        // Login uses the credentials returned by user creation, plus the device
                        // model, maker, OS version and a device ID from getDeviceId2.
                        LoginParams loginParams = new LoginParams(
                                response.getUserName(), response.getPassword(),
                                deviceInfo.getModel(),
                                deviceInfo.getManufacturer(),
                                deviceInfo.getOsVersion(),
                                getDeviceId2(context),
                                1);
                        restService.login(loginParams).subscribe(new Observer<LoginResponse>() {
                            @Override
                            public void onCompleted() {
                                L.i(TAG, "connect nemo on user login success");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any login failure is reported as HOST_ERROR, whatever the cause.
                                callback.onFailed(NemoSDKErrorCode.HOST_ERROR);
                                L.e(TAG, "connect nemo failed on because login error error == " + e.toString());
                            }

                            @Override
                            public void onNext(LoginResponse loginResponse) {
                                // The IDs are saved only after login succeeds, so a failed login
                                // leaves no saved profile for the shortcut above.
                                userStore.setExtId(NemoSDK.settings.getExtID());
                                userStore.setExternalId(extUserId);
                                // The call number is the user name after its first dash. For
                                // "abc-12345", indexOf gives 3 and the substring from 4 is
                                // "12345". With no dash, indexOf is -1, so index 0 keeps the whole
                                // name.
                                int index = response.getUserName().indexOf("-") + 1;
                                userStore.setCallNumber(response.getUserName().substring(index));
                                // Stores the security key before it is read back from userStore
                                // for the push manager on the next line.
                                applyLoginResponse(loginResponse);
                                pushManager.setSecurityKey(userStore.getSecurity());
                                rxBus.postSticky(Msg.obtain(4006));
                                pushManager.setLoginCallback(new StateListener() {
                                    @Override
                                    public void onStateChanged(boolean success, int response) {
                                        if (success) {
                                            callback.onSuccess(userStore.getCallNumber());
                                        } else {
                                            callback.onFailed(response);
                                        }
                                        pushManager.setLoginCallback(null);
                                    }
                                });
                                pushManager.connectWS();
                            }
                        });
                    }
                });
    }

    public void setNemoReceivedCallListener(@NonNull NemoReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    private CallRequest pendingCall;

    /**
     * Calls onCallFailed without a URL lookup when the number is empty. Otherwise the request is
     * kept in pendingCall, which startCallWithUrl reads later for the password check.
     */
    public void makeCall(String number, String password) {
        if (number == null || BaseUtils.isEmpty(number)) {
            L.e(TAG, "make call failed because number is empty or null");
            listener.onCallFailed(NemoSDKErrorCode.INVALID_PARAM);
            return;
        }
        pendingCall = new CallRequest(number, password);
        requestCallUrl(pendingCall);
    }

    public void makeCall(String number) {
        makeCall(number, null);
    }

    public static String getLocalVideoStreamID() {
        return "LocalPreviewID";
    }

    public void switchCamera(boolean frontCamera) {
        // Booleans.b2i turns the flag into the int argument of the message. The same encoding is
        // used by the other toggles below.
        rxBus.postSticky(Msg.obtain(4160, Booleans.b2i(frontCamera)));
    }

    public void switchCallMode(boolean mutliMode) {
        rxBus.postSticky(Msg.obtain(3091, Booleans.b2i(mutliMode)));
    }

    public void enableMic(boolean enable) {
        rxBus.postSticky(Msg.obtain(5000, Booleans.b2i(enable), "MeidaType_Audio"));
    }

    /**
     * Posts the participant ID of the first layout entry whose data source ID matches. With no
     * match nothing is posted.
     */
    public void focusVideoStream(String videoStreamID) {
        for (SDKLayoutInfo layoutInfo : layoutInfos) {
            if (videoStreamID.equals(layoutInfo.getDataSourceID())) {
                rxBus.postSticky(Msg.obtain(3096, layoutInfo.getParticipantId()));
                break;
            }
        }
    }

    public String getStatisticsInfo() {
        return callManager.getStatisticsInfo();
    }

    public void answerCall(int uid, boolean isVideo) {
        // Uses the CallInfo saved by the last onIncomingCall, so answering before any incoming
        // call passes a null info.
        rxBus.postSticky(Msg.obtain(3095, uid, Booleans.b2i(isVideo), incomingCallInfo));
    }

    public void hangup() {
        Msg cancelMsg = Msg.obtain(3085, "STATUS_OK");
        rxBus.postSticky(cancelMsg);
    }

    /**
     * The shutdown message is posted before the bus is destroyed, so it is sent while the bus
     * still exists. The push connection and its key are then dropped, and the network manager is
     * unregistered.
     */
    public void shutdown() {
        rxBus.postSticky(Msg.obtain(4005));
        rxBus.destroy();
        pushManager.disconnectWS();
        pushManager.setSecurityKey(null);
        sessionService.unregister();
    }

    /**
     * Needs rxBus and userStore from init, so it must run after init. It must also run before
     * connectNemo, getStatisticsInfo and shutdown, which use the managers it creates.
     */
    final void initManagers() {
        callManager = new CallManager(context, rxBus, userStore);
        callManager.setSessionChangeListener(SdkSparseArrayListener.create(this));
        callManager.setCallUrlListener(new CallUrlListener() {
            @Override
            public void onCallUrlResponse(int errorCode) {
                L.i(TAG, "handleCallUrlResponse index == " + errorCode);
            }
        });
        sessionService = new NetworkManager(context, rxBus);
        callManager.setDebug(settings.isDebug());
        pushManager = new PushManager(rxBus, userStore);
        pushManager.setHost(SdkConfig.getHost());
    }

    /**
     * Builds a thread named "RxBus Dispatcher" that runs at the highest Java thread priority.
     */
    private Thread createDispatcherThread(Runnable runnable) {
        Thread th = new Thread(runnable, "RxBus Dispatcher");
        th.setPriority(Thread.MAX_PRIORITY);
        return th;
    }

    /**
     * On success the response goes to startCallWithUrl. Failures map to INVALID_PARAM for server
     * code 1001 and to NETWORK_UNAVAILABLE otherwise, and both reach the listener only when it is
     * set.
     */
    private void requestCallUrl(CallRequest pendingCall) {
        restService.getCallUrlInfo(pendingCall.getNumber()).subscribe(new Observer<CallUrlInfoResponse>() {
            @Override
            public void onCompleted() {
                L.i(TAG, "get handleCallUrlResponse url success");
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpFailException) {
                    RestMessage msg = ((HttpFailException) e).msg;
                    if (msg.errorCode == 1001 && null != listener) {
                        listener.onCallFailed(NemoSDKErrorCode.INVALID_PARAM);
                        L.e(TAG, "error msg is " + msg.toString());
                        return;
                    }
                    L.i(TAG, "make call failed because get call url failed");
                }
                if (null != listener) {
                    listener.onCallFailed(NemoSDKErrorCode.NETWORK_UNAVAILABLE);
                    L.i(TAG, "make call failed because get call url failed and unknown exception");
                }
            }

            @Override
            public void onNext(CallUrlInfoResponse response) {
                L.i(TAG, "handleCallUrlResponse uri info " + response.toString());
                startCallWithUrl(response);
            }
        });
    }

    /**
     * 处理登录返回的数据,进行用户性的存储和设置
     *
     * @param loginResponse 登录返回的数据
     */
    private void applyLoginResponse(LoginResponse loginResponse) {
        userStore.setDeviceNumber(loginResponse.getUserProfile().getCellPhone());
        userStore.setDeviceId(loginResponse.getUserDevice().getId());
        // The device URI is built from the profile ID with the "SOFT" tag through RemoteUri.
        userStore.setDeviceUri(new RemoteUri(String.valueOf(loginResponse.getUserProfile().getId()), "SOFT").getUri());
        userStore.setDeviceDisplayName(loginResponse.getUserProfile().displayName);
        userStore.setRxFrameRate(loginResponse.getRxFramerate());
        userStore.setTxFrameRate(loginResponse.getFramerate());
        userStore.setRxResolution(loginResponse.getRxResolution());
        userStore.setTxResolution(loginResponse.getResolution());
        userStore.setSecurity(loginResponse.getSecurityKey());
        // The same security key goes to userStore and Uris. The saved-profile path in connectNemo
        // restores both from the store.
        Uris.setSecureKey(loginResponse.getSecurityKey());
        // callManager must already exist, so initManagers has to run before a fresh login
        // completes.
        callManager.setUserId(loginResponse.getUserProfile().getId());
    }

    /**
     * Replaces both lists fully on each change instead of merging. Each VideoInfo is copied from
     * one layout entry, in order.
     */
    private void handleLayoutChange(Msg msg) {
        LayoutChange layout = (LayoutChange) msg.obj();
        List<SDKLayoutInfo> infos = layout.layoutInfos;
        layoutInfos.clear();
        layoutInfos.addAll(infos);
        videoInfos.clear();
        for (SDKLayoutInfo sdkLayoutInfo : layoutInfos) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.copyFromSDKLayoutInfo(sdkLayoutInfo);
            videoInfos.add(videoInfo);
        }
        if (listener != null) {
            listener.onVideoDataSourceChange(videoInfos);
        }
    }

    /**
     * Does nothing when no listener is set. The reason is mapped first but passed only with
     * DISCONNECTED: for example, state CALL_STATE_DISCONNECTED with reason "BUSY" gives
     * DISCONNECTED and BUSY. Any unlisted reason becomes NET_WORK_ERROR, and unlisted states are
     * ignored.
     */
    final void onCallSessionChanged(Msg msg) {
        if (null == listener) {
            return;
        }
        CallSession session = (CallSession) msg.obj();
        String state = session.state();
        String reason = session.getReason();
        L.i(TAG, "call state changed and session is " + session.toString());
        NemoSDKListener.Reason disconnectReason;
        switch (reason) {
            case "STATUS_OK":
                disconnectReason = NemoSDKListener.Reason.OK;
                break;
            case "CANCEL":
                disconnectReason = NemoSDKListener.Reason.CANCEL;
                break;
            case "BUSY":
                disconnectReason = NemoSDKListener.Reason.BUSY;
                break;
            case "NEN_NORMAL_CONF_SESSION_EXCEED":
                disconnectReason = NemoSDKListener.Reason.CONF_FULL;
                break;
            case "EN_CONF_SESSION_EXCEED_LOW_BALANCE":
                disconnectReason = NemoSDKListener.Reason.CONF_FULL;
                break;
            default:
                disconnectReason = NemoSDKListener.Reason.NET_WORK_ERROR;
                break;
        }
        L.i(TAG, session.toString());
        switch (state) {
            case "CALL_STATE_CONNECTED":
                listener.onCallStateChange(NemoSDKListener.CallState.CONNECTED, null);
                break;
            case "CALL_STATE_DISCONNECTED":
                listener.onCallStateChange(NemoSDKListener.CallState.DISCONNECTED, disconnectReason);
                break;
            case "CALL_STATE_OFFERING":
                listener.onCallStateChange(NemoSDKListener.CallState.CONNECTING, null);
                break;
            default:
                break;
        }
    }

    /**
     * Saves the call info for answerCall even when no receiver is set. The message's arg2 is
     * passed as the receiver's third argument.
     */
    final void onIncomingCall(Msg msg) {
        CallInfo callInfo = (CallInfo) msg.obj();
        this.incomingCallInfo = callInfo;
        int size = msg.arg2();
        Log.i(TAG, "on incoming call info is " + callInfo.toString());
        if (receivedCallListener != null) {
            String remoteName = callInfo.getRemoteName();
            String caller = callInfo.getCallerNumber();
            receivedCallListener.onReceivedCall(remoteName, caller, size);
        }
    }

    /**
     * Every path posts message 3000 with the call URL. The one exception is a password-protected
     * conference, which posts only after the password check completes; any failure of that check
     * is reported as WRONG_PASSWORD.
     */
    private void startCallWithUrl(CallUrlInfoResponse response) {
        if (response.getNumberType().equals("CONFERENCE")) {
            if (response.isEnablePwd()) {
                // Reads pendingCall when the URL response arrives, so it reflects the most recent
                // makeCall request.
                restService.checkCloudMeetingPwd(pendingCall.getNumber(), pendingCall.getPassword())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onCompleted() {
                                Msg msg = Msg.obtain(3000, response.getCallUrl());
                                rxBus.postSticky(msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                listener.onCallFailed(NemoSDKErrorCode.WRONG_PASSWORD);
                                L.i(TAG, "make call failed because check password failed");
                            }

                            @Override
                            public void onNext(Integer response) {

                            }
                        });
            } else {
                Msg msg = Msg.obtain(3000, response.getCallUrl());
                rxBus.postSticky(msg);
            }
        } else {
            Msg msg = Msg.obtain(3000, response.getCallUrl());
            rxBus.postSticky(msg);
        }
    }

    /**
     * 对 CPU 进行一些基本信息的参数设置
     */
    final void reportCpuInfo() {
        int maxFreq = CPUUtils.getMaxCpuFreq();
        int processors = Runtime.getRuntime().availableProcessors();
        String cpuName = CPUUtils.getCpuName();

        DeviceInfo deviceInfo = new DeviceInfo(context);
        // Integer division drops the remainder: a value of 1800000 becomes 18.
        deviceInfo.setMaxCpuFreq(maxFreq / 100000);
        deviceInfo.setCpuCores(processors);
        deviceInfo.setCpuName(cpuName);
    }

    /**
     * 获取设备Id
     *
     * @param context 上下文
     * @return 设备Id
     */
    private String getDeviceId2(Context context) {
        // Falls back to Build.SERIAL in three cases: the service is not a TelephonyManager, the ID
        // is empty, or reading it throws SecurityException.
        Object systemService = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (systemService instanceof TelephonyManager) {
            try {
                String uId = ((TelephonyManager) systemService).getDeviceId();
                if (!TextUtils.isEmpty(uId)) {
                    return uId;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return Build.SERIAL;
    }

    private void onSessionsChanged(SparseArray sessions) {
        L.i(TAG, "handle handleCallUrlResponse session changed");
        L.i(TAG, "sessions == " + sessions.toString());
    }

    /**
     * Uses listener without a null check, unlike onCallSessionChanged, so a listener must be set
     * before content events arrive.
     */
    final void onContentStopped(Msg msg) {
        listener.onContentStateChanged(NemoSDKListener.ContentState.ON_STOP);
    }

    final void onContentStarted(Msg msg) {
        listener.onContentStateChanged(NemoSDKListener.ContentState.ON_START);
    }

    final void onNewContent(Msg msg) {
        Bitmap bitmap = (Bitmap) msg.obj();
        listener.onNewContentReceive(bitmap);
    }

    static void logDispatcherStart() {
        L.i("RxBus", "Dispatcher thread starts.");
    }
}
