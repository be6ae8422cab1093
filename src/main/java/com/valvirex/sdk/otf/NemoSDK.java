/*
 * Singleton entry point that configures the SDK, signs in a user, places and controls calls, and
 * relays call events back to the app. init sets the server address, logging, the AppID request
 * header and an RxBus backed by a single high-priority dispatcher thread, then builds the config
 * store, the call module and the push manager; most other methods assume these exist, so init has
 * to run first. Public control methods either post CallMessage codes on the bus or call CallModule
 * and RestService directly. The login paths chain REST calls (create user, login, server config,
 * user config, connection tests) and report each stage through ConnectNemoCallback. Bus events
 * arrive in handleMessage, which updates shared fields (call index, meeting id, layouts, audio
 * source, incoming call info) that later calls such as stopRecord, sendDtmf, handUp and answerCall
 * read back.
 */
package com.valvirex.sdk.otf;

import android.content.Context;
import android.graphics.Bitmap;
import android.http.request.BaseRequest;
import android.log.L;
import android.log.LogSettings;
import android.log.LogUtils;
import android.os.Build;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.utils.CpuInfo;
import android.utils.EncodeUtils;
import android.utils.PrivateCloudUtils;
import android.utils.ResourceUtils;
import android.utils.Signature;
import android.utils.StringUtils;

import com.valvirex.module.call.data.LayoutChange;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSessionInfo;
import com.valvirex.module.call.data.RemoteUri;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.video.layout.DefaultLayoutPolicy;
import com.valvirex.rxbus.CallMessage;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.SdkConfig;
import com.valvirex.sdk.callback.ShowConferenceListener;
import com.valvirex.sdk.cpu.CpuInfoStore;
import com.valvirex.sdk.model.AIParam;
import com.valvirex.sdk.model.AudioMeter;
import com.valvirex.sdk.model.AudioMeterInfo;
import com.valvirex.sdk.model.FaceInfo;
import com.valvirex.sdk.model.OutGoingCallInfo;
import com.valvirex.sdk.module.CallModule;
import com.valvirex.sdk.module.NetworkMonitor;
import com.valvirex.sdk.module.biz.model.RestMessage;
import com.valvirex.sdk.module.config.ConfigStore;
import com.valvirex.sdk.module.config.SoftConfig;
import com.valvirex.sdk.module.push.PushManager;
import com.valvirex.sdk.module.rest.HttpFailException;
import com.valvirex.sdk.module.rest.RestService;
import com.valvirex.sdk.module.rest.Uris;
import com.valvirex.sdk.module.rest.model.CallUrlInfoResponse;
import com.valvirex.sdk.module.rest.model.CheckRecordingStorageModel;
import com.valvirex.sdk.module.rest.model.CreateUserResponse;
import com.valvirex.sdk.module.rest.model.LoginParams;
import com.valvirex.sdk.module.rest.model.LoginResponse;
import com.valvirex.sdk.module.rest.model.RecordUrlInfoResponse;
import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.sdk.utils.Base64Utils;
import com.valvirex.sdk.utils.DigestUtil;
import com.valvirex.sdk.util.SdkLogger;
import com.valvirex.sdk.utils.UploadLogUtil;
import com.valvirex.sdk.utils.UrlSigner;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.module.call.sdk.CallSdkJniListener;

public class NemoSDK {

    private static final String TAG = "NemoSDK";

    /**
     * Guards the inner null check in getInstance.
     */
    private static final Object instanceLock = new Object();

    /**
     * Created lazily by getInstance and never replaced, so every caller shares the same listeners,
     * stores and call state.
     */
    private static NemoSDK mNemoSDK;
    /**
     * sdk settings
     */
    private static Settings mSettings;

    /**
     * Set or cleared by setNemoSDKListener. The event handlers check it for null before
     * forwarding, and call-state and dual-stream handling return early while it is unset.
     */
    private NemoSDKListener mNemoSDKListener;

    /**
     * Only read by handleIncomingCall; may stay null, in which case incoming calls are stored but
     * not announced.
     */
    private NemoReceivedCallListener mNemoReceivedCallListener;

    /**
     * Built in initCallModules and only held here.
     */
    private NetworkMonitor mediaModule;

    /**
     * Built in init; every method that posts a CallMessage depends on it existing.
     */
    RxBus messageBus;
    private Context mContext;

    /**
     * Created with the instance, so the REST calls here work before init, but their results write
     * to stores that init creates.
     */
    private RestService restService = new RestService();

    /**
     * Created in initCallModules. It receives the security key after each login and has it cleared
     * on kick-out and shutdown.
     */
    PushManager pushManager;

    /**
     * key&value store
     */
    ConfigStore userStore;

    /**
     * call module controller
     */
    private CallModule callController;

    /**
     * Set by makeCall and read by handleCallUrlResponse, which needs the number and password when
     * a conference asks for a password.
     */
    private OutGoingCallInfo mOutGoingCallInfo;

    /**
     * Set only by the account login with user name and password. sendFeedbackLog uses its presence
     * to pick which identity goes into the upload URL.
     */
    private LoginParams mLoginParams;

    /**
     * Written by saveLoginResponse after any successful login; getUserId and sendFeedbackLog read
     * it and treat null as "not logged in".
     */
    private LoginResponse mLoginResponse;

    /**
     * call info
     */
    private CallInfo mCallInfo;

    /**
     * remote call video source
     */
    private List<VideoInfo> mRemoteVideoInfos = new CopyOnWriteArrayList<>();

    /**
     * list layouts
     */
    private List<SDKLayoutInfo> mLayoutInfos = new ArrayList<>();

    /**
     * current meeting id
     */
    private String mMeetingId;
    /**
     *  current audio data source id
     */
    private String mCurrentCallAudioSourceId;
    /**
     *  current audio local render source key
     */
    private int mCurrentCallAudioRenderSourceKey;
    /**
     *  current call index
     */
    private int cIndex;
    /**
     * Replaced on each startRecord with a record for the requested meeting.
     */
    private RecordInfo recordInfo;

    /**
     * Only stored and returned here; defaults to true until setSpeakerOnModeDefault changes it.
     */
    private boolean speakerOnModeDefault = true;

    /**
     * Copied from the latest recording permission response, from either getRecordingUri or
     * checkRecordingAndStart.
     */
    private boolean authorize;

    /**
     * Starts at 0 and goes up by one for each round of connection tests that has at least one
     * test; it serves as the round number sent to the server.
     */
    private int mConnectionTestCount;
    /**
     * Recording URL from the latest permission response. stopRecord passes it along as is, so it
     * is null until a permission check has succeeded.
     */
    private String mRemoteUri;
    /**
     * Non-null only while custom layout is on. roster updates, forceLayout and setLayoutBuilder
     * push layouts through it, and setting it to null stops those pushes.
     */
    private LayoutPolicy mLayoutPolicy;
    /**
     * Defaults to true; only stored and returned by its setter and getter.
     */
    private boolean portraitLandscape = true;

    private NemoSDK() {
    }

    /**
     * The method is synchronized and also takes instanceLock before constructing, so at most one
     * instance is ever created, even when several threads call it at once.
     */
    public static synchronized NemoSDK getInstance() {
        if (null == mNemoSDK) {
            synchronized (instanceLock) {
                if (null == mNemoSDK) {
                    mNemoSDK = new NemoSDK();
                }
            }
        }
        return mNemoSDK;
    }

    /**
     * 获取SDK版本
     *
     * @return SDK 版本号
     */
    public String version() {
        // Also part of the feedback log names built in sendFeedbackLog.
        return "2.24.0";
    }

    /**
     * 签名URL
     *
     * @param method HTTP Method
     * @param url 需要签名的url
     * @param requestBody body 参数
     * @param securityKey 安全key
     * @return 签名后的URL
     */
    public static String signUrl(String method, String url, String requestBody, String rawFormType,
            String securityKey) {
        // rawFormType is only logged. The signer gets the body, method, key and url in that order,
        // not in this method's parameter order.
        L.i(TAG, "signUrl called, method=" + method + ", url=" + url + ", body=" + requestBody
            + ", extId=" + rawFormType + ", token=***");
        // A new signer per call; dev mode comes from the static flag that init sets.
        UrlSigner signer = new UrlSigner();
        String result = signer.signUrl(requestBody, method, securityKey, url);
        L.i(TAG, "signUrl result=" + result);
        return result;
    }

    /**
     * 初始化SDK
     * @param context
     *             context is mostly application context
     * @param settings 参数配置
     */
    public void init(Context context, Settings settings) {
        // mSettings is static, so defaultCameraId and the login methods read whatever the latest
        // init stored.
        mContext = context;
        mSettings = settings;

        // 这里需要设置云端版本、私有云ip
        PrivateCloudUtils.init(mContext);
        // The debug flag switches both the SDK config and the URL signer into their debug modes.
        SdkConfig.setDebug(settings.isDebug());
        UrlSigner.setDevMode(settings.isDebug());
        // Private cloud mode points both the stored private address and the REST URIs at the
        // configured address. Otherwise the stored private address is deleted and the public
        // server is chosen by the debug flag.
        if(settings.isPrivateCloudMode()){
            PrivateCloudUtils.setPrivateCloudAddress(settings.getPrivateCloudAddress());
            Uris.setServerAddress(settings.getPrivateCloudAddress());
        }else{
            PrivateCloudUtils.deletePrivateCloudAddress();
            Uris.setServerAddress(settings.isDebug() ?
                    "dev.videoplatform.example" : "cloud.videoplatform.example");
        }
        // Copies the host from SdkConfig into the public static field after the server address has
        // been chosen above.
        sdkToken = SdkConfig.getHost();

        ResourceUtils.init(mContext);
        // Signature is set up from the package path here because its fingerprint is read at the
        // end of init to build the AppID.
        Signature.init(mContext.getPackageResourcePath());

        // The log directory name includes the app's package name, which keeps each host app's SDK
        // logs apart.
        LogSettings.init(".valvirex.sdk." + mContext.getPackageName(), "com.valvirex" +
            ".sdk.log", "sdk_logcat.log", "sdk.zip");
        // The third argument is the opposite of isEnableLog, so a settings object with logging
        // disabled passes true.
        SdkLogger.getInstance().initSdk("1.0", settings.getLogLevel(), !settings.isEnableLog());
        L.setLogImpl(mContext, SdkLogger.getInstance());
        LogUtils.initializeLogging(mContext);
        // A single-thread executor whose only thread comes from createDispatcherThread, so bus
        // deliveries scheduled on it run one after another on the "RxBus Dispatcher" thread.
        ExecutorService executor = Executors.newSingleThreadExecutor(this::createDispatcherThread);

        RxBus.Builder builder = new RxBus.Builder();
        builder.setScheduler(Schedulers.from(executor));
        // Submitting a task makes the executor start its thread now and confirms in the log that
        // the dispatcher is running.
        executor.submit(() -> L.i(TAG, "RxBus Dispatcher thread starts."));
        messageBus = builder.build();
        // Only codes returned by getEventTypes reach handleMessage. The subscription has to follow
        // build, since messageBus is null before it.
        messageBus.subscribe(getEventTypes(), this::handleMessage);
        // The store has to exist before initCallModules, which hands it to CallModule and
        // PushManager, and before the custom layout check below.
        userStore = new SoftConfig(mContext, "");

        // Restores a layout policy when the stored flag says custom layout was on, which keeps
        // mLayoutPolicy in step with the persisted setting across restarts.
        if (userStore.isEnableCustomLayout()) {
            mLayoutPolicy = new DefaultLayoutPolicy();
        }

        // 初始化媒体数据模块
        initCallModules();
        // Automatic layout is tied to the audio peak meter setting and needs callController, which
        // initCallModules has just created.
        callController.setAutoLayout(settings.isEnableAudioPeakMeter());
        // Writes CPU data that both login paths read back when they build LoginParams.
        reportDeviceInfo();

        // With no fingerprint, init stops here: appId stays an empty string, no AppID header is
        // added and the "init ok" line is not logged, though the bus and modules are already set
        // up.
        String fingerprint = Signature.getFingerprint();
        if (fingerprint == null) {
            L.e(TAG, "Can't get SHA1 !!! ");
            return;
        }

        // Request header carries the AppID
        appId = mContext.getPackageName() + "_" + fingerprint.trim();
        // appId is the package name, an underscore, then the trimmed fingerprint, and is sent as a
        // default header on every BaseRequest.
        BaseRequest.addDefaultHeader("AppID", appId);

        L.i(TAG, " ================================================================================= init ok" +
            ", sdkVersion=" + version() + ", wrappedAppID= " + appId + ", settings= " + settings.toString());
        return;
    }


    /**
     * 设置SDK的回调监听器
     * @param nemoSDKListener 监听器实例
     */
    public void setNemoSDKListener(NemoSDKListener nemoSDKListener) {
        // Passing null clears the listener; the log line only records which of the two cases
        // happened.
        L.i(TAG, "setNemoSDKListener called");
        if (null == nemoSDKListener){
            L.i(TAG, "remove listener");
        } else {
            L.i(TAG, "set listener to receive call event");
        }
        mNemoSDKListener = nemoSDKListener;
    }

    /**
     * Static and public, written by init, so it keeps the value from the latest init in the
     * process.
     */
    public static String appId = "";
    public static String sdkToken = "";


    /**
     * 设置省流量模式
     *
     * @param isSaveNetMode true:是省流量模式,false:关闭省流量模式
     */
    public void setSaveNetMode(boolean isSaveNetMode) {
        L.i(TAG, "setSaveNetMode called, isSaveNetMode=" + isSaveNetMode);
        // The boolean goes over the bus converted to an int by Booleans.b2i.
        messageBus.postSticky(CallMessage.obtain(4161, Booleans.b2i(isSaveNetMode)));
    }

    /**
     * 启动会议录制
     *
     * @param meetingId 需要录屏的会议号
     * @param callback  录屏状态监听回调
     */
    public void startRecord(String meetingId, RecordCallback callback) {
        // A failed permission check or storage check is reported through callback.onFailed with
        // the codes chosen in checkRecordingAndStart.
        L.i(TAG, "startRecord called, meetingNumber:" + meetingId + ",callback:" + callback);
        if (StringUtils.isEmpty(meetingId) && null != meetingId) {
            callback.onFailed(5);
            return;
        }
        recordInfo = new RecordInfo(meetingId);
        Log.i("NemoSDK", "recodeInforecodeInfo" + recordInfo.toString());
        // Recording starts asynchronously; this method returns before any REST response arrives.
        checkRecordingAndStart(recordInfo, callback);
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        // Uses cIndex from the last call state change and mRemoteUri from the last permission
        // response; before either has happened, the call index is 0 and the URI is null.
        L.i(TAG, "stopRecord called, checkRecordingStorage user api response2:"
                + cIndex + "mRemoteUri" + mRemoteUri);
        callController.stopRecord(cIndex, mRemoteUri);
    }

    /**
     * 用来拿到录播Uri 作为参数给停止录播使用
     *
     * @param meetingId 需要录屏的会议号
     */
    public void getRecordingUri(String meetingId) {
        L.i(TAG, "getRecordingUri called, meetingNumber:" + meetingId);
        // Only fetches and stores the recording URL and authorize flag for a later stopRecord or
        // isAuthorize. On error it only logs, so the values from any earlier response stay in
        // place.
        restService.checkRecordingPermission(meetingId).safeSubscribe(new Observer<RecordUrlInfoResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(RecordUrlInfoResponse recordUrlInfoResponse) {
                // The authorize flag and the URL in the response are kept for stopRecord.
                mRemoteUri = recordUrlInfoResponse.getRecordingUrl();
                authorize = recordUrlInfoResponse.isAuthorize();

            }

            @Override
            public void onError(Throwable e) {
                L.e(TAG, "getRecordingUri error:" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Chains three steps: permission check, then storage check on the returned recording URL, then
     * startRecord on the current call index. A refused permission or a failed storage check
     * reports code 8.
     */
    private void checkRecordingAndStart(RecordInfo info, RecordCallback callback) {
        L.i(TAG, "getRecording onNext, info=" + info.getMeetingNumber());
        restService.checkRecordingPermission(info.getMeetingNumber()).subscribe(new Observer<RecordUrlInfoResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull RecordUrlInfoResponse recordUrlInfoResponse) {
                mRemoteUri = recordUrlInfoResponse.getRecordingUrl();
                authorize = recordUrlInfoResponse.isAuthorize();
                L.i(TAG, "CSLgetRecording onNext, info=" + recordUrlInfoResponse.isAuthorize());
                if (recordUrlInfoResponse.isAuthorize()) {
                    L.i(TAG, "checkRecordingPermission user api response:" + recordUrlInfoResponse
                            .getRecordingUrl());
                    // The storage response is only logged; any onNext result goes on to start
                    // recording.
                    restService.checkRecordingStorage(recordUrlInfoResponse.getRecordingUrl()).subscribe(new Observer<CheckRecordingStorageModel>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull CheckRecordingStorageModel checkRecordingStorageModel) {
                            L.i(TAG, "checkRecordingStorage user api response1:" + checkRecordingStorageModel.toString());
                            L.i(TAG, "CSLCheckRecordingStorage user api response3:====" + cIndex
                                    + "====getRecordingUrl" + recordUrlInfoResponse.getRecordingUrl());

                            // cIndex is read when the storage response arrives, so it targets
                            // whichever call was current at that moment.
                            callController.startRecord(cIndex, recordUrlInfoResponse.getRecordingUrl());

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            L.i(TAG, "checkRecordingStorage error:" + e.getMessage());
                            callback.onFailed(8);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                } else {
                    callback.onFailed(8);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                L.i(TAG, "getRecording onError, info=" + e.toString());
                // HTTP error 1001 maps to code 1. If the callback is null, it falls through to the
                // log lines below, and any other failure reports code 2.
                if (e instanceof HttpFailException) {
                    RestMessage msg = ((HttpFailException) e).msg;
                    if (msg.errorCode == 1001) {
                        if (null != callback) {
                            callback.onFailed(1);
                            L.e(TAG, "error msg is " + msg.toString());
                            return;
                        }
                    }
                    L.i(TAG, "make call failed because get call url failed");
                }

                if (null != callback) {
                    callback.onFailed(2);
                    L.i(TAG, "make call failed because get call url failed and unknown exception");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 登录已在云平台注册的外部账号
     *
     * @param displayName  显示名称
     * @param externalId   账号id 外部注册账号ID必传
     * @param callback     登录回调监听
     */
    public void loginExternalAccount(String displayName, String externalId, ConnectNemoCallback callback) {
        // Fails with code 1 before anything is logged if either the caller's external id or the
        // ExtID from settings is empty.
        if (StringUtils.isEmpty(externalId)
                || StringUtils.isEmpty(mSettings.getExtID())) {
            L.e(TAG, "connect nemo failed because external user id or ext id is empty");
            if (null != callback) {
                callback.onFailed(1);
            }
            return;
        }
        L.i(TAG, "loginExternalAccount called. displayName=" + displayName + ", externalUserId=" + externalId);
        // A display name rejected by DigestUtil.containsSpecialChar fails with code 5, and no REST
        // call is made.
        if(DigestUtil.containsSpecialChar(displayName)){
            L.e(TAG, "displayName contains spec chars, displayName=" + displayName);
            if(callback!=null){
                callback.onFailed(5);
            }
            return;
        }
        createTempUserAndLogin(displayName, externalId, callback);
    }

    /**
     * Synchronized only while the request chain is set up; the responses arrive later through the
     * observers, so overlapping logins can still finish in any order.
     */
    private synchronized void createTempUserAndLogin(String displayName, String appExtId,
        ConnectNemoCallback connectNemoCallback) {
        // The display name is encoded before it is sent, and the ExtID comes from settings, not
        // from the caller.
        restService.createUser(mSettings.getExtID(), EncodeUtils.encode(displayName), appExtId).subscribe(new Observer
            <CreateUserResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull CreateUserResponse response) {
                L.i(TAG, "create temp user api response:" + response.toString());

                // Reads back the CPU values that reportDeviceInfo stored during init.
                CpuInfoStore deviceInfo = new CpuInfoStore(mContext);
                LoginParams params = new LoginParams(response.getUserName(), response.getPassword(), deviceInfo.getCpuFrequency(),
                    deviceInfo.getCpuCoreCount(), deviceInfo.getCpuName(), getDeviceSerial(mContext), 1);
                L.i(TAG, "ready to login");
                restService.login(params).subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull LoginResponse loginResponse) {
                        // The external ids and call number are stored before saveLoginResponse,
                        // and the push manager gets the security key only after it, because
                        // getSecurity returns the key that saveLoginResponse has just written.
                        userStore.setExtId(mSettings.getExtID());
                        userStore.setExternalId(appExtId);
                        userStore.setCallNumber(response.getUserName());
                        saveLoginResponse(loginResponse);
                        pushManager.setSecurityKey(userStore.getSecurity());

                        // Posted once the credentials are stored and before the server config
                        // request, so bus subscribers see the login before the config is loaded.
                        messageBus.postSticky(CallMessage.obtain(4006));
                        restService.getServerConfig().subscribe(new Observer<ServerConfig>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ServerConfig serverConfig) {
                                L.i(TAG, "ready to login with temp created user.");
                                // The server config is persisted before loadUserConfig, which then
                                // builds the call data from the same object.
                                userStore.setServerConfig(serverConfig);
                                loadUserConfig(serverConfig, connectNemoCallback, loginResponse);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Server config failure on the external account path reports code
                                // 4, the same code as a failed login.
                                connectNemoCallback.onFailed(4);
                                L.e(TAG, "connect nemo failed on because of server cfg error, error == "
                                    + e.toString());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The temporary user was already created, but a failed login still ends
                        // the chain with code 4.
                        connectNemoCallback.onFailed(4);
                        L.e(TAG, "connect nemo failed on because login error, == "
                            + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        L.i(TAG, "connect nemo on user login success");
                    }
                });

            }

            @Override
            public void onError(@NonNull Throwable e) {
                L.e(TAG, "on connect nemo failed because create user rest api, error is " + e.toString());
                // Create-user HTTP errors map 1001 to code 1 and 60006 to code 6; any other error,
                // HTTP or not, reports code 2.
                if (e instanceof HttpFailException) {
                    RestMessage msg = ((HttpFailException) e).msg;
                    if (msg.errorCode == 1001) {
                        connectNemoCallback.onFailed(1);
                        L.e(TAG, "error is " + msg.toString());
                        return;
                    } else if (msg.errorCode == 60006) {
                        connectNemoCallback.onFailed(6);
                        L.e(TAG, "error is " + msg.toString());
                        return;
                    }
                    L.e(TAG, msg.toString());
                }
                connectNemoCallback.onFailed(2);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 登录云平台账号
     *
     * @param userName          账号名称
     * @param password          账号密码
     * @param connectNemoCallback 登录回调监听
     */
    public void loginXYlinkAccount(String userName, String password, ConnectNemoCallback connectNemoCallback) {
        // Unlike the external account path, this keeps the LoginParams in mLoginParams for
        // sendFeedbackLog and stores no external id.
        L.i(TAG, "loginCloudAccount called, username=" + userName + ",password=***");

        CpuInfoStore deviceInfo = new CpuInfoStore(mContext);
        mLoginParams = new LoginParams(userName, password, deviceInfo.getCpuFrequency(),
                deviceInfo.getCpuCoreCount(), deviceInfo.getCpuName(), getDeviceSerial(mContext), 1);
        restService.login(mLoginParams).subscribe(new Observer<LoginResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull LoginResponse loginResponse) {
                L.i(TAG, "loginCloudAccount onNext:" + loginResponse);
                userStore.setExtId(mSettings.getExtID());
                // The call number comes from the profile's cell phone field, not from the user
                // name used to log in.
                userStore.setCallNumber(loginResponse.getUserProfile().getCellPhone());
                saveLoginResponse(loginResponse);
                pushManager.setSecurityKey(userStore.getSecurity());
                Uris.setSecureKey(userStore.getSecurity());

                messageBus.postSticky(CallMessage.obtain(4006));
                restService.getServerConfig().subscribe(new Observer<ServerConfig>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ServerConfig serverConfig) {
                        L.i(TAG, "loginCloudAccount get serverConfig onNext:" + serverConfig);
                        userStore.setServerConfig(serverConfig);
                        loadUserConfig(serverConfig, connectNemoCallback, loginResponse);
                    }

                    // A server config failure here is logged and reported to the callback with
                    // code 4.
                    @Override
                    public void onError(Throwable e) {
                        L.i(TAG, "loginCloudAccount get serverConfig error:" + e.getMessage());
                        connectNemoCallback.onFailed(4);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Same error mapping as the create-user step: 1001 gives 1, 60006 gives 6,
                // anything else gives 2.
                if (e instanceof HttpFailException) {
                    RestMessage msg = ((HttpFailException) e).msg;
                    if (msg.errorCode == 1001) {
                        connectNemoCallback.onFailed(1);
                        L.e(TAG, "error is " + msg.toString());
                        return;
                    } else if (msg.errorCode == 60006) {
                        connectNemoCallback.onFailed(6);
                        L.e(TAG, "error is " + msg.toString());
                        return;
                    }
                    L.e(TAG, msg.toString());
                }
                connectNemoCallback.onFailed(2);
                L.e(TAG, "on connect nemo failed because create user rest api, error is " + e.toString());

            }

            @Override
            public void onComplete() {
                L.i(TAG, "connect nemo on user login success");
            }
        });
    }

    /**
     * Final login stage shared by both login paths. It fetches the user config, then calls back in
     * this order: onUserInfoFetched, onTempRtcCreated with the assembled call data, and
     * onNetworkTopologyDetectionFinished once runConnectionTests ends.
     */
    private void loadUserConfig(ServerConfig serverConfig, ConnectNemoCallback connectNemoCallback, LoginResponse
        loginResponse) {
        restService.getUserConfig().subscribe(new Observer<UserConfig>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull final UserConfig userConfig) {
                L.i(TAG, "loadUserConfig get userConfig onNext:" + userConfig);
                // The user config goes through UserConfigObserver before any callback, so the
                // callbacks run after it has handled the config.
                new UserConfigObserver(NemoSDK.this, serverConfig, loginResponse, connectNemoCallback).handleUserConfig(userConfig);
                connectNemoCallback.onUserInfoFetched(loginResponse.getUserProfile().getId(), loginResponse
                    .getUserProfile().getCellPhone(), loginResponse.getUserProfile().getCellPhone(), loginResponse
                    .getUserProfile().getDisplayName());
                // The call data combines three sources: device and profile fields from the login
                // response, server and media addresses from the server config, and MCU, VPNT and
                // PSTN addresses from the user config.
                LoginResponseData callData = new LoginResponseData();
                callData.setId(loginResponse.getUserDevice().getId());
                callData.setAnnonymous(loginResponse.isAnnonymous());
                callData.setName(loginResponse.getUserDevice().getDisplayName());
                callData.setExtId(mSettings.getExtID());
                callData.setUserId(loginResponse.getUserProfile().getId());
                callData.setNumber(loginResponse.getUserProfile().getCellPhone());
                callData.setServerIp(serverConfig.getPrivates().getSerperIp());
                callData.setFramerate(loginResponse.getFramerate());
                callData.setResolution(loginResponse.getResolution());
                callData.setRxFramerate(loginResponse.getRxFramerate());
                callData.setRxResolution(loginResponse.getRxResolution());
                callData.setMediaServerAddr(serverConfig.getEnv().getMediaServerAddr());
                callData.setMcuServerIp(userConfig.getPrivates().getMcuServerIp());
                callData.setVpntServerIp(userConfig.getPrivates().getVpntServerIp());
                callData.setPstnServerIp(userConfig.getPrivates().getPstnServerIp());
                connectNemoCallback.onTempRtcCreated(callData);
                // 网络拓扑检测
                ArrayList<ServerConfig.ConnectionTest> connections = serverConfig.getConnectionTest();
                // The same callback object is passed on, so onNetworkTopologyDetectionFinished
                // fires on it later.
                runConnectionTests(callData, connections, connectNemoCallback);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed user config request reports code 3; the connection tests then never
                // run.
                connectNemoCallback.onFailed(3);
                L.e(TAG, "connect nemo failed because load user account error,e=" + e);

            }

            @Override
            public void onComplete() {
                L.e(TAG, "connect nemo on config load success");
            }
        });
    }

    /**
     * An empty or null test list finishes detection at once. Otherwise every test runs and its
     * result is committed, but only the commit for the test at index 0 fires the finished
     * callback, whether it succeeds or fails. With three tests, the callback fires once, when the
     * first test's commit returns, whatever happens to the other two.
     */
    private void runConnectionTests(final LoginResponseData data, ArrayList<ServerConfig.ConnectionTest> connections,
        final ConnectNemoCallback connectNemoCallback){
        if (connections == null || connections.isEmpty()) {
            L.i(TAG, "don't need connection test.");
            if (null != connectNemoCallback) {
                connectNemoCallback.onNetworkTopologyDetectionFinished(data);
            }
            return;
        }
        // commitConnectionTestResult below reads this field when each result arrives, not the
        // value passed to connectionTest, so a newer round that starts in between changes the
        // number committed.
        mConnectionTestCount++;
        // 循环所有的连接测试，取出 第一项测试的结果，用户关键路径的判定
        for (int i = 0; i < connections.size(); i++) {
            final ServerConfig.ConnectionTest test = connections.get(i);
            // Recording the position on the test object lets the nested observers tell which test
            // is the first one.
            test.setIndex(i);
            restService.connectionTest(test.getAddr(), test.getTimeout(),
                test.getTest().getResult(), mConnectionTestCount)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // A null or empty result counts as "OK" and any text as "FAILURE"; the raw
                        // text is sent along as the detail. For example, "" commits "OK" and
                        // "timeout" commits "FAILURE".
                        String status = s == null || s.length() == 0 ? "OK" : "FAILURE";
                        restService.commitConnectionTestResult(mConnectionTestCount, test.getAddr(), status, s)
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(String s) {
                                    L.i(TAG, "net detect finished, commit success");
                                    // Only the first test decides when detection is reported
                                    // finished; later tests' commits only log.
                                    if (null != connectNemoCallback && test.getIndex() == 0) {
                                        connectNemoCallback.onNetworkTopologyDetectionFinished(data);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    L.i(TAG, "net detect finished, commit fail");
                                    if (null != connectNemoCallback && test.getIndex() == 0) {
                                        connectNemoCallback.onNetworkTopologyDetectionFinished(data);
                                    }

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    }
                });
        }
    }

    /**
     * 设置呼叫监听器
     * @param nemoReceivedCallListener 监听器实例
     */
    public void setNemoReceivedCallListener(@android.support.annotation.NonNull NemoReceivedCallListener nemoReceivedCallListener) {
        L.i(TAG, "setNemoReceivedCallListener called");
        // Incoming calls are still stored in mCallInfo when this is unset; only the notification
        // is skipped.
        this.mNemoReceivedCallListener = nemoReceivedCallListener;
    }

    /**
     * 发起呼叫
     *
     * @param number 呼叫号码
     * @param password 会议密码，非会议可传null
     */
    public void makeCall(String number, String password) {
        // Mapping null to "" first means the empty check below also catches a null number, and a
        // null password goes on as an empty string.
        number = number == null ? "" : number;
        password = password == null ? "" : password;
        L.i(TAG, "makeCall called. number=" + number + ", password=***");
        if (StringUtils.isEmpty(number)) {
            L.e(TAG, "make call failed because number is empty or null");
            // An empty number fails at once with code 1, and no call URL is requested.
            mNemoSDKListener.onCallFailed(1);
            return;
        }
        // Kept in the field because handleCallUrlResponse reads the number and password after the
        // asynchronous URL lookup.
        mOutGoingCallInfo = new OutGoingCallInfo(number, password);
        L.i(TAG, "ready to request call url api");
        requestCallUrl(mOutGoingCallInfo);
    }

    public void makeCall(String number) {
        L.i(TAG, "makeCall called , number:" + number);
        // A null password is turned into "" by the two-argument overload.
        makeCall(number, null);
    }

    /**
     * 获取本地视频流id
     *
     * @return 本地视频流id
     */
    public static String getLocalVideoStreamID() {
        // A fixed id that does not depend on any SDK state.
        String localVideoID = "LocalPreviewID";
        L.i(TAG, "getLocalVideoStreamID called");
        return localVideoID;
    }

    /**
     * 切换前置、后置摄像头
     *
     * @param id 摄像头索引
     */
    public void switchCamera(int id) {
        L.i(TAG, "switchCamera called, cameraId=" + id);
        // Does nothing before init has created callController.
        if(callController == null){
            return;
        }
        // An id of 2 only mutes the camera. Any other id unmutes it and posts the id on the bus;
        // for example, switchCamera(1) unmutes and then posts 1.
        if(id == 2){
            callController.setCameraMute(true);
        }else{
            callController.setCameraMute(false);
            messageBus.postSticky(CallMessage.obtain(4160, id));
        }
    }

    /**
     * 视频音频模式切换,音频模式下外放声音
     *
     * @param isOnlyAudioMode 是否是音频模式
     */
    public void switchCallMode(boolean isOnlyAudioMode) {
        L.i(TAG, "switchCallMode called, audioMode=" + isOnlyAudioMode);
        // The mode goes over the bus as an int from Booleans.b2i; the call module reacts on its
        // own side.
        messageBus.postSticky(CallMessage.obtain(3091, Booleans.b2i(isOnlyAudioMode)));
    }

    /**
     * 设置暂停|恢复视频数据流
     *
     * @param mute 暂停|恢复视频数据流
     */
    public void setVideoMute(boolean mute){
        L.i(TAG, "switchSpeakerOnModle called, videoMute=" + mute);
        // The media type string goes with the mute flag, so the message covers only people video.
        messageBus.postSticky(CallMessage.obtain(5000, Booleans.b2i(mute), "MeidaType_PeopleVideo"));
    }

    /**
     * 切换扬声器(外放)/听筒(非外放)模式,默认为开启扬声器
     *
     * @param isSpeakOn 是否需要开启扬声器
     */
    public void switchSpeakerOnModle(boolean isSpeakOn) {
        L.i(TAG, "switchSpeakerOnModle called, speakerModle=" + isSpeakOn);
        // Changes the current call's routing; setSpeakerOnModeDefault only stores the initial
        // preference.
        messageBus.postSticky(CallMessage.obtain(3100, Booleans.b2i(isSpeakOn)));
    }

    /**
     * 开启关闭免提模式
     */
    public void enableMic(boolean DisableLocalMic, boolean DisableRemoteMic) {
        L.i(TAG, "enableMic called, audioMute=" + DisableLocalMic + ",isRemoteMute=" + DisableRemoteMic);
       // Both flags are passed through unchanged, in the same order, to the call module.
       callController.setMediaEnabled(DisableLocalMic, DisableRemoteMic);
    }

    /**
     *
     * 暂停远端音频
     *
     * @param isOpenRemote 是否启用远端语音
     */
    public void setSpeakerMute(boolean isOpenRemote){
        Log.i(TAG, "print setSpeakerMute-->mute=" + isOpenRemote);
        callController.setSpeakerMute2(isOpenRemote);
    }

    /**
     *
     * 查询当前本地语音使用状态
     *
     * @return 本地语音状态
     */
    public boolean isMicMuted(){
        return callController.postDownloadFailure();
    }

    /**
     * 开启关闭本地麦克风语音
     *
     * @param isOpen 是否启用本地语音
     */
    public void setAudioMute(boolean isOpen){
        L.i(TAG, "setAudioMute called:" + isOpen);
        // The flag goes to the controller unchanged.
        callController.setMicMuted(isOpen);
    }

    /**
     * 设置强制显示的participantId，并关闭其他布局
     *
     * @param participantId 强制显示的窗口participantId，取消强制显示时传0
     */
    public void forceLayout(int participantId) {
        L.i(TAG, "forceLayout called, participantId=" + participantId);
        // With custom layout on, the lock is applied through the layout policy and pushed as a
        // full custom layout. That relies on mLayoutPolicy being set whenever the stored flag is
        // on, which init and setCustomLayoutEnabled keep in step. Otherwise the participant id,
        // including 0, is posted on the bus.
        if (userStore.isEnableCustomLayout()) {
            //send custom layout
            callController.setCustomLayout(mLayoutPolicy.setLockLayout(participantId).build());
        } else {
            if (participantId == 0) {
                messageBus.postSticky(CallMessage.obtain(3096, participantId));
            } else {
                messageBus.postSticky(CallMessage.obtain(3096, participantId));
            }
        }
    }

    /**
     * sdk获取人脸识别id对应的人物描述
     *
     * @param faceId 人脸识别ID
     * @return 人脸信息 FaceInfo
     */
    public Observable<FaceInfo> getFaceInfo(long faceId) {
        L.i(TAG, "getFaceInfo called:" + faceId);
        // The ExtID from settings is sent with the face id; the request is built by RestService
        // and returned for the caller to subscribe to.
        return restService.getFaceInfo(mSettings.getExtID(), faceId);
    }

    /**
     * sdk获取多个人脸识别id对应的人物描述
     *
     * @return 人脸信息列表
     */
    public Observable<List<FaceInfo>> getMultiFaceInfo(long[] callId){
        L.i(TAG, "getMultiFaceInfo:" + JsonUtil.toJson(callId));
        // The ids are logged as JSON before the request is built.
        return restService.getMultiFaceInfo(mSettings.getExtID(), callId);
    }

    /**
     * 获取会议统计信息对象
     */
    public NewStatisticsInfo getStatisticsInfo() {
        L.i(TAG, "getStatisticsInfo called");
        return callController.stopCrx();
    }

    /**
     * get stastistics info
     */
    public Map<String, Object> getStatistics() {
        L.i(TAG, "getStatistics called");
        return callController.requestContent();
    }

    /**
     * 远端设备控制
     *
     * @param participantID 参与者ID
     * @param command 控制命令
     * @param  angle  角度
     **/
    public void farEndHardwareControl(int participantID,FECCCommand command, int angle) {
        L.i(TAG,"user Fragment farEndHardwareControl=="+ participantID +"FECCCommand="+command+"angle=="+ angle);
        // The arguments go to the call module unchanged; no call index is involved.
        callController.sendFarEndControl(participantID,command, angle);
    }

    /**
     * 发送拨号键盘信号
     *
     * @param deviceId 发送设备Id
     * @param signal   拨号键盘数字
     */
    public void sendDtmf(String deviceId, String signal) {
        L.i(TAG, "sendDtmf called, uri:" + deviceId + ", key:" + signal);
        // Sent on the call index from the last call state change, so it targets the current call
        // only once a state change has been handled.
        callController.forwardRemoteMessage(cIndex, deviceId, signal);
    }

    /**
     * 呼入应答
     *
     * @param callId 呼叫ID
     * @param accept true:同意呼叫
     *               false:拒绝呼叫
     */
    public void answerCall(int callId, boolean accept) {
        // Sends the CallInfo stored by the last incoming call along with the id and the accept
        // flag as an int, so it answers with the latest received call's details.
        L.i(TAG, "answerCall called, callIndex=" + callId + ",accept=" + accept);
        messageBus
            .postSticky(CallMessage.obtain(3095, callId, Booleans.b2i(accept), mCallInfo));
    }

    /**
     * 挂断Nemo设备链接
     */
    public void hangup() {
        L.i(TAG, "hangup called");
        // Also used by the kick-out handling in handleMessage to end the call after credentials
        // are cleared.
        CallMessage hangup = CallMessage.obtain(3085, "STATUS_OK");
        messageBus.postSticky(hangup);
    }

    /**
     * sdk关闭时 ,呼叫、登录等相应的内部资源释放
     */
    public void shutdown() {
        L.i(TAG, "shutdown called");
        // Unlike logout, this does not call the REST logout or clear the URI security key; it only
        // drops the push connection and its key.
        pushManager.disconnectWS();
        pushManager.setSecurityKey(null);
    }

    /**
     * 会议操作：会议中申请发言
     */
    public void handUp() {
        L.i(TAG, "handUp called, meetingId=" + mMeetingId);
        // mMeetingId comes from the extra info of the last call state change; with no meeting id
        // this does nothing.
        if(!TextUtils.isEmpty(mMeetingId)) {
            restService.handup(mMeetingId);
        }
    }

    /**
     * 会议操作：会议中取消申请发言
     */
    public void handDown() {
        L.i(TAG, "handDown called, meetingId=" + mMeetingId);
        // Skipped when no call state change has supplied a meeting id.
        if(!TextUtils.isEmpty(mMeetingId)) {
            L.i(TAG, "handDown，meetingId=" + mMeetingId);
            restService.handDown(mMeetingId);
        }
    }

    /**
     * 会议操作：结束发言权
     */
    public void endSpeech() {
        L.i(TAG, "endSpeech called, meetingId=" + mMeetingId);
        if(!TextUtils.isEmpty(mMeetingId)) {
            // Same meeting id rule as handUp and handDown.
            restService.endSpeech(mMeetingId);
        }
    }

    /**
     * 获取当前登录用户对应的用户ID
     *
     * @return 用户对应的用户ID
     */
    public long getUserId() {
        L.i(TAG, "getUserId called");
        // Returns 0 before any login, or if the saved response has no profile.
        if (mLoginResponse != null && mLoginResponse.getUserProfile() != null) {
            return mLoginResponse.getUserProfile().getId();
        }
        return 0;
    }


    /**
     * 开启或者关闭自定义布局,默认为关闭状态
     * @param enable  布局按键点击
     */
    public void setCustomLayoutEnabled(boolean enable) {
        L.i(TAG, "toggleCustomLayout, enable = " + enable);

        // The flag is persisted first, so init can restore the policy on the next start.
        this.userStore.setEnableCustomLayout(enable);
        // 更改自动布局策略
        callController.toggleCustomLayout(enable);

        // Enabling reuses an existing policy but resets it; disabling drops it, so roster updates
        // and setLayoutBuilder stop pushing custom layouts.
        if (enable) {
            if (mLayoutPolicy == null) {
                mLayoutPolicy = new DefaultLayoutPolicy();
            } else {
                mLayoutPolicy.resetLayout();
            }
        } else {
            mLayoutPolicy = null;
        }
    }


    /**
     * 查询当前自定义布局状态
     *
     * @return boolean
     */
    public boolean isCustomLayoutEnabled() {
        // Returns false before init, when there is no store yet.
        return this.userStore != null ? this.userStore.isEnableCustomLayout() : false;
    }


    /**
     * 设置布局
     *
     * @param builder 布局构建器
     */
    public void setLayoutBuilder(LayoutPolicy.LayoutBuilder builder) {
        if (mLayoutPolicy != null) {
            // Compares builders by reference, so passing the same builder instance again pushes
            // nothing; a new instance always rebuilds and pushes the layout.
            if (mLayoutPolicy.getLayoutBuilder() != builder) {
                callController.setCustomLayout(mLayoutPolicy.setLayoutBuilder(builder).build());
            }
        }
    }


    /**
     * 释放掉自定义布局相关数据
     */
    public void releaseLayout() {
        if (mLayoutPolicy != null) {
            // Clears the policy's state but keeps the object, so custom layout stays enabled.
            mLayoutPolicy.resetLayout();
        }
    }

    /**
     * Sdk 提供的音频峰值获取方法
     */
    public ArrayList<AudioMeter> getAudioPeakMeters() {
        L.i(TAG, "getAudioPeakMeters called, sourceId=" + mCurrentCallAudioSourceId + ", " +
            "currentCallAudioRenderSourceKey=" + mCurrentCallAudioRenderSourceKey);
        ArrayList<AudioMeter> audioMeters = new ArrayList<>();
        // The source id is set only by a 3105 event with arg1 0. Without it, or when the native
        // call returns empty JSON, an empty list is returned.
        if (StringUtils.isNotEmpty(mCurrentCallAudioSourceId)) {
            String json = NativeDataSourceManager.getAudioPeakMeters(mCurrentCallAudioSourceId,
                mCurrentCallAudioRenderSourceKey);
            L.i(TAG, "getAudioPeakMeters json=" + json);
            if (StringUtils.isNotEmpty(json)) {
                AudioMeterInfo info = JsonUtil.toObject(json, AudioMeterInfo.class);
                // The parsed meter list replaces the empty list created above.
                audioMeters = info.getMeterinfo();
            }
        }
        L.i(TAG, "getAudioPeakMeters meters.size=" + audioMeters.size());
        return audioMeters;
    }

    /**
     * 安全退出
     */
    public void logout() {
        L.i(TAG, "logout called");
        // Also drops the push connection and the URI security key, but the values in userStore are
        // left as they are.
        restService.logout();
        if (pushManager != null) {
            pushManager.disconnectWS();
        }
        Uris.setSecureKey(null);
    }

    /**
     * 初始化呼叫模块
     */
    private void initCallModules() {
        // CallModule needs the bus and the store, so this has to run after both are created in
        // init.
        callController = new CallModule(mContext, messageBus, userStore);
        // The session listener only logs the changed sessions.
        callController.setCallInfoListener(array -> L.i(TAG, "on session changed, session: " + array.toString()));
        callController.setConferenceLauncher(new ShowConferenceListener() {
            @Override
            public void showConference(int index) {
                L.i(TAG, "handleCallUrlResponse index == " + index);
            }
        });
        // The debug setting from init also turns the call module's thread guard on or off.
        callController.setThreadGuardEnabled(mSettings.isDebug());

        // The push manager shares the bus and store with the call module and takes its host from
        // SdkConfig.
        pushManager = new PushManager(messageBus, userStore);
        pushManager.setHost(SdkConfig.getHost());
        mediaModule = new NetworkMonitor(mContext, messageBus);
    }

    Thread createDispatcherThread(Runnable runnable) {
        // Named so bus deliveries can be spotted in thread dumps, and given maximum priority so
        // event handling is not starved.
        Thread t = new Thread(runnable, "RxBus Dispatcher");
        t.setPriority(Thread.MAX_PRIORITY);

        return t;
    }

    private Integer[] getEventTypes() {
        // Each code listed here has a case in handleMessage; a code added to the switch also has
        // to be added here, or it is never delivered.
        return new Integer[]{
            2006,
            3004,
            3005,
            3024,
            3025,
            3026,
            3097,
            3098,
            3099,
            3103,
            3104,
            3105,
            3106,
            3107,
            3112,
            3114,
            3115,
            3116,
            3117
        };
    }

    /**
     * 处理消息回调
     * @param message 消息自定义对象封装
     */
    void handleMessage(CallMessage message) {
        // Several cases read an Android Message from the obj field and pull values out of its data
        // bundle by key; the keys are used exactly as spelled.
        L.i(TAG, "handle msg: " + message.toString());
        switch (message.getWhat()) {
            case 3104:
                handleIncomingCall(message);
                break;

            case 2006:
                // Kick-out clears the security key and both external ids in the store, the push
                // key and the URI key before telling the listener, then hangs up the current call.
                L.i(TAG, "kick out");
                userStore.setSecurity("");
                userStore.setExternalId("");
                userStore.setExtId("");
                pushManager.setSecurityKey("");

                Uris.setSecureKey("");
                if (null != mNemoSDKListener) {
                    // The listener gets arg2 first and arg1 second.
                    mNemoSDKListener.onKickOut(message.getArg2(), message.getArg1());
                }
                // hangup posts a new bus message, so the hangup is handled after this handler
                // returns.
                hangup();
                break;
            case 3004:
                handleCallStateChanged(message);
                break;

            case 3025:
                updateRemoteVideoSource(message);
                break;

            case 3116:
                handleRemoteAiParam(message);
                break;

            case 3117:
                handleLocalAiParam(message);
                break;

            case 3026:
                updateRosterInfo(message);
                break;

            case 3115:
                handleDualStreamState(message);
                break;

            case 3097:
                if (null != mNemoSDKListener) {
                    mNemoSDKListener.onContentStateChanged(NemoSDKListener.ContentState.ON_START);
                }
                break;

            case 3098:
                if (null != mNemoSDKListener) {
                    mNemoSDKListener.onContentStateChanged(NemoSDKListener.ContentState.ON_STOP);
                }
                break;

            case 3099:
                if (null != mNemoSDKListener) {
                    mNemoSDKListener.onNewContentReceive((Bitmap) message.getObj());
                }
                break;

            case 3106:
                if (null != mNemoSDKListener) {
                    mNemoSDKListener.onNetworkIndicatorLevel(message.getArg1());
                }
                break;

            case 3107:
                if (null != mNemoSDKListener) {
                    mNemoSDKListener.onVideoStatusChange(message.getArg1());
                }
                break;
            case 3024:
                // Only logged; nothing is forwarded to the listener.
                L.i(TAG,"callException:"+message.getArg1());
                break;
            case 3105:
                // The source is stored only when arg1 is 0, so the stored render key is then
                // always 0; other values leave the earlier source in place.
                if (message.getArg1() == 0) {
                    mCurrentCallAudioRenderSourceKey = message.getArg1();
                    mCurrentCallAudioSourceId = (String) message.getObj();
                }
                break;
            case 3112:
                // All three values come from the bundle in the message's obj; the call index is
                // this event's own and does not change cIndex.
                Message message1 = (Message) message.getObj();
                int cIndexs = message1.getData().getInt("callIndex");
                String type = message1.getData().getString("nofitication_type");
                String values = message1.getData().getString("nofitication_values");
                L.i("cIndexs:" + cIndexs + "type" + type + "values" + values);
                if (mNemoSDKListener != null) {
                    mNemoSDKListener.onIMNotification(cIndexs, type, values);
                }
                break;
            case 3005:
                // The index read here is a local that shadows the cIndex field, so recording
                // notifications do not change the call index used by stopRecord.
                Message message2 = (Message) message.getObj();
                int cIndex = message2.getData().getInt("callIndex");
                boolean isStart = message2.getData().getBoolean("isStart");
                String displayname = message2.getData().getString("displayname");
                L.i("cIndex:" + cIndex  + "isStart" + isStart + "displayName" + displayname);
                if (mNemoSDKListener != null) {
                    mNemoSDKListener.onRecordStatusNotification(cIndex, isStart,displayname);
                }
                break;

            case 3103:
                Message message3 = (Message) message.getObj();
                int index = message3.getData().getInt("callIndex");
                String operation = message3.getData().getString("opeartion");
                // Of the flags read here, only muteDisable goes to the listener, and muteInput is
                // only logged.
                boolean muteDisable = message3.getData().getBoolean("muteDisable");
                boolean feccDisable = message3.getData().getBoolean("feccDisable");
                boolean contentDisable = message3.getData().getBoolean("contentDisable");
                boolean chairmanMode = message3.getData().getBoolean("chairmanMode");
                boolean muteInput = message3.getData().getBoolean("muteInput");
                L.i(TAG, "isMuteDisable=" + muteDisable + ", muteInput=" + muteInput);
                if (mNemoSDKListener != null) {
                    mNemoSDKListener.onConfMgmtStateChanged(index, operation, muteDisable);
                }
                break;
            case 3114:
                // The call index is taken from arg1 here, while the incoming call case above reads
                // it from arg2.
                CallInfo receivedCallInfo = (CallInfo) message.getObj();
                int callIndex = message.getArg1();
                if (null != mNemoSDKListener) {
                    Log.i("NemoSDK", "CallInfo nemoSDKDidReceiveCall is" + receivedCallInfo.getRemoteName()
                        + "==index==" + callIndex);
                    mNemoSDKListener.onCallReceive(receivedCallInfo.getRemoteName(),
                        receivedCallInfo.getCallerNumber(), callIndex);
                }
                break;
            default:
                    break;
        }
    }

    /**
     * Null JSON and JSON that fails to parse are each logged and dropped; a parsed value goes to
     * the listener with the local flag false.
     */
    private void handleRemoteAiParam(CallMessage message) {
        Message message1 = (Message) message.getObj();
        String json = message1.getData().getString("aiParam");
        if (json != null) {
            AIParam aiParam = JsonUtil.toObject(json, AIParam.class);
            if (aiParam != null) {
                if (mNemoSDKListener != null) {
                    mNemoSDKListener.onAiFace(aiParam, false);
                }
            } else {
                L.i(TAG, "remote ai param parse error.");
            }
        } else {
            L.i(TAG, "remote ai param data is null!");
        }
    }

    /**
     * Same flow as handleRemoteAiParam but reads the "localAiParam" key and passes true as the
     * local flag.
     */
    private void handleLocalAiParam(CallMessage message) {
        Message message1 = (Message) message.getObj();
        String json = message1.getData().getString("localAiParam");
        if (json != null) {
            AIParam aiParam = JsonUtil.toObject(json, AIParam.class);
            if (aiParam != null) {
                if (mNemoSDKListener != null) {
                    mNemoSDKListener.onAiFace(aiParam, true);
                }
            } else {
                L.i(TAG, "remote ai param parse error.");
            }
        } else {
            L.i(TAG, "remote ai param data is null!");
        }
    }

    private void requestCallUrl(OutGoingCallInfo callInfo) {
        L.i(TAG, "getCallUrlInfo called, info= " + callInfo);
        // Only the call number is sent; the password is checked later in handleCallUrlResponse
        // when the response asks for it.
        restService.getCallUrlInfo(callInfo.getCallNumber()).subscribe(new Observer<CallUrlInfoResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull CallUrlInfoResponse info) {
                L.i(TAG, "getCallUrlInfo onNext, info=" + info.toString());
                handleCallUrlResponse(info);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (e instanceof HttpFailException) {
                    RestMessage msg = ((HttpFailException) e).msg;
                    // Errors 1001 and 60012 both report code 1. With no listener they fall through
                    // to the logging below, and every other error reports code 2.
                    if (msg.errorCode == 1001) {
                        if (null != mNemoSDKListener) {
                            mNemoSDKListener.onCallFailed(1);
                            L.e(TAG, "error msg is " + msg.toString());
                            return;
                        }
                    } else if (msg.errorCode == 60012) {
                        if (null != mNemoSDKListener) {
                            mNemoSDKListener.onCallFailed(1);
                            L.e(TAG, "error msg is " + msg.toString());
                            return;
                        }
                    }
                    L.i(TAG, "make call failed because get call url failed");
                }

                if (null != mNemoSDKListener) {
                    mNemoSDKListener.onCallFailed(2);
                    L.i(TAG, "make call failed because get call url failed and unknown exception");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Shared by both login paths; it must run before the callers read userStore.getSecurity. The
     * device URI wraps the numeric user id with "SOFT", and the same user id goes to Uris and the
     * call module.
     */
    private void saveLoginResponse(LoginResponse loginResponse) {
        mLoginResponse = loginResponse;
        userStore.setDeviceNumber(loginResponse.getUserProfile().getCellPhone());
        userStore.setDeviceId(loginResponse.getUserDevice().getId());
        userStore.setDeviceUri(new RemoteUri(String.valueOf(loginResponse.getUserProfile().getId()), "SOFT").getUri());
        userStore.setDeviceDisplayName(loginResponse.getUserProfile().displayName);
        userStore.setRxFrameRate(loginResponse.getRxFramerate());
        userStore.setTxFrameRate(loginResponse.getFramerate());
        userStore.setRxResolution(loginResponse.getRxResolution());
        userStore.setTxResolution(loginResponse.getResolution());
        userStore.setSecurity(loginResponse.getSecurityKey());
        // The key is set in both the persistent store and the URI builder, so signed REST calls
        // work straight after login.
        Uris.setSecureKey(loginResponse.getSecurityKey());
        Uris.setUserid(loginResponse.getUserProfile().getId());
        callController.setUserId(loginResponse.getUserProfile().getId());
    }

    private void updateRemoteVideoSource(CallMessage message) {
        // The obj must be a LayoutChange; its list replaces the cached layouts in full, not
        // merged.
        List<SDKLayoutInfo>  sdkLayoutInfos = ((LayoutChange)message.getObj()).layoutInfos;

        L.i(TAG, "updateRemoteVideoSource layoutInfos:" + sdkLayoutInfos.size());

        mLayoutInfos.clear();
        mLayoutInfos.addAll(sdkLayoutInfos);

        // The video info list is rebuilt from scratch, one VideoInfo per layout, in layout order.
        mRemoteVideoInfos.clear();
        for (SDKLayoutInfo layoutInfo : mLayoutInfos) {
            final VideoInfo videoInfo = new VideoInfo();
            videoInfo.copyFromSDKLayoutInfo(layoutInfo);
            L.i(TAG, "updateRemoteVideoSource dataSourceId:" + videoInfo.getDataSourceID());
            mRemoteVideoInfos.add(videoInfo);
        }
        if (mNemoSDKListener != null) {
            // The listener gets the field itself, not a copy, so its contents change on the next
            // layout update.
            mNemoSDKListener.onVideoDataSourceChange(mRemoteVideoInfos);
            L.i(TAG, "updateRemoteVideoSource if videoInfos:" + mRemoteVideoInfos.size());
        }
    }

    private void updateRosterInfo(CallMessage message) {
        CallSdkJniListener.PostRosterInfo postRosterInfo = (CallSdkJniListener.PostRosterInfo) message.getObj();
        // The log line checks postRosterInfo for null before reading the roster list.
        L.i(TAG, "updateRosterInfo, rosters=" + (postRosterInfo != null ? postRosterInfo.getRosterList() : null));
        // A null roster payload skips the listener update but still reaches the layout policy
        // below.
        if (postRosterInfo != null) {
            ArrayList<CallSdkJniListener.MiniRosterInfo> miniRosterInfos = postRosterInfo.getRosterList();

            ArrayList<Roster> rosters = new ArrayList<>();
            for (CallSdkJniListener.MiniRosterInfo info : miniRosterInfos) {
                Roster roster = new Roster();
                roster.setParticipantId(info.getParticipantId());
                roster.setFeccOri(info.getFeccOri());
                roster.setDeviceId(info.getDeviceId());
                roster.setDeviceAlias(info.getDeviceAlias());
                // Device names arrive Base64 encoded and are decoded before they are exposed.
                roster.setDeviceName(Base64Utils.decode(info.getDeviceName(), ""));
                roster.setTelephone(info.isTelephone());
                roster.setObserver(info.isObserver());
                roster.setAudioMute(info.isAudioMute());
                roster.setAudioOnly(info.isAudioOnly());
                roster.setVideoMute(info.isVideoMute());
                roster.setForceFullScreen(info.isForceLayout());
                roster.setActiveSpeaker(info.isActiveSpeaker());
                roster.setContent(info.isContent());
                roster.setForceLayout(info.isForceLayout());
                roster.setWeight(info.getWeight());
                rosters.add(roster);
            }
            L.i(TAG, "updateRosterInfo rosters:" + rosters);

            // The participant count comes from the payload, not from the size of the roster list.
            RosterWrapper rosterWrapper = new RosterWrapper(postRosterInfo.getParticipantsNum(), rosters);
            if (mNemoSDKListener != null) {
                mNemoSDKListener.onRosterChange(rosterWrapper);
            }
        }
        // With custom layout on, every roster update rebuilds the custom layout and pushes it to
        // the call module.
        if (mLayoutPolicy != null) {
            //拿到 menuList 的数据之后，直接 push 到 native 层
            callController.setCustomLayout(mLayoutPolicy.setRosterInfo(postRosterInfo).build());
        }
    }

    private void handleCallStateChanged(CallMessage message) {

        L.i(TAG, "receive call state changed callback");
        // This check comes before the session fields are read, so cIndex and mMeetingId are only
        // updated while a listener is set.
        if (null == mNemoSDKListener) {
            L.i(TAG, "no destination to notify because listener is null");
            return;
        }
        CallSessionInfo sessionInfo = (CallSessionInfo) message.getObj();
        // Later recording, DTMF and speaking-right calls target this index and meeting id.
        cIndex = sessionInfo.callIndex;
        String state = sessionInfo.getCallState();
        String reason = sessionInfo.getReason();
        mMeetingId = sessionInfo.getExtraInfo();
        L.i(TAG, "call state changed and session is " + sessionInfo.toString());

        // Only these three state strings are forwarded, and only DISCONNECTED carries the reason;
        // any other state is ignored.
        switch (state) {
            case "CALL_STATE_CONNECTED":
                mNemoSDKListener.onCallStateChange(NemoSDKListener.CallState.CONNECTED, null);
                break;
            case "CALL_STATE_DISCONNECTED":
                mNemoSDKListener.onCallStateChange(NemoSDKListener.CallState.DISCONNECTED, reason);
                break;
            case "CALL_STATE_OFFERING":
                mNemoSDKListener.onCallStateChange(NemoSDKListener.CallState.CONNECTING, null);
                break;
            default:
                break;
        }
    }

    private void handleDualStreamState(CallMessage message) {
        if (null == mNemoSDKListener) {
            L.i(TAG, "no destination to notify because listener is null");
            return;
        }
        Message message1 = (Message) message.getObj();
        int callIndex = message1.getData().getInt("callIndex");
        int localDualState = message1.getData().getInt("dualStreamState");
        // The dualStreamMode value is passed as the third argument of the listener call.
        int removeDualState = message1.getData().getInt("dualStreamMode");
        String reason = message1.getData().getString("dualStreamReason");
        L.i(TAG, "nemoSDK onDualStreamStateChange is state==::" + localDualState);

        // States 0, 1, 4 and 5 map to IDLE and 2 and 3 to RECEIVING; any other value is dropped.
        // For example, state 3 reports RECEIVING with the mode and reason from the bundle.
        switch (localDualState) {
            case 0:
            case 1:
            case 4:
            case 5:
                mNemoSDKListener.onDualStreamStateChange(callIndex, NemoSDKListener.NemoDualState.NEMO_DUAL_STAT_IDLE
                    , removeDualState, reason);
                break;
            case 2:
            case 3:
                mNemoSDKListener.onDualStreamStateChange(callIndex, NemoSDKListener.NemoDualState
                    .NEMO_DUAL_STATE_RECEIVING, removeDualState, reason);
                break;
            default:
                break;
        }
    }

    private void handleIncomingCall(CallMessage message) {
        final CallInfo info = (CallInfo) message.getObj();
        // Stored even when no listener is set, so a later answerCall still sends this call's info.
        mCallInfo = info;
        int index = message.getArg2();
        L.i(TAG, "on incoming call info is " + info.toString());
        if (mNemoReceivedCallListener != null) {
            L.i(TAG, "on incoming call info is " + info.toString());
            mNemoReceivedCallListener.onReceivedCall(info.getRemoteName(), info.getCallerNumber(), index);
        }
    }

    private void handleCallUrlResponse(final CallUrlInfoResponse response) {
        L.i(TAG, "handleCallUrlResponse called");
        // A password check happens only for a CONFERENCE number with password enabled; any other
        // response, including a conference without a password, posts the call URL straight away.
        if (response.getNumberType().equals("CONFERENCE") && response.isEnablePwd()) {
            L.i(TAG, "ready to call checkCloudMeetingPwd rest, number=" + mOutGoingCallInfo.getCallNumber()
                + ",password=***");
            // The password is the one saved by makeCall, an empty string when none was given.
            restService.checkCloudMeetingPwd(mOutGoingCallInfo.getCallNumber(),
                mOutGoingCallInfo.getPassword()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Integer code) {
                    L.i(TAG, "check password success, ready to makecall");
                    CallMessage makeCall = CallMessage.obtain(3000,response.getCallUrl());
                    Log.i("NemoSDK", "handleCallUrlResponse==:1"+makeCall);
                    // The call URL is posted only after the password check succeeds; the returned
                    // code is not inspected.
                    messageBus.postSticky(makeCall);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    e.printStackTrace();
                    // A failed password check reports code 3, and no call message is posted.
                    mNemoSDKListener.onCallFailed(3);
                    L.e(TAG, "make call failed because check password failed");
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            CallMessage makeCall = CallMessage.obtain(3000,response.getCallUrl());
            Log.i("NemoSDK", "handleCallUrlResponse==:2"+makeCall);
            messageBus.postSticky(makeCall);
        }
    }
    /**
     * Stores the CPU frequency, count and name, which the logins read back for their LoginParams.
     */
    private void reportDeviceInfo() {
        // The maximum frequency (kHz) is divided by 100000 with integer division, so 3,900,000
        // becomes 39 and any remainder is dropped.
        int memory = CpuInfo.getMaxCpuFreq() / 100000;
        // Counts the processors available to the JVM, which can be fewer than the physical cores.
        int cpuCount = Runtime.getRuntime().availableProcessors();
        String cpuName = CpuInfo.getHardware();
        // Values are written to a new CpuInfoStore; the logins build their own instances and read
        // the same values back.
        CpuInfoStore deviceInfo = new CpuInfoStore(mContext);
        deviceInfo.setCpuFrequency(memory);
        deviceInfo.setCpuCoreCount(cpuCount);
        deviceInfo.setCpuName(cpuName);
    }
    private String getDeviceSerial(Context context) {
        TelephonyManager telephonyManager = null;
        // The system service is cast only if it really is a TelephonyManager, so a missing service
        // falls through to Build.SERIAL.
        Object object = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (object instanceof TelephonyManager) {
            telephonyManager = (TelephonyManager) object;
        }
        if (null != telephonyManager) {
            try {
                // A SecurityException, thrown when the app lacks phone permission, is logged and
                // the serial is used instead.
                String deviceId = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(deviceId))
                    return deviceId;
            } catch (SecurityException e) {
                L.e(TAG, "getSerialNumber error");
            }
        }
        // Also the result when the device id is null or empty.
        return Build.SERIAL;
    }

    /**
     * 上传日志
     *
     * @param desc 任意字符串
     */
    public void sendFeedbackLog(String desc) {
        Log.i("NemoSDK", "sendFeedbackLog==" + desc);

        // Uploads only after a login whose response has a profile and a device. With LoginParams
        // kept by the account login, their identity is used; otherwise the cell phone takes its
        // place. Without a login nothing is uploaded.
        if (mLoginResponse != null && mLoginParams != null
            && mLoginResponse.getUserProfile() != null &&
            mLoginResponse.getUserDevice() != null) {
            // Spaces are removed from both display names before they go into the upload URL.
            String url = Uris.getDebugLogUpload("AndroidSDK_feedback_" + version(), mLoginParams.getIndentity(),
                mLoginResponse.getUserProfile().getCellPhone(),
                mLoginResponse.getUserProfile().getDisplayName().replace(" ", ""),
                mLoginResponse.getUserDevice().getId(),
                mLoginResponse.getUserDevice().getDisplayName().replace(" ", "")).toString();
            UploadLogUtil uploadLogUtil = new UploadLogUtil(null, null, url, UploadLogUtil.UploadType.UploadTypeLog);
            // The zip name adds the caller's description to the feedback prefix, for example
            // "AndroidSDK_feedback_" + version + "_crash".
            uploadLogUtil.zipLogs("AndroidSDK_feedback_" + version() + "_" + desc, true);
        } else if (mLoginResponse != null &&
            mLoginResponse.getUserProfile() != null &&
            mLoginResponse.getUserDevice() != null) {
            String url = Uris.getDebugLogUpload("AndroidSDK_feedback_" + version(), mLoginResponse.getUserProfile().getCellPhone(),
                mLoginResponse.getUserProfile().getCellPhone(),
                mLoginResponse.getUserProfile().getDisplayName().replace(" ", ""),
                mLoginResponse.getUserDevice().getId(),
                mLoginResponse.getUserDevice().getDisplayName().replace(" ", "")).toString();
            UploadLogUtil uploadLogUtil = new UploadLogUtil(null, null, url, UploadLogUtil.UploadType.UploadTypeLog);
            uploadLogUtil.zipLogs("AndroidSDK_feedback_" + version() + "_" + desc, true);
        }
    }

    /**
     * 设置媒体播放初始模式，true：扬声器，false，话筒
     *
     * @param speakerMode 是否是扬声器模式
     */
    public void setSpeakerOnModeDefault(boolean speakerMode) {
        L.i(TAG, "setSpeakerOnModeDefault:" + speakerMode);
        // Only stored for the app to read back; no call setting changes here.
        speakerOnModeDefault = speakerMode;
    }
    public boolean isSpeakerOnModeDefault() {
        return speakerOnModeDefault;
    }

    /**
     * 获取默认摄像头ID
     * @return  cameraid
     */
    public static int defaultCameraId() {
        // Reads the static settings, so calling it before init, while mSettings is still null,
        // throws.
        return mSettings.getDefaultCameraId();
    }

    /**
     * 释 放音视频资源
     */
    public void releaseCamera() {
        L.i(TAG, "releaseCamera called");
        callController.startSession();
    }
    public void requestCamera() {
        L.i(TAG, "requestCamera called");
        if(callController != null){
            callController.pauseSession();
        }
    }
    /**
     * 获取录制权限
     * @return  authorize
     */
    public boolean isAuthorize() {
        // Reflects the latest recording permission response and is false before any check.
        return authorize;
    }

    /**
     * 获取数据源ID
     * @return  数据源ID
     */
    public String getDataSourceId() {
        return callController.getSessionId();
    }

    /**
     * 设置当前存储状态是横屏还是竖屏
     */
    public void setPortraitLandscape(boolean portraitLandscape) {
        L.i(TAG, "print setPortraitLandscape request" + portraitLandscape);
        // Only stored for the app to read back.
        this.portraitLandscape = portraitLandscape;
    }

    public boolean isPortraitLandscape() {
        return portraitLandscape;
    }

    public void requestAudioMic() {
        // Does nothing before init has created callController.
        if (callController != null) {
            callController.resumeSession();
        }
    }

    public void releaseAudioMic() {
        callController.stopSession();
    }
}
