/*
 * Drives outgoing calls from the app process by starting and binding a separate service, sending
 * requests over the AIDL proxy and receiving replies as numbered Messenger messages. init sets the
 * server address, logging and helper utilities, then starts and binds the service. Each makeCall
 * method checks its input, saves the number, user and call type in shared fields, logs out, then
 * loads a login or creates a temporary user. Replies chain on: 5001 logs the temporary user in,
 * 1000 starts the call URL lookup, 4600 picks how to dial (sometimes through the 4601 password
 * check), and dialling starts CallActivity. The fields hold one call at a time, so a new request
 * replaces the last one's state.
 */
package com.valvirex.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.log.L;
import android.log.LogUtils;
import android.log.LogSettings;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.utils.BaseUtils;
import android.utils.DeviceInfoUtils;
import android.utils.EncodeUtils;
import android.utils.PrivateCloudUtils;
import android.utils.ResourceUtils;
import android.utils.SafeHandler;
import android.utils.Signature;
import android.utils.imagecache.ImageLoader;

import api.IServiceAIDL;

import com.valvirex.sdk.activity.call.CallActivity;
import com.valvirex.sdk.callback.CreateMeetingCallback;
import com.valvirex.sdk.callback.MakeCallH323Callback;
import com.valvirex.sdk.callback.MakeCallMeetingCallback;
import com.valvirex.sdk.callback.MakeCallNemoCallback;
import com.valvirex.sdk.intent.CallIntent;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.sdk.model.CallType;
import com.valvirex.sdk.model.CreateMeetingParam;
import com.valvirex.sdk.model.Meeting;
import com.valvirex.sdk.model.Nemo;
import com.valvirex.sdk.model.OpenApiConf;
import com.valvirex.sdk.model.OpenApiUser;
import com.valvirex.sdk.model.Result;
import com.valvirex.sdk.model.Settings;
import com.valvirex.sdk.model.User;
import com.valvirex.sdk.preferences.MyPreference;
import com.valvirex.sdk.rest.model.CallUrlInfoRestData;
import com.valvirex.sdk.rest.model.LoginParams;
import com.valvirex.sdk.rest.model.LoginResponse;
import com.valvirex.sdk.rest.model.RestMessage;
import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.sdk.types.Uris;
import com.valvirex.sdk.utils.AlertUtil;
import com.valvirex.sdk.utils.IntentUtils;
import com.valvirex.sdk.utils.LoginInfoUtil;
import com.valvirex.sdk.utils.SdkLogImpl;
import com.valvirex.shared.DeviceType;
import com.valvirex.module.call.CallMode;
import com.valvirex.shared.call.CallState;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.RemoteUri;

import java.util.Locale;

import vulture.module.call.sdk.CallSdkJni;

/**
 * Using NemoSDK instance control sdk's behaviors.
 */
public class NemoSDK implements INemoSDK  {
    /**
     * Uses the fully qualified class name, so log lines from the static MessageHandler and from
     * instance methods share one tag.
     */
    private final static String TAG = NemoSDK.class.getName();

    private static volatile NemoSDK instance;
    private Context mContext;
    /**
     * Set in onServiceConnected and cleared on disconnect; the makeCall methods test it to choose
     * between acting now and deferring through callPending.
     */
    private IServiceAIDL mService;
    /**
     * Public and static: it stays empty until init finishes, then holds the package name and
     * signing fingerprint joined by "_".
     */
    public static String wrappedAppID = "";
    /**
     * Created anew on every connection and registered with the service; each reply message arrives
     * through it on the MessageHandler.
     */
    private Messenger mMessenger;

    /**
     * Receives call state changes (message 3003) and participant counts (message 3025); while it
     * is null, both kinds of update are dropped.
     */
    private NemoSDKListener listener;

    /**
     * Each of these four fields keeps only the callback from the latest matching request, so a
     * second request before a reply replaces the first one's callback.
     */
    private CreateMeetingCallback createMeetingCallback;
    private MakeCallMeetingCallback makeCallMeetingCallback;
    private MakeCallNemoCallback makeCallNemoCallback;
    private MakeCallH323Callback makeCallH323Callback;
    /**
     * The temporary account from a successful 5001 reply; its user name and password go straight
     * into TempUserLogin.
     */
    private OpenApiUser tempUser;
    //imageLoader
    private ImageLoader imageLoader;

    /**
     * Static so the static getServerHost can read it; it stays null until init assigns it, and
     * getSettings returns this same object.
     */
    private static Settings settings;
    /**
     * The number of the call in progress, shared by all three call types; every reply handler and
     * failure report rebuilds its Meeting, Nemo or H323 argument from it.
     */
    private String callNumber;
    /**
     * Only makeCallMeeting assigns it; Nemo and H323 requests leave the previous value in place,
     * and the password-check paths in handleCallUrlResponse read it whatever the call type.
     */
    private String meetingPassword;
    /**
     * The calling user; getTempUser reads its display name and external id, and getCallUrlInfo
     * sends its display name with the lookup.
     */
    private User me;
    /**
     * Built by handleCallUrlResponse for the dial step; it must outlive that method because a
     * password-protected number is dialled only later, from the 4601 reply.
     */
    private UserDevice destDevice;
    /**
     * Set at the top of each makeCall method; it picks which callback receives failures and is
     * compared with the number type the server reports.
     */
    private CallType callType;
    /**
     * Set when a request passes validation while mService is still null; onServiceConnected clears
     * it and replays the request from the saved fields.
     */
    private boolean callPending;

    // singleton, private NemoSDK constructor.
    private NemoSDK() {

    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static NemoSDK getInstance() {
        if (instance == null) {
            synchronized (NemoSDK.class) {
                if (instance == null) {
                    instance = new NemoSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Passed to bindService in doBindService; the platform calls it back once the service is
     * connected and again if that connection is lost.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The messenger is registered as soon as the service connects so replies such as 5001
            // and 4600 reach this process; a call made before this point goes on from here.
            mService = IServiceAIDL.Stub.asInterface(service);
            mMessenger = getMessenger();
            if (mMessenger != null) {
                try {
                    // Handing the messenger to the service is what makes replies possible; if this
                    // throws, the stack trace is printed and nothing comes back over this
                    // connection.
                    mService.registerCallback(mMessenger);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // The replay rebuilds the argument from callNumber and meetingPassword and passes the
            // saved callback back in, so the callback set by the deferred request stays in place;
            // any callType other than MEETING or NEMO replays as H323.
            if (callPending) {
                callPending = false;
                if (callType == CallType.MEETING) {
                    makeCallMeeting(new Meeting(callNumber, meetingPassword), me, makeCallMeetingCallback);
                } else if (callType == CallType.NEMO) {
                    makeCallNemo(new Nemo(callNumber), me, makeCallNemoCallback);
                } else {
                    makeCallH323(callNumber, me, makeCallH323Callback);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect every getAIDLService() dereference outside createMeeting, hangup
            // and checkCloudMeetingPassword throws NullPointerException.
            mService = null;
        }
    };

    /**
     * Returns null before the first connection and after a disconnect, so callers that reach the
     * service through it must check for null or be sure the service is bound.
     */
    public IServiceAIDL getAIDLService() {
        return mService;
    }

    @Override
    public void init(Context argContext, Settings argSettings) throws RuntimeException {
        // init must run before any call request, since the makeCall methods and getServerHost read
        // the static settings it stores here.
        mContext = argContext;
        settings = argSettings;
        // PrivateCloudUtils is initialized before its address is set, and getServerHost later asks
        // it whether private mode is on.
        PrivateCloudUtils.init(mContext);

        // The server address follows the mode: the configured private address, or a debug or
        // production host; getServerHost applies the same rule.
        if (settings.isPrivateCloudMode()) {
            PrivateCloudUtils.setPrivateCloudAddress(settings.getPrivateCloudAddress());
            Uris.setServerAddress(settings.getPrivateCloudAddress());
        } else {
            PrivateCloudUtils.setPrivateCloudAddress("");
            Uris.setServerAddress(settings.isDebug() ? "dev.videocall.example" : "www.videocall.example");
        }

        ResourceUtils.init(mContext);
        // Native call libraries are loaded during init, before the service is started and any call
        // can be placed.
        CallSdkJni.initNativeLibraries();
        //init the log util
        LogSettings.init(".valvirex.sdk." + mContext.getPackageName(), "com.valvirex.sdk.log", "sdk_logcat.log", "sdk.zip");
        SdkLogImpl.getInstance().initSdkLog("1.0");

        //modify L impl
        L.setLogImpl(mContext, SdkLogImpl.getInstance());
        // Logging is switched to SdkLogImpl through L.setLogImpl before this call, so the log
        // lines from here on go through the SDK log settings chosen above.
        LogUtils.initializeLogging(mContext);

        //init image loader
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(mContext);

        //init signature
        Signature.init(mContext.getPackageResourcePath());

        //init login util
        LoginInfoUtil.init(mContext.getApplicationContext());

        //init device info util
        DeviceInfoUtils.init(mContext.getApplicationContext());

        //init alert util
        AlertUtil.init(mContext.getApplicationContext());

        // The same service name is resolved again in doBindService, so the start and the bind
        // target one service.
        String serviceName = IntentActions.Service.getNemoService(mContext);
        L.i(TAG, "init: serviceName: " + serviceName);

        Intent intent = new Intent(serviceName);
        // The platform does not accept implicit intents for binding services, so the action intent
        // is turned into an explicit one that names the component.
        Intent eIntent = new Intent(IntentUtils.createExplicitFromImplicitIntent(mContext, intent));
        // The service is started before binding so it keeps running independently of this binding.
        mContext.startService(eIntent);

        // Binding is asynchronous: onServiceConnected runs later, so a call requested right after
        // init is held by callPending until then.
        doBindService();

        //init wrapped app id
        Signature.init(mContext.getPackageResourcePath());
        // wrappedAppID joins the package name and signing fingerprint with "_", e.g.
        // "com.app_AB12".
        wrappedAppID = mContext.getPackageName() + "_" + Signature.getFingerprint();

        // Logs the wrapped app id and the full settings text once every step above has completed
        // without throwing.
        L.i(TAG, "init ok, package: " + wrappedAppID + ", settings: " + settings.toString());
    }

    @Override
    public void createMeeting(CreateMeetingParam param, CreateMeetingCallback cb) {
        // The callback is stored before the service check so the asynchronous reply, message 5000,
        // can find it in handleCreateMeetingResponse.
        this.createMeetingCallback = cb;
        if (getAIDLService() != null) {
            try {
                // Sends the configured extID with the parameters; the outcome arrives later as
                // message 5000, not as a return value.
                getAIDLService().createConf(NemoSDK.getInstance().getSettings().getExtID(), param);
            } catch (RemoteException e) {
                e.printStackTrace();
                if (cb != null) {
                    // On a remote error the callback gets a null meeting and a failure result at
                    // once; no 5000 reply should be awaited.
                    cb.onDone(null, Result.fail("aidl exception when call create conf"));
                }
            }
        } else {
            L.e(TAG, "createMeeting: createMeeting error becase of AIDL service is null.");
            if (cb != null) {
                cb.onDone(null, Result.fail("AIDL service is null"));
            }
        }
    }

    @Override
    public void makeCallMeeting(Meeting meeting, User user, MakeCallMeetingCallback cb) {
        L.i(TAG, "makeCallMeeting: called");
        String errorMsg = "";

        this.makeCallMeetingCallback = cb;
        // callType is set before validation, so even a rejected request changes how later server
        // replies are routed.
        this.callType = CallType.MEETING;

        // Validation runs in order: the number first, then the user as the mode requires; each
        // failure reports a Result with code 0 and returns before any field besides the callback
        // and callType is changed.
        if(meeting == null || BaseUtils.isEmpty(meeting.getNumber())){
            errorMsg = "makeCallMeeting: callNumber is null or empty";
            L.e(TAG, errorMsg);
            if(makeCallMeetingCallback != null) {
                makeCallMeetingCallback.onDone(meeting, new Result(0, errorMsg));
            }
            return;
        }

        // Login mode needs a positive user id and a security key to build a login; guest mode
        // needs only a display name, because a temporary user is created from it.
        if (NemoSDK.getInstance().getSettings().isLoginMode()) {
            if(user == null || user.getId() <= 0 || BaseUtils.isEmpty(user.getSecurityKey())) {
                errorMsg = "makeCallMeeting: me is null or id is 0 or securityKey is empty ";
                L.e(TAG, errorMsg);
                if(makeCallMeetingCallback != null) {
                    makeCallMeetingCallback.onDone(meeting, new Result(0, errorMsg));
                }
                return;
            }
        }else{
            if(user == null || BaseUtils.isEmpty(user.getDisplayName())) {
                errorMsg = "makeCallMeeting: me is null or displayName is empty ";
                L.e(TAG, errorMsg);
                if(makeCallMeetingCallback != null) {
                    makeCallMeetingCallback.onDone(meeting, new Result(0, errorMsg));
                }
                return;
            }
        }

        this.callNumber = meeting.getNumber();
        // A null password becomes "", which makeCallDevice treats as no password.
        this.meetingPassword = BaseUtils.toStr(meeting.getPassword(), "");
        this.me = user;

        // Deferred here: the callback is not invoked, and the request is replayed from the saved
        // fields when the service connects.
        if (mService == null) {
            callPending = true;
            return;
        }
        // The previous session is logged out before every outgoing call, so each call starts with
        // a fresh login, once the service is bound.
        logout();

        if (NemoSDK.getInstance().getSettings().isLoginMode()) {
            // The login response is built locally from the user and the debug flag and handed to
            // the service, which continues the flow on its side without a temporary user.
            LoginResponse loginResponse = NemoSDKHelper.generateLoginResponse(me, NemoSDK.getInstance().getSettings().isDebug());
            L.i(TAG, "makeCallMeeting: " + loginResponse.toString());
            try {
                getAIDLService().initLoginResponse(loginResponse);
            } catch (RemoteException e) {
                e.printStackTrace();
                if(makeCallMeetingCallback != null) {
                    // A failed hand-off reports through the meeting callback; no later message
                    // follows for this attempt.
                    makeCallMeetingCallback.onDone(meeting, new Result(0, "aidl exception when call init login response"));
                }
            }
        } else {
            //create temp user
            getTempUser();
        }
    }

    @Override
    public void makeCallNemo(Nemo nemo, User user, MakeCallNemoCallback cb) {
        L.i(TAG, "makeCallNemo: called");
        String errorMsg = "";

        // Same flow as makeCallMeeting without a password; meetingPassword is not touched here.
        this.makeCallNemoCallback = cb;
        this.callType = CallType.NEMO;

        if(nemo == null || BaseUtils.isEmpty(nemo.getNumber())){
            errorMsg = "makeCallNemo: nemoNumber is null or empty";
            L.e(TAG, errorMsg);
            if(makeCallNemoCallback != null) {
                makeCallNemoCallback.onDone(nemo, new Result(0, errorMsg));
            }
            return;
        }

        // In login mode a user id of 0 or below, or an empty security key, stops the call before
        // anything is stored.
        if (NemoSDK.getInstance().getSettings().isLoginMode()) {
            if(user == null
                    || user.getId() <= 0
                    || BaseUtils.isEmpty(user.getSecurityKey())) {
                errorMsg = "makeCallNemo: me is null or id is 0 or securityKey is empty ";
                L.e(TAG, errorMsg);
                if(makeCallNemoCallback != null) {
                    makeCallNemoCallback.onDone(nemo, new Result(0, errorMsg));
                }
                return;
            }
        }else{
            if(user == null || BaseUtils.isEmpty(user.getDisplayName())) {
                errorMsg = "makeCallNemo: me is null or displayName is empty ";
                L.e(TAG, errorMsg);
                if(makeCallNemoCallback != null) {
                    makeCallNemoCallback.onDone(nemo, new Result(0, errorMsg));
                }
                return;
            }
        }

        // Only the number and user are stored; the server lookup later decides whether this number
        // is dialled as a device, a virtual number or a conference.
        this.callNumber = nemo.getNumber();
        this.me = user;

        if (mService == null) {
            callPending = true;
            return;
        }
        logout();

        if (NemoSDK.getInstance().getSettings().isLoginMode()) {
            LoginResponse loginResponse = NemoSDKHelper.generateLoginResponse(me, NemoSDK.getInstance().getSettings().isDebug());
            L.i(TAG, "makeCallNemo: " + loginResponse.toString());
            try {
                getAIDLService().initLoginResponse(loginResponse);
            } catch (RemoteException e) {
                // Unlike makeCallMeeting, the exception is not printed; it is reported only
                // through the Nemo callback.
                if(makeCallNemoCallback != null) {
                    makeCallNemoCallback.onDone(nemo, new Result(0, "aidl exception when call init login response"));
                }
            }
        } else {
            //create temp user
            getTempUser();
        }
    }
    @Override
    public void makeCallH323(String h323Number,User user,MakeCallH323Callback cb){
        L.i(TAG, "makeCallH323: called");
        String errorMsg = "";

        // Same validation and login flow as the other two call types, with the raw number passed
        // to the callback in place of a model object.
        this.makeCallH323Callback = cb;
        this.callType = CallType.H323;

        // isEmpty already covers the null case.
        if(h323Number == null || BaseUtils.isEmpty(h323Number)){
            errorMsg = "makeCallH323: number is null or empty";
            L.e(TAG, errorMsg);
            if(makeCallH323Callback != null) {
                makeCallH323Callback.onDone(h323Number, new Result(0, errorMsg));
            }
            return;
        }

        if (NemoSDK.getInstance().getSettings().isLoginMode()) {
            if(user == null || user.getId() <= 0 || BaseUtils.isEmpty(user.getSecurityKey())) {
                errorMsg = "makeCallH323: me is null or id is 0 or securityKey is empty ";
                L.e(TAG, errorMsg);
                if(makeCallH323Callback != null) {
                    makeCallH323Callback.onDone(h323Number, new Result(0, errorMsg));
                }
                return;
            }
        }else{
            if(user == null || BaseUtils.isEmpty(user.getDisplayName())) {
                errorMsg = "makeCallH323: me is null or displayName is empty ";
                L.e(TAG, errorMsg);
                if(makeCallH323Callback != null) {
                    makeCallH323Callback.onDone(h323Number, new Result(0, errorMsg));
                }
                return;
            }
        }

        // The number is kept as given; makeCallH323(UserDevice) later dials it directly as the
        // H323 URI value.
        this.callNumber = h323Number;
        this.me = user;

        if (mService == null) {
            callPending = true;
            return;
        }
        logout();

        if (NemoSDK.getInstance().getSettings().isLoginMode()) {
            LoginResponse loginResponse = NemoSDKHelper.generateLoginResponse(me, NemoSDK.getInstance().getSettings().isDebug());
            L.i(TAG, "makeCallH323: " + loginResponse.toString());
            try {
                getAIDLService().initLoginResponse(loginResponse);
            } catch (RemoteException e) {
                if(makeCallH323Callback != null) {
                    makeCallH323Callback.onDone(h323Number, new Result(0, "aidl exception when call init login response"));
                }
            }
        } else {
            //create temp user
            getTempUser();
        }
    }

    @Override
    public void hangup() {
        // Returns quietly when the service is not bound, so hanging up with no connection has no
        // effect and reports nothing.
        if (getAIDLService() == null) {
            return;
        }
        try {
            // The drop reason is the app's "call_disconnected" string, looked up by name through
            // ResourceUtils and localized by the context.
            getAIDLService().sdkDropCall(mContext.getString(ResourceUtils.getResStringID("call_disconnected")));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binding service.
     */
    private void doBindService() {
        // BIND_AUTO_CREATE creates the service if it is not running, although init already started
        // it explicitly.
        Intent intent = new Intent(IntentActions.Service.getNemoService(mContext));
        Intent eintent = new Intent(IntentUtils.createExplicitFromImplicitIntent(mContext, intent));
        mContext.bindService(eintent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Called on message 1000 once the service reports the session is ready; it looks up how
     * callNumber should be dialled, answered by message 4600.
     */
    private void getCallUrlInfo() {
        // An empty display name is sent when no user has been stored.
        String displayName = "";
        if (me != null) {
            displayName = me.getDisplayName();
        }

        try {
            // Asks the service how callNumber should be dialled; the answer comes back as message
            // 4600 to handleCallUrlResponse.
            getAIDLService().getCallUrlInfo(callNumber, displayName);
        } catch (RemoteException e) {
            // This RemoteException is reported through the callback of the last call type started.
            Result fail = Result.fail("aidl exception when call call url info");
            reportMakeCallFailure(fail);
        }
    }

    /**
     * Reports a failed call to the callback of the last call type started.
     */
    private void reportMakeCallFailure(Result fail) {
        // With callType still null, before any call was requested, no branch matches and the
        // failure goes unreported.
        if(this.callType == CallType.NEMO) {
            if(makeCallNemoCallback != null) {
                makeCallNemoCallback.onDone(new Nemo(this.callNumber), fail);
            }
        }else if(this.callType == CallType.MEETING){
            if(makeCallMeetingCallback != null) {
                makeCallMeetingCallback.onDone(new Meeting(this.callNumber, this.meetingPassword), fail);
            }
        }else if(this.callType == CallType.H323){
            if(makeCallH323Callback != null) {
                makeCallH323Callback.onDone(this.callNumber, fail);
            }
        }
    }

    private void getTempUser() {
        // The display name is encoded (EncodeUtils) before it is sent; me must be set, which
        // every makeCall method does before this is reached.
        String displayName =
                EncodeUtils.encode(me.getDisplayName());
        try {
            // The external user id falls back to "" when null; the service replies with message
            // 5001, handled by handleCreateTmpUserResponse.
            getAIDLService().createTempUser(NemoSDK.getInstance().getSettings().getExtID(), displayName,
                    BaseUtils.toStr(me.getExternalUserId(), ""));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * get device serial number: the telephony device id if available,
     * otherwise the build serial.
     */
    private String getSerialNumber(Context context) {
        // getDeviceId needs the phone-state permission on the platform; an empty id falls back to
        // Build.SERIAL.
        Object obj = context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        if (obj instanceof TelephonyManager) {
            TelephonyManager telManager = (TelephonyManager) obj;
            deviceId = telManager.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        }
        return Build.SERIAL;
    }

    private void TempUserLogin(OpenApiUser user) {
        // The preferences supply the CPU frequency, core count and name that are sent with the
        // credentials and device serial number.
        MyPreference pref = new MyPreference(mContext);
        try {
            // The login result is not returned here; the flow carries on when the service sends
            // message 1000, which starts the call URL lookup.
            getAIDLService().login(new LoginParams(user.getUserName(), user.getPassword(),
                    pref.getCpuFreq(), pref.getCpuCoreCount(), pref.getCpuName(),
                    this.getSerialNumber(mContext), 1));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Messages transferred from the service process to the app process.
     */
    private Messenger getMessenger() {
        // Called once per service connection, so each connection registers a fresh handler bound
        // to this instance.
        return new Messenger(new MessageHandler(this));
    }

    /**
     * Static nested handler: it keeps no implicit reference to NemoSDK and receives the instance
     * as ref on each message.
     */
    private static final class MessageHandler extends SafeHandler<NemoSDK> {

        private MessageHandler(NemoSDK ref) {
            super(ref);
        }

        @Override
        public void handleMessage(NemoSDK ref, Message msg) {
            L.i(TAG, String.format(Locale.US,
                           "handleMessage, msg.what:%d, msg.arg1:%d", msg.what, msg.arg1));
            // The status of the REST-backed replies (5000, 5001, 4600, 4601) is carried in arg1
            // and their payload in obj; the 3003 and 3025 events carry their values in the data
            // bundle.
            switch (msg.what) {
                case 5001:
                    ref.handleCreateTmpUserResponse(msg);
                    break;
                case 4600:
                    ref.handleCallUrlResponse(msg);
                    break;
                //这是网络请求相关
                case 1000:
                    ref.getCallUrlInfo();
                    break;
                case 3003:
                    // The call index and reason are read from the bundle but only the state is
                    // forwarded to the listener.
                    CallState callState = (CallState)msg.getData().getSerializable("state");
                    int callIndex = msg.getData().getInt("callIndex");
                    String reason = msg.getData().getString("reason");
                    ref.handleCallStateChanged(callState);
                    break;
                case 3025:
                    int participantsCount = msg.getData().getInt("participantsCount");
                    ref.handleLayoutChanged(participantsCount);
                    break;
                case 5000:
                    ref.handleCreateMeetingResponse(msg);
                    break;
                // Without a break this case falls through into default, which only breaks, so the
                // outcome is the same.
                case 4601:
                    ref.handleCheckCloudMeetingPasswordResponse(msg);
                default:
                    break;
            }
        }
    }

    private void handleCreateMeetingResponse(Message msg) {
        if(this.createMeetingCallback != null) {
            // Status 200 means msg.obj is an OpenApiConf whose number and password form the
            // Meeting; any other status is passed on as the failure code.
            if (msg.arg1 == 200) {
                OpenApiConf conf = (OpenApiConf) msg.obj;
                this.createMeetingCallback.onDone(new Meeting(conf.getMeetingNumber(), conf.getPassword()), Result.succeed());
            }else{
                this.createMeetingCallback.onDone(null, Result.fail(msg.arg1, "rest api error"));
            }
        }
    }

    private void handleCreateTmpUserResponse(Message msg) {
        // On success the temporary account is logged in right away; the login then leads to
        // message 1000, which triggers the call URL lookup.
        if (msg.arg1 == 200) {
            // Kept in tempUser and logged in at once; a failure here is not reported until later
            // steps.
            tempUser = (OpenApiUser) msg.obj;
            TempUserLogin(tempUser);
        }else{
            String emsg = "create temp user error ";
            // A failure is routed only to the callback matching the type of the last call started,
            // since all three share callNumber.
            if(this.callType == CallType.NEMO) {
                if(makeCallNemoCallback != null) {
                    makeCallNemoCallback.onDone(new Nemo(this.callNumber), Result.fail(msg.arg1, emsg));
                }
            }else if(this.callType == CallType.MEETING){
                if(makeCallMeetingCallback != null) {
                    makeCallMeetingCallback.onDone(new Meeting(this.callNumber, this.meetingPassword), Result.fail(msg.arg1, emsg));
                }
            }else if(this.callType == CallType.H323){
                if(makeCallH323Callback != null) {
                    makeCallH323Callback.onDone(this.callNumber, Result.fail(msg.arg1, emsg));
                }
            }
            L.e(TAG, "handleCreateTmpUserResponse: " + emsg + " " + msg.arg1);
        }
    }

    /**
     * Forwards the participant count from message 3025; nothing happens when no listener is set.
     */
    private void handleLayoutChanged(int participantsCount) {
        if(listener != null){
            listener.onParticipantChange(participantsCount);
        }
    }

    /**
     * Forwards only the state from message 3003 to the listener, if one is set.
     */
    private void handleCallStateChanged(CallState callState) {
        if(listener != null){
            listener.onCallStateChange(callState);
        }
    }

    /**
     * This message is responsible for making calls.
     */
    private void handleCallUrlResponse(Message msg) {
        String errorMsg = "";
        if (msg.arg1 == 200) {
            CallUrlInfoRestData responseData = (CallUrlInfoRestData) msg.obj;

            // Cleared at the start of every successful reply so a device from an earlier lookup is
            // never dialled by mistake.
            destDevice = null;

            // The server's number type, not the method the caller used, decides how the call is
            // placed; a mismatch with callType is reported through the callback of the type the
            // server returned, so the caller's own callback may never fire.
            if (responseData.getNumberType().equalsIgnoreCase("CONFERENCE")) {
                // conference
                if(this.callType != CallType.MEETING){
                    errorMsg = "handleCallUrlResponse: current call type is not support, server call type is cmr. ";
                    L.e(TAG, errorMsg);
                    if(makeCallMeetingCallback != null) {
                        makeCallMeetingCallback.onDone(new Meeting(this.callNumber, this.meetingPassword), Result.fail(errorMsg));
                    }
                    return;
                }

                // Password-protected conferences are not dialled yet; the call is placed only
                // after the password check replies with message 4601 and status 200.
                if (responseData.isEnablePwd()) {
                    // conference with password
                    destDevice = new UserDevice();
                    destDevice.setNemoNumber(callNumber);
                    // Every branch below sets the same type value, 2, on the device.
                    destDevice.setType(2);
                    destDevice.setAvatar(responseData.getAvatar());
                    destDevice.setDisplayName(responseData.getDisplayName());
                    // The device id is parsed as a long from the call URL's value, so a
                    // non-numeric value throws NumberFormatException on the message handler.
                    destDevice.setId(Long.valueOf(RemoteUri.getUriValue(responseData.getCallUrl())));
                    this.checkCloudMeetingPassword(callNumber, meetingPassword);
                } else {
                    // conference with no password
                    destDevice = new UserDevice();
                    destDevice.setNemoNumber(callNumber);
                    destDevice.setType(2);
                    destDevice.setAvatar(responseData.getAvatar());
                    destDevice.setDisplayName(responseData.getDisplayName());
                    destDevice.setId(Long.valueOf(RemoteUri.getUriValue(responseData.getCallUrl())));
                    makeCallDevice(destDevice, true);
                }
            } else if (responseData.getNumberType().equalsIgnoreCase("VIRTUALNEMO")) {
                // nemono
                if (!responseData.isEnablePwd()) {
                    // nemono with no password
                    destDevice = new UserDevice();
                    destDevice.setNemoNumber(callNumber);
                    destDevice.setType(2);
                    destDevice.setAvatar(responseData.getAvatar());
                    destDevice.setDisplayName(responseData.getDisplayName());
                    destDevice.setId(Long.valueOf(RemoteUri.getUriValue(responseData.getCallUrl())));
                    // This path starts the call activity directly and invokes none of the three
                    // callbacks.
                    makeCallNemoNo(destDevice);
                } else {
                    // nemono with password
                    destDevice = new UserDevice();
                    destDevice.setNemoNumber(callNumber);
                    destDevice.setType(2);
                    destDevice.setAvatar(responseData.getAvatar());
                    destDevice.setDisplayName(responseData.getDisplayName());
                    destDevice.setId(Long.valueOf(RemoteUri.getUriValue(responseData.getCallUrl())));
                    this.checkCloudMeetingPassword(callNumber, meetingPassword);
                }
            } else if (responseData.getNumberType().equalsIgnoreCase("NEMO")) {
                if(this.callType != CallType.NEMO){
                    errorMsg = "handleCallUrlResponse: current call type is not support, server call type is nemo number. ";
                    L.e(TAG, errorMsg);
                    if(makeCallNemoCallback != null) {
                        makeCallNemoCallback.onDone(new Nemo(this.callNumber), Result.fail(errorMsg));
                    }
                    return;
                }
                // nemohard \ svc
                destDevice = new UserDevice();
                destDevice.setNemoNumber(callNumber);
                destDevice.setType(2);
                destDevice.setAvatar(responseData.getAvatar());
                destDevice.setDisplayName(responseData.getDisplayName());
                // Here the id comes straight from the response's device id, not parsed from the
                // call URL as in the conference branches.
                destDevice.setId(responseData.getDeviceId());
                makeCallDevice(destDevice, false);
            } else if (responseData.getNumberType().equalsIgnoreCase("APP")) {
                // app user numbers are not called
            } else if(responseData.getNumberType().equalsIgnoreCase("H323")){
                if(this.callType != CallType.H323){
                    errorMsg = "handleCallUrlResponse: current call type is not support, should call type is h323. ";
                    L.e(TAG, errorMsg);
                    if(makeCallH323Callback != null) {
                        makeCallH323Callback.onDone(this.callNumber, Result.fail(errorMsg));
                    }
                    return;
                }
                //h323 number
                destDevice = new UserDevice();
                destDevice.setNemoNumber(callNumber);
                destDevice.setType(2);
                destDevice.setAvatar(responseData.getAvatar());
                destDevice.setDisplayName(responseData.getDisplayName());
                // The H323 device gets no id; the dial step uses callNumber itself as the address.
                makeCallH323(destDevice);
            }
        } else {
            // Failure statuses end the request here: the error is reported through the callback of
            // the current call type, then the session is logged out.
            int eCode = 0;
            String eMsg = "rest api error ";
            // A 500 response carries no RestMessage in msg.obj, so the status code itself becomes
            // the error code; any other failure status expects msg.obj to be a RestMessage.
            if (msg.arg1 != 500) {
                RestMessage rest = (RestMessage) msg.obj;
                eCode = rest.getErrorCode();
                eMsg = rest.getUserMessage();
            }else{
                eCode = msg.arg1;
            }
            Result fail = Result.fail(eCode, eMsg);
            // Goes to the callback chosen by callType; with no call type set, nothing is reported.
            reportMakeCallFailure(fail);
            // A failed lookup logs the session out so the next call starts without a stale login.
            this.logout();
        }
    }

    /**
     * Dials a virtual number by device id with the NEMONO device type, as an audio-video peer call
     * sourced from "app_contact".
     */
    private void makeCallNemoNo(UserDevice destNemo) {
        Intent intent = new Intent(mContext, CallActivity.class);
        CallIntent.putExtra(intent, "intent.action.call.out_call", null, destNemo,
                PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo,
                new RemoteUri(String.valueOf(destNemo.getId()), DeviceType.NEMONO).getUri(),
                "", "app_contact");
        intent.putExtra("isSvcOrHard", true);
        intent.putExtra("isVirtualConference", false);
        intent.putExtra("virtualConferenceName", destNemo.getDisplayName());
        // NEW_TASK is required because mContext may be a non-activity context; makeCallUser sets
        // no such flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Dials a user profile by id with the SOFT device type; the profile goes in the user slot and
     * the device slot is null.
     */
    private void makeCallUser(UserProfile destUser) {
        Intent intent = new Intent(mContext, CallActivity.class);
        CallIntent.putExtra(intent, "intent.action.call.out_call", destUser, null,
                PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo,
                new RemoteUri(String.valueOf(destUser.getId()), DeviceType.SOFT).getUri(),
                "", "app_telephone");
        mContext.startActivity(intent);
    }

    /**
     * The success callback fires before the call activity is started, so "succeed" means the call
     * was launched, not that it connected.
     */
    private void makeCallDevice(UserDevice destNemo, boolean isConference) {
        // The success callback is chosen by the isConference flag, not by callType, so a
        // conference reached from a Nemo request reports through the meeting callback.
        if(isConference){
            if(makeCallMeetingCallback != null) {
                makeCallMeetingCallback.onDone(new Meeting(this.callNumber, this.meetingPassword), Result.succeed());
            }
        }else{
            if(makeCallNemoCallback != null) {
                makeCallNemoCallback.onDone(new Nemo(this.callNumber), Result.succeed());
            }
        }
        Intent intent = new Intent(mContext, CallActivity.class);
        if (isConference) {
            if (!BaseUtils
                    .isEmpty(this.meetingPassword)) {
                // A non-empty meeting password is appended to the number with "**", e.g. number
                // 9001 and password 1234 give the conference value "9001**1234".
                CallIntent.putExtra(intent, "intent.action.call.out_call", null, destNemo,
                        PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, new RemoteUri(
                                this.callNumber + "**" + this.meetingPassword,
                                DeviceType.CONFNO).getUri(), "",
                        "app_telephone");
            } else {
                // With no password, the conference URI value is just the number, e.g. "9001".
                CallIntent.putExtra(intent, "intent.action.call.out_call", null, destNemo,
                        PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo,
                        new RemoteUri(this.callNumber, DeviceType.CONFNO).getUri(), "",
                        "app_telephone");
            }
        } else {
            // Non-conference devices are dialled by their numeric id with the HARD device type.
            CallIntent.putExtra(intent, "intent.action.call.out_call", null, destNemo,
                    PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, new RemoteUri(
                            String.valueOf(destNemo.getId()), DeviceType.HARD).getUri(), "",
                    "app_contact");
        }
        // These extras travel to CallActivity together with the call details written by
        // CallIntent.putExtra.
        intent.putExtra("isSvcOrHard", true);
        intent.putExtra("isVirtualConference", isConference);
        intent.putExtra("virtualConferenceName", destNemo.getDisplayName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    /**
     * Public dial step for H323: it reports success with the stored number first, then starts
     * CallActivity with an H323 URI built from callNumber, not from the device.
     */
    public void makeCallH323(UserDevice destNemo){

        if(makeCallH323Callback != null) {
            makeCallH323Callback.onDone(this.callNumber, Result.succeed());
        }

        Intent intent = new Intent(mContext, CallActivity.class);
        CallIntent.putExtra(intent,
                "intent.action.call.out_call",
                null,
                destNemo,
                PeerType.PeerType_Peer,
                CallMode.CallMode_AudioVideo,
                new RemoteUri(String.valueOf(this.callNumber), DeviceType.H323).getUri(),
                "",
                "app_contact");
        intent.putExtra("isSvcOrHard", true);

        intent.putExtra("isVirtualConference", false);
        intent.putExtra("virtualConferenceName", destNemo.getDisplayName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Does nothing when unbound; otherwise the result returns as message 4601, and a remote error
     * is only logged, so no callback fires for it.
     */
    private void checkCloudMeetingPassword(String roomNumber, String roomPwd) {
        if(getAIDLService() != null){
            try {
                getAIDLService().checkConferencePwd(roomNumber, roomPwd);
            } catch (RemoteException e) {
                L.e(TAG, "checkCloudMeetingPassword: aidl error", e.getCause());
            }
        }
    }

    /**
     * Status 200 dials destDevice as a conference, which also applies when the password check came
     * from a virtual-number lookup; any other status reports a failure through the meeting
     * callback.
     */
    private void handleCheckCloudMeetingPasswordResponse(Message msg){
        if(msg.arg1 == 200){
            // destDevice was filled by handleCallUrlResponse before the password check was sent; a
            // reply arriving after a newer lookup cleared it would pass null here.
            makeCallDevice(destDevice, true);
        }else{
            L.e(TAG, "handleCheckCloudMeetingPasswordResponse: wrong meeting password. ");
            if(makeCallMeetingCallback != null) {
                makeCallMeetingCallback.onDone(new Meeting(this.callNumber, this.meetingPassword), Result.fail(msg.arg1, "wrong meeting password. "));
            }
            // A wrong password logs the session out, like a failed lookup.
            this.logout();
        }
    }

    /**
     * Replaces any previous listener; passing null stops call state and participant updates from
     * being forwarded.
     */
    public void setListener(NemoSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the static settings from init, or null if init has not run yet.
     */
    public Settings getSettings() {
        return settings;
    }

    /**
     * Runs before every outgoing call and after a failed lookup or password check; a remote error
     * is only printed, and the caller goes on regardless.
     */
    private void logout() {
        try {
            getAIDLService().logout();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the static settings in non-private mode, so init must have run first.
     */
    public static String getServerHost() {
        // Private mode is read from PrivateCloudUtils, which init configured, so the private
        // address wins over the debug flag.
        if(PrivateCloudUtils.isPrivateCloudMode()){
            return PrivateCloudUtils.getPrivateCloudAddress();
        }
        return settings.isDebug() ? "dev.videocall.example" : "www.videocall.example";
    }
}
