/*
 * Singleton facade for a video-calling client. init wires settings, the server address, logging, a
 * single-threaded message bus and its subscribers, then builds the call, session and push modules.
 * Public control calls such as makeCall, answerCall, hangup, switchCamera and enableMic post
 * sticky messages on the bus. Bus messages coming back are routed through small Action classes
 * into the package-private handle methods, which update cached layout or call state and forward to
 * the registered listeners. connectNemo either reuses a stored profile or creates a user and logs
 * in over REST before opening the push connection. The bus-posting methods, connectNemo and
 * shutdown rely on fields that only init assigns.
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
import com.valvirex.sdk.ServerConfig;
import com.valvirex.sdk.call.CallRequest;
import com.valvirex.sdk.callback.CallIndexListener;
import com.valvirex.sdk.device.DeviceInfo;
import com.valvirex.sdk.module.CallModuleImpl;
import com.valvirex.sdk.module.LoginCallback;
import com.valvirex.sdk.module.SessionManager;
import com.valvirex.sdk.module.config.PushConfig;
import com.valvirex.sdk.module.config.PushConfigImpl;
import com.valvirex.sdk.module.biz.model.RestMessage;
import com.valvirex.sdk.module.push.PushManager;
import com.valvirex.sdk.module.rest.HttpFailException;
import com.valvirex.sdk.module.rest.RestService;
import com.valvirex.sdk.module.rest.Uris;
import com.valvirex.sdk.module.rest.model.CallUrlInfoResponse;
import com.valvirex.sdk.module.rest.model.CreateUserResponse;
import com.valvirex.sdk.module.rest.model.LoginParams;
import com.valvirex.sdk.module.rest.model.LoginResponse;
import com.valvirex.sdk.util.SdkLogger;
import com.valvirex.sdk.util.UrlSigner;
import com.valvirex.util.Booleans;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * 
 * this class use for facade, the client which use this sdk to make call or send
 * content you should instance this class and shutdown this class.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class NemoSDK {

	// Lazily creates the shared instance on the first call; every later call returns that same
	// object.
	public static synchronized NemoSDK getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new NemoSDK();
				}
			}
		}
		return instance;
	}

    private final String TAG = "NemoSDK";

	private Context context;
	// Static and assigned by init; connectNemo reads the ext ID from it, and initModules reads the
	// debug flag.
	private static Settings settings;
	private static NemoSDK instance;
	private static final Object instanceLock = new Object();
	// Built together with the object, so it exists before init, unlike the bus, profile store and
	// managers.
	private RestService restService = new RestService();

	private NemoSDKListener listener;

	private Rxbus rxBus;
	private SessionManager sessionManager;
	private CallModuleImpl statisticsManager;
    private PushManager pushManager;
	// Persisted profile created in init. connectNemo compares its stored external user ID and ext
	// ID to choose the fast path, and handleKickOut clears them.
	private PushConfig profileStore;

	// Most recent CallInfo from handleIncomingCall; answerCall sends it back with the answer, and
	// it is null until a call has arrived.
	private CallInfo incomingCallInfo;

	private NemoReceivedCallListener receivedCallListener;

	// Most recent makeCall request; handleCallUrlResponse reads its number and password when a
	// conference needs a password check.
	private CallRequest pendingCall;

	private NemoKickOutListener kickOutListener;

	// Both lists are replaced wholesale on every layout change; focusVideoStream searches
	// layoutInfos to map a stream ID to a participant ID.
	private List<VideoInfo> videoInfos = new ArrayList<>();
	private List<SDKLayoutInfo> layoutInfos = new ArrayList<>();

	/**
	 * This is used to authentic you and your customer to server.
	 * 
	 * @param displayName
	 *            The name use to identity one person that is you customer.
	 * @param externalUserID
	 *            the sign to identify all who are using your product.
	 * @param callback
	 *            used to notice result of connect status.
	 */
	public void connectNemo(final String displayName, final String externalUserID,final ConnectNemoCallback callback) {
        L.i(TAG,"display name == "+displayName+" user id == "+externalUserID);
		// double check if the param is valid
		if(BaseUtils.isEmpty(externalUserID)||BaseUtils.isEmpty(settings.getExtID())){
            L.e(TAG,"connect nemo failed because external user id or ext id is empty");
            // Both the caller's ID and the configured ext ID are required; if either is empty the
            // call fails with INVALID_PARAM before any network request.
            callback.onFailed(NemoSDKErrorCode.INVALID_PARAM);
            return;
        }
		// check is has configed profileStore.
		if (profileStore.getExternalUserId().equals(externalUserID)
				&& profileStore.getExtId().equals(settings.getExtID())) {
            L.i(TAG,"device profile is saved, connect ws");
            // Stored profile matches this user and ext ID, so the saved security key is reused and
            // only the push connection is opened, skipping user creation and login.
            pushManager.setSecurityKey(profileStore.getSecurityKey());
			// Update Sign
			Uris.setSecureKey(profileStore.getSecurityKey());
			// Connecting ...
			rxBus.postSticky(Msg.obtain(4006));
            // One-shot callback: it reports the push login result to the caller and then
            // unregisters itself, so later push logins do not reach this callback.
            pushManager.setLoginCallback(new LoginCallback() {
                @Override
                public void onLoginResult(boolean success, int errorCode) {
                    if (success){
						callback.onSuccess(profileStore.getUserName());
					}else {
						callback.onFailed(errorCode);
					}
                    pushManager.setLoginCallback(null);
                }
            });
            pushManager.connectWS();
		} else {
			// No matching profile: create the user over REST with the display name passed through
			// CharacterUtils.toChineseHex, then log in with the returned credentials, then connect
			// push.
			restService.createUser(settings.getExtID(),CharacterUtils.toChineseHex(displayName),externalUserID)
					.subscribe(new Observer<CreateUserResponse>() {

						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							if (e instanceof HttpFailException) {
								RestMessage msg = ((HttpFailException) e).msg;
								// Server error code 1001 maps to INVALID_PARAM; any other HTTP
								// failure, or an error that is not an HttpFailException, falls
								// through to NETWORK_UNAVAILABLE.
								if (msg.errorCode == 1001) {
									callback.onFailed(NemoSDKErrorCode.INVALID_PARAM);
									L.e(TAG, "error is "+msg.toString());
									return;
								} else
									L.e(TAG, msg.toString());
							}
							callback.onFailed(NemoSDKErrorCode.NETWORK_UNAVAILABLE);
                            L.i(TAG,"on connect nemo failed because create user rest api, error is " + e.toString());
						}

						@Override
						public void onNext(final CreateUserResponse response) {
							L.e(TAG, response.toString());
							DeviceInfo info = new DeviceInfo(context);
							String deviceID = getDeviceId2(context);
							// Login parameters combine the created account's user name and
							// password with this device's type, model, OS version and device ID.
							LoginParams params = new LoginParams(response.getUserName(),response.getPassword(), info.getDeviceType(), info.getModel(),info.getOsVersion(), deviceID,1);
							restService.login(params).subscribe(new Observer<LoginResponse>() {
										@Override
										public void onCompleted() {
                                            L.i(TAG,"connect nemo on user login success");
                                        }

										@Override
										public void onError(Throwable e) {
											// Every login failure is reported as HOST_ERROR,
											// whatever the cause.
											callback.onFailed(NemoSDKErrorCode.HOST_ERROR);
											L.e(TAG,"connect nemo failed on because login error error == "+e.toString());
                                        }

										@Override
										public void onNext(LoginResponse loginResponse) {
											// The profile IDs are saved only after login succeeds,
											// so a later connectNemo with the same IDs takes the
											// stored-profile path.
											profileStore.setExtId(settings.getExtID());
											profileStore.setExternalUserId(externalUserID);
											String displayNameN = response
													.getUserName();
											// Keeps the part after the first hyphen: "abc-Alice"
											// gives "Alice"; with no hyphen indexOf returns -1,
											// beginIndex is 0 and the whole name is kept.
											int beginIndex = displayNameN
													.indexOf("-") + 1;
											displayNameN = displayNameN
													.substring(beginIndex);
											profileStore.setUserName(displayNameN);
											handleLoginResponse(loginResponse);
                                            // handleLoginResponse has just stored the new security
                                            // key, so the push manager receives the fresh key
                                            // here.
                                            pushManager.setSecurityKey(profileStore.getSecurityKey());
                                            // connecting ...
											rxBus.postSticky(Msg.obtain(4006));
                                            // Same one-shot callback as the stored-profile path,
                                            // cleared after the first result.
                                            pushManager.setLoginCallback(new LoginCallback() {
                                                @Override
                                                public void onLoginResult(boolean success, int errorCode) {
                                                    if (success) {
														callback.onSuccess(profileStore.getUserName());
													} else {
                                                        callback.onFailed(errorCode);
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
	}

	public void setNemoKickOutListener(NemoKickOutListener kickOutListener) {
		this.kickOutListener = kickOutListener;
	}

	public void setNemoSDKListener(NemoSDKListener listener) {
		this.listener = listener;
	}

	/**
	 * This is used to receive other people's call.
	 */
	public void setNemoReceivedCallListener(@NonNull NemoReceivedCallListener listener) {
		receivedCallListener = listener;
	}

	/**
	 * This is used to make call
	 * 
	 * @param number
	 *            The number you want to call.
	 * @param password
	 *            The meeting password.
	 */
	public void makeCall(String number, String password) {

		// An empty number fails through listener.onCallFailed without a null check, so
		// setNemoSDKListener must have been called before makeCall.
		if (number == null||BaseUtils.isEmpty(number)) {
            L.e(TAG, "make call failed because number is empty or null");
            listener.onCallFailed(NemoSDKErrorCode.INVALID_PARAM);
			return;
		}
		// Kept in a field because the password check in handleCallUrlResponse runs after the
		// asynchronous URL lookup; a second makeCall before then replaces it.
		pendingCall = new CallRequest(number, password);
		requestCallUrl(pendingCall);
	}

	public void makeCall(String number) {
		makeCall(number, null);
	}

	private void requestCallUrl(final CallRequest call) {
		// Looks up the call URL for the number; on success handleCallUrlResponse decides whether a
		// password check must run before the URL is posted.
		restService.getCallUrlInfo(call.getNumber()).subscribe(new Observer<CallUrlInfoResponse>() {
			@Override
			public void onCompleted() {
				L.i(TAG, "get handleCallUrlResponse url success");
			}

			@Override
			public void onError(Throwable e) {
				if (e instanceof HttpFailException) {
					RestMessage msg = ((HttpFailException) e).msg;
					// Code 1001 reports INVALID_PARAM and returns; every other error reports
					// NETWORK_UNAVAILABLE; with no listener set, nothing is reported.
					if (msg.errorCode == 1001) {
                        if (null != listener) {
							listener.onCallFailed(NemoSDKErrorCode.INVALID_PARAM);
							L.e(TAG,"error msg is " + msg.toString());
							return;
						}
					}
                    L.i(TAG,"make call failed because get call url failed");
                }

                if (null != listener) {
					listener.onCallFailed(NemoSDKErrorCode.NETWORK_UNAVAILABLE);
                    L.i(TAG,"make call failed because get call url failed and unknown exception");
                }

            }

			@Override
			public void onNext(CallUrlInfoResponse response) {
                L.i(TAG,"handleCallUrlResponse uri info "+response.toString());
                handleCallUrlResponse(response);
			}
		});
	}

	// Copies the logged-in profile, device ID, frame rates, resolutions and security key into
	// profileStore, and makes that key the signing key for Uris.
	private void handleLoginResponse(LoginResponse loginResponse) {
		profileStore.setCellPhone(loginResponse.getUserProfile().getCellPhone());
		profileStore.setDeviceId(loginResponse.getUserDevice().getId());
		profileStore.setUserUri(new RemoteUri(String.valueOf(loginResponse
				.getUserProfile().getId()), "SOFT").getUri());
		profileStore.setDisplayName(loginResponse.getUserProfile().displayName);
		profileStore.setRxFramerate(loginResponse.getRxFramerate());
		profileStore.setFramerate(loginResponse.getFramerate());
		profileStore.setRxResolution(loginResponse.getRxResolution());
		profileStore.setResolution(loginResponse.getResolution());
		profileStore.setSecurityKey(loginResponse.getSecurityKey());
		Uris.setSecureKey(loginResponse.getSecurityKey());
		// statisticsManager is created in initModules during init; this throws if init has not
		// been called.
		statisticsManager.setUserId(loginResponse.getUserProfile().getId());
	}

	// Constant stream ID that callers use for the local preview.
	public static String getLocalVideoStreamID() {
		return "LocalPreviewID";
	}

	public void switchCamera(boolean switchCamera) {
		// Like the other control methods below, this only posts a sticky bus message, here code
		// 4160 with the flag turned into an int by Booleans.b2i; the subscribed module performs
		// the action.
		rxBus.postSticky(Msg.obtain(4160, Booleans.b2i(switchCamera)));
	}

	public void switchCallMode(boolean isVoiceMode) {
		rxBus.postSticky(Msg.obtain(3091, Booleans.b2i(isVoiceMode)));
	}

	public void enableMic(boolean isAudioOpen) {
		rxBus.postSticky(Msg.obtain(5000, Booleans.b2i(isAudioOpen),
				"MeidaType_Audio"));
	}

	public void focusVideoStream(String streamId) {
		// Linear search for the layout whose data source ID equals streamId; only the first match
		// is focused, and an unknown ID posts nothing.
		for (SDKLayoutInfo layoutInfo : layoutInfos) {
			if (streamId.equals(layoutInfo.getDataSourceID())) {// find out the participant id
				String panpId = layoutInfo.getParticipantId();
				rxBus.postSticky(Msg.obtain(3096, panpId));
				break;
			}
		}
	}

	public String getStatisticsInfo() {
		return statisticsManager.getStatisticsInfo();
	}

	public void answerCall(int callId, boolean answer) {
        // Sends the call ID, the answer flag as an int, and the last stored incomingCallInfo,
        // which is null if no call has arrived yet.
        rxBus.postSticky(Msg.obtain(3095, callId, Booleans.b2i(answer),
                incomingCallInfo));
	}

	public void hangup() {
		Msg sendMsg = Msg.obtain(3085, "STATUS_OK");
		rxBus.postSticky(sendMsg);
	}

	/**
	 * This is used to release all resource what your application created.
	 * If you doesn't need that sdk any more, you'd better call this method.
	 */
	public void shutdown() {
		// Message 4005 has to be posted before rxBus.destroy(); after that the push socket is
		// closed and its key cleared.
		rxBus.postSticky(Msg.obtain(4005));
		rxBus.destroy();
		pushManager.disconnectWS();
        pushManager.setSecurityKey(null);
		// sessionManager is created during init, so calling shutdown before init throws here.
		sessionManager.release();
	}

	private NemoSDK() {
		super();
	}

	// Static helper that signs the URL through UrlSigner.sign with the conference ID, call ID and
	// key, logs the result and returns it.
	public static String signUrl(String url, String base64Key,String confID,String pid,String callID){
		UrlSigner sign = new UrlSigner();
		String str = sign.sign(confID, url,callID,base64Key);
		L.i("NemoSDK","signUrl string == "+str);
		return str;

	}

	// Calling init again replaces the context, settings, bus, profile store and modules with new
	// ones.
	public void init(Context context,Settings settings) {

		L.i("NemoSDK","******** New Log Session ********");

		this.context = context;
		NemoSDK.settings = settings;

		PrivateCloudUtils.init(context);
		ServerConfig.setDebug(settings.isDebug());
		UrlSigner.setDebug(settings.isDebug());
		// Private cloud mode points both PrivateCloudUtils and Uris at the configured address;
		// otherwise the private address is cleared and Uris uses the debug or production host
		// chosen by settings.isDebug().
		if (settings.isPrivateCloudMode()) {
			PrivateCloudUtils.setPrivateCloudAddress(settings
					.getPrivateCloudAddress());
			Uris.setServerAddress(settings.getPrivateCloudAddress());
		} else {
			PrivateCloudUtils.setPrivateCloudAddress(null);
			Uris.setServerAddress(settings.isDebug()?"dev.videoconf.example":"cloud.videoconf.example");
		}
		host = ServerConfig.getHost();
        ResourceUtils.init(this.context);
		Signature.init(this.context.getPackageResourcePath());
		LogSettings.init(".valvirex.sdk." + this.context.getPackageName(),"com.valvirex.sdk.log","sdk_logcat.log",
				"sdk.zip");

		SdkLogger.getInstance().setVersion("1.0");
		L.setLogImpl(this.context, SdkLogger.getInstance());
		LogUtils.initializeLogging(this.context);

		/** used for rxbus and module */
		ExecutorService singleThreadExec = Executors
				.newSingleThreadExecutor(DispatcherThreadFactory.create(this));
		// Bus work is scheduled on a single-thread executor, so handlers run one at a time in
		// submission order.
		Rxbus.Builder builder = new Rxbus.Builder();
		builder.verbose(settings.isDebug()).validate(settings.isDebug());
		builder.scheduler(Schedulers.from(singleThreadExec));
		// Submitted first, so its log line marks when the executor's thread begins running.
		singleThreadExec.submit(DispatcherStartTask.getInstance());
		rxBus = builder.build();

		// Each message code is routed to one handler method through a small Action1 wrapper; for
		// example code 3004 reaches handleCallState.
		rxBus.observe(3025).subscribe(LayoutChangeAction.create(this));
		rxBus.observe(3004).subscribe(CallStateAction.create(this));
		rxBus.observe(3094).subscribe(IncomingCallAction.create(this));

		/**content*/
		rxBus.observe(3099).subscribe(NewContentAction.create(this));
		rxBus.observe(3097).subscribe(ContentStartAction.create(this));
		rxBus.observe(3098).subscribe(ContentStopAction.create(this));

		rxBus.observe(2006).subscribe(MsgDispatcher.create(this));
		/**
		 * used for recorded user profile
		 */
		profileStore = new PushConfigImpl(context, "");
		// The modules are built on the calling thread, so pushManager, sessionManager and
		// statisticsManager are set before init returns.
		InitModulesTask.create(this).run();
		// CPU info is gathered on AsyncTask's executor, so init does not wait for it.
		AsyncTask.execute(ReportCpuTask.create(this));

        // Without a signing fingerprint init returns here, leaving appId empty and no AppID header
        // set, although the bus and modules are already built.
        if (Signature.getFingerprint() == null) {
            L.e(TAG,"Can't get SHA1 !!! ");
            return;
        }
        // Package name and trimmed fingerprint joined by an underscore, e.g. package "p" and
        // fingerprint "F" give "p_F"; it is sent as the AppID header.
        appId = this.context.getPackageName() + "_" + Signature.getFingerprint().trim();
		HttpRequest.setHeader("AppID", appId);
		L.i(TAG,"init ok, wrappedAppID: " + appId
				+ ", settings: " + settings.toString());
	}

	// Builds the call module with its listeners, then the session manager and the push manager;
	// all of them share the bus from init, and the call and push modules also share profileStore.
	final void initModules() {
		statisticsManager = new CallModuleImpl(context, rxBus, profileStore);
		statisticsManager.setSessionsListener(SessionsListenerFactory.create(this));
		statisticsManager.setCallIndexListener(new CallIndexListener() {

			@Override
			public void onCallIndex(int statusCode) {
				L.i(TAG,"handleCallUrlResponse index == " + statusCode);
			}
		});
		sessionManager = new SessionManager(context, rxBus);
		// Thread validation in the call module follows the debug flag, as the bus verbose and
		// validate options do.
		statisticsManager.setThreadValidationEnabled(settings.isDebug());
		
        pushManager = new PushManager(rxBus, profileStore);
        pushManager.setHost(ServerConfig.getHost());
	}

    /********************report cpu info *****************/
    final void reportCpuInfo(){
        // Integer division of the CPUUtils maximum frequency, e.g. 1800000 becomes 18.
        int freq = CPUUtils.getMaxCpuFreq()/100000;
        int processorNum = Runtime.getRuntime().availableProcessors();
        String cpuArch = CPUUtils.getCpuName();
        DeviceInfo deviceInfo = new DeviceInfo(context);
        deviceInfo.setMaxCpuFreq(freq);
        deviceInfo.setProcessorCount(processorNum);
        deviceInfo.setCpuName(cpuArch);
    }

    /********************session changed *****************/
    void handleSessionsChanged(SparseArray sessions) {
        L.i(TAG, "handle handleCallUrlResponse session changed");
        L.i(TAG, "sessions == " + sessions.toString());
    }

	/**
	 * handle new conent;
	 */
	final void handleNewContent(Msg msg) {
		// Casts the message object to Bitmap and calls the listener with no null check, so a
		// listener must be set before content arrives.
		listener.onNewContentReceive((Bitmap) msg.obj());
	}

	/**
	 * handle content start;
	 */
	final void handleContentStart(Msg msg) {
		listener.onContentStateChanged(NemoSDKListener.ContentState.ON_START);
	}

	/**
	 * handle content stop;
	 */
	final void handleContentStop(Msg msg) {
		listener.onContentStateChanged(NemoSDKListener.ContentState.ON_STOP);
	}

	/***************************** KickOut *****************/
	final void handleKickOut(Msg msg) {
        L.i(TAG,"kick out");
		// With the security key and both IDs cleared, the next connectNemo fails the
		// stored-profile match and goes through user creation and login again.
		profileStore.setSecurityKey("");
		profileStore.setExternalUserId("");
		profileStore.setExtId("");
        pushManager.setSecurityKey("");
		Uris.setSecureKey("");
		if (null != kickOutListener)
			kickOutListener.onKickOut();
	}

	/********************* Layout Change **********************/
	void handleLayoutChange(Msg msg) {
		// Replaces the cached layouts with the new list and rebuilds one VideoInfo per layout, in
		// the same order, before notifying the listener.
		List<SDKLayoutInfo> infos = ((LayoutChange) msg.obj()).layoutInfos;
		layoutInfos.clear();
		layoutInfos.addAll(infos);
		videoInfos.clear();
		for (SDKLayoutInfo layoutInfo : layoutInfos) {
			VideoInfo videoInfo = new VideoInfo();
			videoInfo.copyFromSDKLayoutInfo(layoutInfo);
			videoInfos.add(videoInfo);
		}
		if (listener != null) {
			listener.onVideoDataSourceChange(videoInfos);
		}
	}

	/*************************** Call state Change ****************************************/
	final void handleCallState(Msg msg) {
		// Without a listener the state change is dropped.
		if (null == listener)
			return;
		CallSession callSession = (CallSession) msg.obj();
		String callState = callSession.state();
		String reason = callSession.getReason();
		L.i(TAG, "call state changed and session is "+callSession.toString());
		L.i(TAG, callSession.toString());
		// Only three states map to callbacks; any other state string is ignored, and only
		// DISCONNECTED passes the session's reason.
		switch (callState) {

		case "CALL_STATE_OFFERING":
			listener.onCallStateChange(NemoSDKListener.CallState.CONNECTING, null);
			break;
		case "CALL_STATE_CONNECTED":
			listener.onCallStateChange(NemoSDKListener.CallState.CONNECTED, null);
			break;
		case "CALL_STATE_DISCONNECTED":
			listener.onCallStateChange(NemoSDKListener.CallState.DISCONNECTED, reason);
			break;
		}

	}

	/********************** Incoming call **************************/
	final void handleIncomingCall(Msg msg) {
		CallInfo callInfo = (CallInfo) msg.obj();
		// Stored before the listener is told, so answerCall can send this info back; the call ID
		// comes from the message's arg2.
		incomingCallInfo = callInfo;
		int callID = msg.arg2();
        Log.i(TAG, "on incoming call info is " + callInfo.toString());
		if (receivedCallListener != null)
			receivedCallListener.onReceivedCall(callInfo.getRemoteName(),
					callInfo.getCallerNumber(), callID);
	}

	/*************************** Call URL ************************************/
	private void handleCallUrlResponse(CallUrlInfoResponse uri) {
		// Only a CONFERENCE number with a password enabled is checked first; other numbers post
		// the call URL as message 3000 at once.
		if (uri.getNumberType().equals("CONFERENCE") && uri.isEnablePwd()) {
			restService
					.checkCloudMeetingPwd(pendingCall.getNumber(), pendingCall.getPassword())
					.subscribe(new Observer<Integer>() {
						@Override
						public void onCompleted() {
							// onCompleted runs only when the check ends without error, so the URL
							// is posted only for an accepted password; onError reports
							// WRONG_PASSWORD instead.
							Msg msg = Msg.obtain(3000, uri.getCallUrl());
							rxBus.postSticky(msg);
						}

						@Override
						public void onError(Throwable e) {
							listener.onCallFailed(NemoSDKErrorCode.WRONG_PASSWORD);
                            L.i(TAG,"make call failed because check password failed");
						}

						@Override
						public void onNext(Integer statusCode) {
						}
					});
		} else {
			Msg msg = Msg.obtain(3000, uri.getCallUrl());
			rxBus.postSticky(msg);
		}
	}

	// Names the bus dispatcher thread and gives it maximum priority.
	Thread newDispatcherThread(Runnable runnable) {
		Thread dispatcherThread = new Thread(runnable, "RxBus Dispatcher");
		dispatcherThread.setPriority(Thread.MAX_PRIORITY);
		return dispatcherThread;
	}

    /************************************************** Generation Device ID *************************************************************/
    private String getDeviceId2(Context context) {
        // Prefers the telephony device ID; it falls back to Build.SERIAL when the phone service is
        // unavailable, the ID is empty, or reading it throws SecurityException.
        Object object = context.getSystemService("phone");
        if(object instanceof TelephonyManager) {
            TelephonyManager isDebug = null;

            try {
                isDebug = (TelephonyManager)object;
                String imei = isDebug.getDeviceId();
                return !TextUtils.isEmpty(imei)?imei:Build.SERIAL;
            } catch (SecurityException e) {
                e.printStackTrace();
                return Build.SERIAL;
            }
        } else {
            return Build.SERIAL;
        }
    }

	static void logDispatcherStart() {
		L.i("RxBus","Dispatcher thread starts.");
    }
	
	// Set at the end of init and left empty if no fingerprint is found; host is filled from
	// ServerConfig during init.
	public static String appId = "";
	public static String host = "";

}
