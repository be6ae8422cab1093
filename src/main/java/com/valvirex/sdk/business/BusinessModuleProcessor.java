/*
 * Sits between the other modules and the REST and database layers. handleMessage switches on
 * message.what: UI requests become RestApiAccessor calls, and 4000-range results are written
 * through DatabaseAccessor and then passed on, mostly to the activity proxy module through
 * sendMessage. Pushed notification JSON comes in through onBusinessNotification and
 * onRealNotification, which update the same tables, collect follow-up syncs per batch and answer
 * the push module with the stored timestamp floor. One Provision object is built by init from the
 * stored login, fixed preference values, the stored server config and the network type, and is
 * resent whole to the call module whenever it changes. init has to run with a login stored before
 * the album upload and welcome image handlers can work, because their managers are created only
 * there. Delayed runnables on one Handler merge bursts of key-event and recording changes into a
 * single UI message.
 */
package com.valvirex.sdk.business;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.log.L;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.utils.BaseUtils;
import com.valvirex.sdk.utils.UploadLogUtil;
import android.utils.VersionUtil;
import android.utils.imagecache.ImageLoader;
import android.utils.imagecache.SimpleImageLoaderCallback;
import android.view.View;

import com.valvirex.sdk.BuildConfig;
import com.valvirex.sdk.business.po.NotificationResult;
import com.valvirex.sdk.business.po.Provision;
import com.valvirex.sdk.business.rest.RestApiAccessor;
import com.valvirex.sdk.business.rest.TypeDefine;
import com.valvirex.sdk.model.CreateMeetingParam;
import com.valvirex.sdk.preferences.LocalConfigPreference;
import com.valvirex.sdk.rest.model.Album;
import com.valvirex.sdk.rest.model.AlbumItem;
import com.valvirex.sdk.rest.model.AlbumRestData;
import com.valvirex.sdk.rest.model.ChangeNemoConfigData;
import com.valvirex.sdk.rest.model.CloudMeetingRoom;
import com.valvirex.sdk.rest.model.CommunityNemo;
import com.valvirex.sdk.rest.model.CommunityRules;
import com.valvirex.sdk.rest.model.CommunityUser;
import com.valvirex.sdk.rest.model.Config;
import com.valvirex.sdk.rest.model.DataLoadedRecorder;
import com.valvirex.sdk.rest.model.DeviceNemoCircle;
import com.valvirex.sdk.rest.model.KeyNemoEvent;
import com.valvirex.sdk.rest.model.LayerOperation;
import com.valvirex.sdk.rest.model.LoginParams;
import com.valvirex.sdk.rest.model.LoginResponse;
import com.valvirex.sdk.rest.model.NemoCircle;
import com.valvirex.sdk.rest.model.NemoCircleAuthDevice;
import com.valvirex.sdk.rest.model.NemoCircleAuthUser;
import com.valvirex.sdk.rest.model.NemoCircleOptRestData;
import com.valvirex.sdk.rest.model.NemoCircleRestData;
import com.valvirex.sdk.rest.model.NemoNettoolAdvice;
import com.valvirex.sdk.rest.model.NemoPrivacy;
import com.valvirex.sdk.rest.model.NoPersistentNotificationContent;
import com.valvirex.sdk.rest.model.NonPersistentNotificationContent;
import com.valvirex.sdk.rest.model.Notification;
import com.valvirex.sdk.rest.model.NotificationContent;
import com.valvirex.sdk.rest.model.NotificationRest;
import com.valvirex.sdk.rest.model.OperationActivity;
import com.valvirex.sdk.rest.model.Promotion;
import com.valvirex.sdk.rest.model.PromotionNotificationContent;
import com.valvirex.sdk.rest.model.RegisterParams;
import com.valvirex.sdk.rest.model.ServerConfigResponse;
import com.valvirex.sdk.rest.model.SimpleNemoInfo;
import com.valvirex.sdk.rest.model.ToNotificationBar;
import com.valvirex.sdk.rest.model.UpdateObserverPermission;
import com.valvirex.sdk.rest.model.UploadLogNotificationContent;
import com.valvirex.sdk.rest.model.UserConfig;
import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.sdk.rest.model.UserNemoCircle;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.sdk.rest.model.VodFile;
import com.valvirex.sdk.rest.model.VodStorageSpace;
import com.valvirex.sdk.rest.model.WelcomeOperation;
import com.valvirex.sdk.types.Uris;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.call.NetworkState;
import com.valvirex.shared.call.RegisterVersionInfo;
import com.valvirex.shared.call.RemoteUri;
import com.valvirex.shared.call.ReportEvent;
import com.valvirex.util.JsonUtil;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.http.HttpConnector;
import android.http.request.Get;
import android.http.response.HttpResponse;

import vulture.debug.DebuggingPreferences;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * Receives module messages and REST results through handleMessage, keeps the local database in
 * step, and passes results on to the activity, push and call modules. It also keeps the provision
 * sent to the call module.
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {

    /**
     * Reads and writes every local table this class touches. It is handed out through
     * getDbAccessor and shared with the AlbumUploadManager and WelcomeImageManager that init
     * builds.
     */
    private DatabaseAccessor mDatabaseAccessor;

    /**
     * Built in the constructor from the listener passed in. The same instance is shared with
     * EventReportManager and each AlbumUploadManager, so all REST traffic from this class goes
     * through one accessor.
     */
    private RestApiAccessor mRestApiAccessor;

    /**
     * Routes every outgoing message. Each send names the business module as the source and the
     * push, call or activity proxy module as the target.
     */
    private IModuleContainer mContainer;


    /**
     * Used for system services, string resources, package info and the preference stores built in
     * the constructor.
     */
    private Context mContext;

    /**
     * Read once in the constructor. The value "debug" turns reportEvent into a faked reply and
     * makes eventReport send nothing. The name is also part of the crash log label and of each
     * event's device tag.
     */
    private String mVersionName;

    /**
     * Records which initial syncs have answered. The contact, device list and recording list
     * handlers set types 1, 2 and 3, syncUserRelatedData resets it at each init, and
     * checkDataLoaded reads it.
     */
    private DataLoadedRecorder dataRecorder = new DataLoadedRecorder();

    /**
     * Kept so that every init can pass the same listener to the AlbumUploadManager it creates.
     */
    private RestApiAccessor.RestApiListener restApiListener;


    /**
     * A separate instance from debuggingPreferences below, built from the same context in the
     * constructor.
     */
    private DebuggingPreferences mDebugPref;
    /**
     * The single provision this class keeps for the call module. init, the 2000, 6001, 10057 and
     * 10074 cases, server config responses and logout change it in place, and sendProvision sends
     * all of it as JSON.
     */
    private Provision mProvision;

    /**
     * Null until init runs with a stored login. Each later init replaces it, so the 10050 and
     * 10053 cases need that setup to have run.
     */
    private AlbumUploadManager mAlbumUploadManager;

    private LocalConfigPreference localConfigPreference;

    /**
     * Created beside the upload manager only in the logged-in branch of init. The welcome branch
     * of handleOperationActivity uses it to fetch or delete the welcome image.
     */
    private WelcomeImageManager welcomeImageManager;

    /**
     * The store written by saveEnableNewFc, which records the flow control flag from user config
     * responses and from USER_CONFIG_CHANGE notifications.
     */
    private DebuggingPreferences debuggingPreferences;

    /**
     * The shared ImageLoader instance. handleUploadProfilePicture waits on it so the UI hears
     * about a new picture only after it has loaded.
     */
    private ImageLoader imageLoader;

    /**
     * Devices whose key events changed since the last 4043 flush. The set is replaced on each
     * flush.
     */
    private Set<Long> cachedKeyEvent = new HashSet<>();

    /**
     * Created on the constructing thread, so the delayed runnables run on that thread's Looper.
     */
    private  Handler delayRealNotifHandler = new Handler();

    /**
     * Starts at 0. Before any login in this process the difference with the current time is far
     * above 60000, so the first 1000 message always fetches the server config.
     */
    private long lastLoginTime;

    /**
     * Sends event reports through the shared REST accessor. Most callers here pass the stored
     * login device and user ids, so those reports need a stored login.
     */
    private EventReportManager eventReportManager;

    /**
     * Sets up the accessors and preference stores, marks the provision as a SOFT device, then runs
     * init. Building this object while a login is stored therefore already starts push, uploads
     * crash logs and sends a provision.
     */
    public BusinessModuleProcessor(IModuleContainer container, Context ctx, RestApiAccessor.RestApiListener listener) {
        mContainer = container;
        mContext = ctx;
        mRestApiAccessor = new RestApiAccessor(listener);
        mDatabaseAccessor = new DatabaseAccessor();


        restApiListener = listener;
        
        mDebugPref = new DebuggingPreferences(ctx);
        localConfigPreference = new LocalConfigPreference(ctx);

        mProvision = new Provision();
        // Set before init runs, because init builds the user's RemoteUri from this device type.
        mProvision.setDeviceType(DeviceType.SOFT);
        
        // Read before init, because checkCrashLog, which init calls, puts this name into the crash
        // archive label.
        mVersionName = VersionUtil.getVersionName(ctx);
        debuggingPreferences = new DebuggingPreferences(ctx);

        eventReportManager = new EventReportManager(mRestApiAccessor,mContext);
        imageLoader = ImageLoader.getInstance();

        // Runs last, because init uses the accessors, preference stores and provision set up
        // above.
        init();
    }

    /**
     * Does the per-user setup only when the database says a login is stored. If checkNeedLogin
     * throws, needLogin stays true and setup is skipped.
     */
    private void init() {

        boolean needLogin = true;

        try{
            needLogin =mDatabaseAccessor.checkNeedLogin();
        }catch(Throwable r){
            L.i(">>init error",r);
        }
       
        // mAlbumUploadManager and welcomeImageManager are created only on this path. Handlers that
        // use them (10050, 10053, operation activity) need a logged-in init to have run first.
        if (!needLogin) {

            // The stored login response supplies the provision's media limits and identity. A
            // logged-in state without one skips to the shared steps below.
            LoginResponse userinfo = mDatabaseAccessor.getLoginResponse();
            if (userinfo != null){
                // configUri sets the Uris secure key and user id before the crash log upload and
                // the push start that follow.
                configUri(userinfo);

                // Zips and uploads any crash files. They are deleted only when the upload callback
                // gets a non-empty result.
                checkCrashLog();

                // Sends 4000 to the push module with the push URI as obj.
                startPush();

                // Transmit and receive resolution and frame-rate limits are copied from the login
                // response. The stored response has to carry a user device, which supplies the
                // provision's device id.
                mProvision.setMaxResolutionTx(userinfo.getResolution());
                mProvision.setMaxResolutionRx(userinfo.getRxResolution());
                mProvision.setMaxFrameRateTx(userinfo.getFramerate());
                mProvision.setMaxFrameRateRx(userinfo.getRxFramerate());
                mProvision.setDeviceId(userinfo.getUserDevice().getId());

                UserProfile profile = userinfo.getUserProfile();
                if (profile != null) {
                    // The URI is formed from the profile id as a decimal string plus the
                    // provision's device type, which is SOFT from the constructor.
                    RemoteUri uri = new RemoteUri(String.valueOf(profile.getId()), mProvision.getDeviceType());
                    mProvision.setUri(uri.getUri());
                    mProvision.setDisplayName(profile.getDisplayName());
                }
                
                // Unlike the guarded block above, this reads the user profile without a null
                // check.
                localConfigPreference.setUserId(userinfo.getUserProfile().getId());
            }
            // These steps run even when no LoginResponse is stored, so the provision is still sent
            // with the software version, preference values and stun server.
            mProvision.setSoftwareVersion(VersionUtil.getVersionName(mContext));
            // Resets the loaded-data record before the user config request starts, so
            // checkDataLoaded reports false until the new account's syncs answer.
            syncUserRelatedData();
            // readProvFromPref runs before the stored server config is applied, so the server's
            // stun server replaces the empty preference value that is set here.
            readProvFromPref();

            ServerConfigResponse cfg = mDatabaseAccessor.getServerConfigResp();
            if (cfg != null) {
                Uris.setServerConfig(cfg);
                mProvision.setStunServer(cfg.getStunserver());
            }

            // Save-net mode limits traffic only on mobile data. On Wi-Fi, or with no active
            // network, the high limits are always used.
            if(isMobileNetType()) {
                setSaveNetMode2Provision(localConfigPreference.isSaveNetModeOpen());
            }else{
                setSaveNetMode2Provision(false);
            }
            // Sent once, after every field above has been set, so the call module receives one
            // complete provision per init.
            sendProvision();

            // Built last and only here. A second init, for example after a new login, replaces
            // both managers with new instances.
            mAlbumUploadManager = new AlbumUploadManager(mDatabaseAccessor, mRestApiAccessor,restApiListener);
            welcomeImageManager = new WelcomeImageManager(mContext,mDatabaseAccessor);
            L.i("user init done!");
        }
    }

    /**
     * Logs the token, then forwards to the overload that takes the token first and the device id
     * second.
     */
    private void sendPushNotificationToken(Long deviceId,String token){
        L.i("token send = ",token);
        sendPushNotificationToken(token,deviceId);
    }


    /**
     * Both limits are in bytes: 500*1024 gives 512000 when save-net mode is on, and 10240000
     * otherwise.
     */
    private void setSaveNetMode2Provision(boolean isSaveNetModeOpen) {
        if(isSaveNetModeOpen){
            mProvision.setKEY_DBA_UP_LINK_LIMIT(500*1024L);
            mProvision.setKEY_DBA_DOWN_LINK_LIMIT(500*1024L);
        }else{
            mProvision.setKEY_DBA_UP_LINK_LIMIT(10240000L);
            mProvision.setKEY_DBA_DOWN_LINK_LIMIT(10240000L);
        }
    }

    /**
     * Gives true only when an active network exists and its type is TYPE_MOBILE. A null context,
     * no active network or a Wi-Fi network all give false.
     */
    private boolean isMobileNetType() {
        if(mContext != null){
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Push is started by a single 4000 message that carries the push URI from Uris as obj.
     */
    private void startPush() {
        L.i("startPush");
        Message msg = Message.obtain();
        msg.what = 4000;
        msg.obj = Uris.getPush();
        sendMessage2Push(msg);
    }

    /**
     * The three senders below differ only in the target module tag. Each hands the message to the
     * container as it is.
     */
    private void sendMessage2Push(Message msg) {
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.PUSH_MODULE, msg);
    }

    private void sendMessage2Activity(Message msg) {
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    private void sendMessage2Call(Message msg) {
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.CALL_MODULE, msg);
    }

    /**
     * Runs for every message sent to this module. Requests from the UI, mostly 10000 and above,
     * become REST calls or direct database work. Results in the 4000 range update the database and
     * are passed on. Each case reads its input from obj, arg1, arg2 or the bundle, in the types
     * the casts below require.
     */
    @Override
    public boolean handleMessage(Message message) {
        L.i("BusinessModuleProcessor.handleMessage:"+message.what);
        switch (message.what) {
            case 1000:
                // Registration goes out on every 1000 message. Only the server config fetch below
                // is limited by lastLoginTime.
                sendWSRegMsg();
                // 距离上次登录超过一分钟则重新获取服务器配置
                if (Math.abs(System.currentTimeMillis() - lastLoginTime) > 60000L) {
                    // Math.abs makes a clock set back by more than a minute count as elapsed time
                    // too. For example, a login at 100000 and a clock now at 20000 give 80000, so
                    // the fetch runs.
                    mRestApiAccessor.getServerConfig();
                }
                break;
            case 1002:
                // obj must be the raw JSON string. Any other type fails the cast before the
                // notification is parsed.
                onBusinessNotification((String) message.obj);
                break;
            case 1003:
                onRealNotification((String) message.obj);
                break;
            case 1006:
                handleWebSocketKickedOut(message);
                break;
            case 1007:
                handleMustUpdate(message);
                break;
            case 2000: {
                // 网络状态变化
                NetworkState state = (NetworkState) message.obj;
                boolean needLogin = mDatabaseAccessor.checkNeedLogin();
                if (state.isActive() && !needLogin) {
                    // Follows the same save-net rule as init, but takes the network type from the
                    // message instead of asking ConnectivityManager.
                    if (state.getType() == NetworkState.NetworkType.MOBILE) {
                        setSaveNetMode2Provision(localConfigPreference.isSaveNetModeOpen());
                    } else {
                        setSaveNetMode2Provision(false);
                    }
                    sendProvision();
                    // Only on Wi-Fi, and only while the upload-from-console flag is set, are the
                    // pending logs sent.
                    if (state.getType() == NetworkState.NetworkType.WIFI) {
                        // The uploader is built on every Wi-Fi change, even when the flag check
                        // below then skips sending.
                        UploadLogUtil uploader = new UploadLogUtil(null, null, Uris.getDebugLogUpload().toString(), UploadLogUtil.UploadType.UploadTypeLog);
                        if (UploadLogUtil.isUploadfromNconsole()) {
                            uploader.sendFeedback("Log From Nconsole", true, true);
                        }
                    }
                }
                break;
            }
            case 3013:
                // reportEvent either fakes a CDR reply in a debug version or tags the event with
                // device and user before it sends it.
                reportEvent(message);
                break;
            case 3029:
                eventReport(message);
                break;
            case 3032:
                onUploadFile(message);
                break;
            case 3034:
                onAudioDisabled(message);
                break;
            case 4021:
                handleCDRResult(message);
                break;
            case 4040:
                handleSyncRecordingListResponse(message);
                break;
            case 4041:
                handleSyncNemoKeyEventsResponse(message);
                break;
            case 4044:
                handleSetFavorityResponse(message);
                break;
            case 4045:
                handleDeleteRecordFileResponse(message);
                break;
            case 4047:
                handleSyncVodStorageSpaceResponse(message);
                break;
            case 4050:
                handleGenVodPublicUrl(message);
                break;
            case 4051:
                handleRemoveVodPublicUrl(message);
                break;
            case 4052:
                handleRemoveMetadataResp(message);
                break;
            case 4053:
                handleUpdateFavoName(message);
                break;
            case 4057:
                handleSyncHomelessVodResponse(message);
                break;
            case 4059:
                handleDeleteHomelessVodFileResponse(message);
                break;
            case 4063:
                handleSyncContactResponse(message);
                break;
            case 4064:
                handleQueryUserResponse(message);
                break;
            case 4067:
                handleUpdateDisplayName(message);
                break;
            case 4068:
                handleUploadProfilePicture(message);
                break;
            case 4070:
                handleRemoveFriendResponse(message);
                break;
            case 4074:
                handleSyncUserConfigRequestedResponse(message);
                break;
            case 4076:
                handleUploadNemoAvatar(message);
                break;
            case 4080:
                handleLoginResponse(message);
                break;
            case 4087:
                handleSrvConfResponse(message);
                break;
            case 4100:
                handleSyncDeviceListResponse(message);
                break;
            case 4102:
                handleUnBindDeviceResp(message);
                break;
            case 4105:
                handleNemoNameChangedResq(message);
                break;
            case 4106:
                handleUpdateUserDeviceConfig(message);
                break;
            case 4108:
                handleExitCircleResp(message);
                break;
            case 4109:
                handleAddNemoByNumberResp(message);
                break;
            case 4110:
                handleAgreeAddNemoReqResp(message);
                break;
            case 4111:
                handleAddOrBindNemoByCodeResp(message);
                break;
            case 4112:
                handleQueryNemoNumberResp(message);
                break;
            case 4114:
                handleGetVirtualNemos(message);
                break;
            case 4120:
                handleNemoCircleLoaded(message);
                break;
            case 4122:
                handleAddCircleMember(message);
                break;
            case 4124:
                handleOptCircleMemberAuth(message);
                break;
            case 4200:
                handleSyncAlbumResponse(message);
                break;
            case 4202:
                handleDeleteAlbumFromNemoResponse(message);
                break;
            case 4203:
                handleAlbumUploading(message);
                break;
            case 4211:
                handleSyncPromotionResponse(message);
                break;
            case 4220:
                handleOperationActivityResponse(message);
                break;
            case 4222:
                handleGetAdvertUrl(message);
                break;
            case 4520:
                handleSyncCmrListResponse(message);
                break;
            case 4600:
                hanleGetCallUrlInfoResp(message);
                break;
            case 4601:
                hanleCheckNumberPwd(message);
                break;
            case 4611:
                handleCmrShareUrl(message);
                break;
            case 4900:
                handleCommonResponse(message);
                break;
            case 4904:
                handleTmpKey(message);
                break;
            case 4072:
            case 4201:
            case 4905:
            case 4906:
                // These four ids need no local work and go to the activity proxy module as they
                // arrived.
                sendMessage2Activity(message);
                break;
            case 5000:
                // Rebuilt rather than forwarded. The new message keeps what, arg1 and obj, but
                // arg2 becomes 0 and any bundle is dropped. The same holds for 5001 below.
                sendMessage(5000, message.arg1, message.obj);
                break;
            case 5001:
                sendMessage(5001, message.arg1, message.obj);
                break;
            case 6001: {
                // Rereads the fixed preference values and sends the provision only when at least
                // one field differs from the one held now.
                boolean updated = readProvFromPref();
                if (updated) {
                    sendProvision();
                }
                break;
            }
            case 10001: {
                LoginParams loginParams = (LoginParams) message.obj;
                // Only hands the parameters to the REST accessor. No local state changes in this
                // case.
                mRestApiAccessor.login(loginParams);
                break;
            }
            case 10002:
                logout();
                break;
            case 10003:
                sendActivationCode(message);
                break;
            case 10004: {
                RegisterParams registerParams = (RegisterParams) message.obj;
                mRestApiAccessor.register(registerParams);
                break;
            }
            case 10005:
                mRestApiAccessor.queryUser((String) message.obj);
                break;
            case 10006:
                addFriend(message);
                break;
            case 10007:
                mRestApiAccessor.doRemoveFriend((Long) message.obj);
                break;
            case 10008:
                agreeFriendReq(message);
                break;
            case 10009:
                updateNotifsToHasRead();
                break;
            case 10010: {
                // A missing deviceId reads as 0 and a missing deviceSn as null, the Bundle
                // getters' defaults.
                long devId = message.getData().getLong("deviceId");
                String deviceSn = message.getData().getString("deviceSn");
                mRestApiAccessor.doBindDevice(devId,deviceSn);
                break;
            }
            case 10011: {
                Long UnbindDeviceId = (Long) message.obj;
                // The device must already be stored locally. An unknown id sends neither a request
                // nor a reply.
                UserDevice device = mDatabaseAccessor.getDeviceById(UnbindDeviceId);
                if (device != null) {
                    mRestApiAccessor.doUnBindDevice(device.getId(), device.getDeviceSN());
                }
                break;
            }
            case 10012:
                mRestApiAccessor.updateDisplayName((String) message.obj);
                break;
            case 10013:
                changePassword(message);
                break;
            case 10014:
                mRestApiAccessor.uploadProfilePicture((byte[]) message.obj);
                break;
            case 10015:
                // Only saves the prompt text. Unlike the 1006 path, no logout follows.
                updateUserKickedOutPrompt((String) message.obj);
                break;
            case 10016:
                mRestApiAccessor.syncVodStorageSpace();
                break;
            case 10017:
                checkVerificationCode(message);
                break;
            case 10019:
                sendAVCodeRestPWD(message);
                break;
            case 10020:
                changePasswordReset(message);
                break;
            case 10021: {
                long fid = message.getData().getLong("fileId");
                String displayName = message.getData().getString("displayName");
                boolean openToCircle = message.getData().getBoolean("openToCircle",false);
                long neid = message.getData().getLong("nemoId");
                mRestApiAccessor.requestFavorities(neid, fid ,displayName,openToCircle);
                break;
            }
            case 10023:
                markEventPlayed((Long) message.obj);
                break;
            case 10024:
                updateNemoCircle(message);
                break;
            case 10025: {
                long nemoId_record =  message.getData().getLong("nemoId");
                long favoriteId_record = message.getData().getLong("favoriteId");
                long fileId_record  = message.getData().getLong("fileId");
                long operatorId_record =  message.getData().getLong("operatorId");

                mRestApiAccessor.deleteRecordFile(nemoId_record,favoriteId_record,fileId_record,operatorId_record);
                break;
            }
            case 10026:
                addNemoCircleMember(message);
                break;
            case 10027:
                deleteNemoCircleMember(message);
                break;
            case 10028: {
                long vodFileId = message.getData().getLong("vodFileId");
                long favoriteId = message.getData().getLong("favoriteId");
                long operatorId =  message.getData().getLong("operatorId");
                // The 10028 and 10030 cases share this request. The final argument is false here
                // and true in the 10030 case.
                mRestApiAccessor.requestGenVodPublicUrl(favoriteId,vodFileId,operatorId,false);
                break;
            }
            case 10029: {
                long nemo_id =  message.getData().getLong("nemoId");
                String nemoName = message.getData().getString("nemoName");
                mRestApiAccessor.updateNemoName(nemoName,nemo_id);
                break;
            }
            case 10030: {
                long vodFileIdRemove = message.getData().getLong("vodFileId");
                long favoriteIdRemove = message.getData().getLong("favoriteId");
                long operatorIdRemove =  message.getData().getLong("operatorId");
                mRestApiAccessor.requestGenVodPublicUrl(favoriteIdRemove,vodFileIdRemove,operatorIdRemove,true);
                break;
            }
            case 10031: {
                long metadataId =  message.getData().getLong("metadataId");
                mRestApiAccessor.removeMetadata(metadataId);
                break;
            }
            case 10032: {
                long fidUpdateName = message.getData().getLong("fileId");
                long nemoId_ =  message.getData().getLong("nemoId");
                String displayNameUpdate = message.getData().getString("displayName");
                mRestApiAccessor.updateFavoriteName(nemoId_,fidUpdateName,displayNameUpdate);
                break;
            }
            case 10033:
                mRestApiAccessor.updateUserDeviceConfig((Config) message.obj);
                break;
            case 10034: {
                long deId = message.getData().getLong("deviceId");
                String deviceCode = message.getData().getString("deviceCode");
                String devSn =  message.getData().getString("deviceSn");
                // The code is passed first, then the device id and serial number, unlike the 10010
                // bind, which takes no code.
                mRestApiAccessor.doBindDeviceByCode(deviceCode,deId,devSn);
                break;
            }
            case 10035:
                inviteFriend(message);
                break;
            case 10036:
                mRestApiAccessor.syncFriendInvitation();
                break;
            case 10037:
                agreeInviteFriend(message);
                break;
            case 10038:
                mRestApiAccessor.getServerConfig();
                break;
            case 10039:
                sendFeedback((String) message.obj);
                break;
            case 10040: {
                Long exitDeviceId = (Long) message.obj;
                mRestApiAccessor.doExitCircle(exitDeviceId);
                break;
            }
            case 10041: {
                long requesterId_ = message.getData().getLong("requesterId");
                String nemoNumber_ = message.getData().getString("nemoNumber");
                String requestType_ = message.getData().getString("requestType");
                CommunityRules[] rules_ = (CommunityRules[])message.getData().getParcelableArray("rules");
                mRestApiAccessor.agreeAddNemoReq(requesterId_,nemoNumber_,requestType_,rules_);
                break;
            }
            case 10042: {
                String code = message.getData().getString("code");
                String mobileSn = message.getData().getString("mobileSn");
                long devcId = message.getData().getLong("deviceId");
                boolean isCheckVNemo = message.getData().getBoolean("isCheckVNemo",false);
                // isCheckVNemo falls back to false when the key is absent, as isFromDail does in
                // the next case.
                mRestApiAccessor.doAddOrBindNemoByCode(code,devcId,mobileSn,isCheckVNemo);
                break;
            }
            case 10043: {
                String queryNemoNumber = message.getData().getString("nemoNumber");
                boolean isFromDail = message.getData().getBoolean("isFromDail",false);
                mRestApiAccessor.queryNemoByNumber(queryNemoNumber,isFromDail );
                break;
            }
            case 10044: {
                long requesterId = message.getData().getLong("requesterId");
                String addMessge = message.getData().getString("message");
                String nemoNumber = message.getData().getString("nemoNumber");
                String requestType = message.getData().getString("requestType");
                CommunityRules[] rules = (CommunityRules[])message.getData().getParcelableArray("rules");
                mRestApiAccessor.addNemoByNumber(requesterId, addMessge,nemoNumber,requestType,rules);
                break;
            }
            case 10045:
                mRestApiAccessor.getVirtualNemos();
                break;
            case 10046: {
                long nemoid = message.getData().getLong("nemoId");
                String memberType = message.getData().getString("memberType");
                long memberId = message.getData().getLong("memberId");
                CommunityRules[] rule = (CommunityRules[])message.getData().getParcelableArray("rules");
                mRestApiAccessor.requestOptPrivacy(nemoid, memberType, memberId, rule);
                break;
            }
            case 10047: {
                String msgId =  message.getData().getString("msgId");
                // Deletes the notification row directly and sends no message, so the UI is not
                // told of the removal.
                getDbAccessor().deleteNotificationById(msgId);
                break;
            }
            case 10048: {
                Notification nn =  (Notification)message.getData().getParcelable("Notification");
                // The parcelable is written back as it was given, then a 4004 with null obj goes
                // to the activity proxy module.
                updateNotificationToHasFinished(nn);
                break;
            }
            case 10050: {
                long myNemoId = message.getData().getLong("nemoId");
                String[] files = message.getData().getStringArray("files");
                mAlbumUploadManager.addNewUploadFile(myNemoId, files);
                break;
            }
            case 10051: {
                long deleteNemoId =  message.getData().getLong("nemoId");
                String recordId =  message.getData().getString("recordId");
                long deleteOperatorId =  message.getData().getLong("operatorId");
                mRestApiAccessor.deleteAlbumFromNemo(deleteNemoId, recordId, deleteOperatorId);
                break;
            }
            case 10052: {
                long uploadFile_Id =  message.getData().getLong("Id");
                // Removes the pending upload row, then sends 4060 with no payload.
                mDatabaseAccessor.deleteUploadFile(uploadFile_Id);
                sendMessage(4060,null);
                break;
            }
            case 10053: {
                long uploadId =  message.getData().getLong("uploadId");
                mAlbumUploadManager.reUpload(uploadId);
                break;
            }
            case 10054: {
                UserDevice ud =  mDatabaseAccessor.getLoginDevice();
                // A missing login device sends the key request with id "0".
                long ldevId = ud==null?0:ud.getId() ;
                mRestApiAccessor.getTmpKey(""+ldevId);
                break;
            }
            case 10055: {
                long homeless_record =  message.getData().getLong("fileId");
                mRestApiAccessor.deleteHomelessVod(homeless_record);
                break;
            }
            case 10056:
                // Marks the stored promotions as read, then sends 4213 with no payload.
                mDatabaseAccessor.updatePromotion2HasRead();
                sendMessage(4213,null);
                break;
            case 10057: {
                boolean isSaveNetModeOpen =  message.getData().getBoolean("isSaveNetModeOpen");
                setSaveNetMode2Provision(isSaveNetModeOpen);
                // Applies the flag whatever the current network type, unlike init and the 2000
                // case, which honour save-net mode only on mobile data.
                sendProvision();
                break;
            }
            case 10060:
                // These event reports read the login device and user without null checks, so they
                // need a stored login. 10063 and 10066 catch the failure, and the others do not.
                eventReportManager.reportPromotion(message.getData().getString("api/types"), mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId(),message.getData().getString("msgId"));
                break;
            case 10061: {
                long deviceId =message.getData().getLong("deviceId");
                String token =message.getData().getString("token");
                sendPushNotificationToken(token,deviceId);
                break;
            }
            case 10062:
                eventReportManager.reportShareEvent(message.getData().getString("shareType"), mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId(),message.getData().getString("shareUrl"));
                break;
            case 10063:
                try {
                    String bizType = message.getData().getString("biztype");
                    // The try catches the exception a missing login device or user raises, and
                    // both paths end with break, so the case never falls through.
                    eventReportManager.reportOperationActivity(bizType, message.getData().getString("api/types"), mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId(), message.getData().getString("msgId"));
                    break;
                }catch (Exception e){
                    e.printStackTrace();
                    break;
                }
            case 10064: {
                String UrlId = message.getData().getString("UrlId");
                mRestApiAccessor.getAdvertUrl(UrlId);
                break;
            }
            case 10065:
                // Answers at once with 4401 and status 200. No request is made.
                sendMessage(4401,200,null);
                break;
            case 10066: {
                String upgradeType = message.getData().getString("upgrade_type");
                try {
                    eventReportManager.reportUpgradeEvent(upgradeType, mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId());
                }catch (Exception e){
                    L.i("User is not logged when not reporting");
                }
                break;
            }
            case 10067: {
                long avatarNemoId = message.getData().getLong("nemoId");
                // The image bytes come in obj and the nemo id in the bundle.
                mRestApiAccessor.uploadNemoAvatar(avatarNemoId, (byte[]) message.obj);
                break;
            }
            case 10068:
                // This report passes no device or user ids, so it runs without a stored login.
                eventReportManager.reportVerificationCodeEvent(message.getData().getString("biztype"),message.getData().getString("promotedway"),message.getData().getString("action"),message.getData().getString("phonenumber"));
                break;
            case 10069:
                eventReportManager.reportAppStatus(message.getData().getString("status"), mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId());
                break;
            case 10070: {
                long adviceNemoId = message.getData().getLong("nemoId");
                mDatabaseAccessor.updateNemoNettoolAdvice2HasRead(adviceNemoId);
                sendMessage(4503,200,null);
                break;
            }
            case 10071:
                // Like 10065, this replies 4504 with status 200 and does nothing else.
                sendMessage(4504,200,null);
                break;
            case 10072:
                sendProvision();
                break;
            case 10073: {
                String cmrId = BaseUtils.toStr(message.obj, "");
                mRestApiAccessor.requestCmrShareUrl(cmrId);
                break;
            }
            case 10074: {
                String queryNumber = message.getData().getString("number");
                // The display name is set and the provision sent before the call URL lookup, so
                // the call module already holds the new name when that request goes out.
                mProvision.setDisplayName(message.getData().getString("displayName"));
                sendProvision();
                mRestApiAccessor.getCallUrlInfo(queryNumber);
                break;
            }
            case 10075: {
                String checkNumber = message.getData().getString("number");
                String checkPwd = message.getData().getString("pwd");
                mRestApiAccessor.checkConferencePwd(checkNumber,checkPwd);
                break;
            }
            case 10077:
                eventReportManager.reportCmrShare(message.getData().getString("cmrId"), message.getData().getString("status"),
                        mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId());
                break;
            case 10078:
                mRestApiAccessor.handup(message.getData().getString("cmrNumber"));
                break;
            case 10079:
                mRestApiAccessor.handdown(message.getData().getString("cmrNumber"));
                break;
            case 11000: {
                String createConfExtId = message.getData().getString("extID");
                CreateMeetingParam confParam = message.getData().getParcelable("ConfParam");
                mRestApiAccessor.requestCreateConf(createConfExtId, confParam);
                break;
            }
            case 11001: {
                String createUserExtID = message.getData().getString("extID");
                String createUserDisplayName = message.getData().getString("displayName");
                String externalUserId = message.getData().getString("externalUserId");
                mRestApiAccessor.requestCreateUser(createUserExtID, createUserDisplayName, externalUserId);
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

    /**
     * Forwarded to the activity proxy module unchanged. handleTmpKey, handleAddCircleMember and
     * handleGetVirtualNemos below do the same.
     */
    private void onAudioDisabled(Message message) {
        sendMessage2Activity(message);
    }

    private void handleTmpKey(Message message) {
            sendMessage2Activity(message);
    }

    private void handleAddCircleMember(Message message) {
        sendMessage2Activity(message);
    }

    /**
     * On success for a user member, writes a new membership row for that user in the nemo's
     * circle, with the privacy value from the rules. The message is forwarded whatever the
     * outcome.
     */
    private void handleAlbumUploading(Message message) {
        if (message.arg1 == 200) {
            NemoCircleOptRestData data = (NemoCircleOptRestData) message.obj;
            if (data != null && data.getMemberType().equalsIgnoreCase("user")) {
                // getContactById may return null, and the row is then built with no user.
                UserProfile userProfile = mDatabaseAccessor.getContactById(data.getMemberId());
                UserNemoCircle uc = new UserNemoCircle();
                uc.setUser(userProfile);
                List<NemoCircle> circles = mDatabaseAccessor.queryNemoCircleByDeviceId(data.getNemoId());
                // Takes the first stored circle whose nemo id equals the message's nemo id. If
                // none matches, the row has no circle.
                for (NemoCircle circle : circles) {
                    if (circle.getNemo().getId() == data.getNemoId()) {
                        uc.setCircle(circle);
                        break;
                    }
                }
                // When several privacy rules appear, the last one decides the value.
                for (CommunityRules rule : data.getRules()) {
                    if (rule.getAuthName().equalsIgnoreCase("privacy")) {
                        uc.setPrivacy(rule.getAuthValue());
                    }
                }
                mDatabaseAccessor.createOrUpdateUserNemoCircle(uc);
            }
        }
        sendMessage2Activity(message);
    }

    private void handleCDRResult(Message message) {
        // Message.obtain(message) sends a copy, because the handler may recycle the incoming
        // message after handleMessage returns.
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.CALL_MODULE, Message.obtain(message));
    }

    /**
     * Unlike handleAlbumUploading, which writes a whole membership row, this only updates the
     * privacy of an existing one, for a user or a nemo member. Other member types write nothing,
     * and the message is forwarded either way.
     */
    private void handleOptCircleMemberAuth(Message message) {
        if (message.arg1 == 200) {
            NemoCircleOptRestData data = (NemoCircleOptRestData) message.obj;
            if (data != null) {
                if (data.getMemberType().equalsIgnoreCase("user")) {
                    UserProfile userProfile = mDatabaseAccessor.getContactById(data.getMemberId());
                    List<NemoCircle> circles = mDatabaseAccessor.queryNemoCircleByDeviceId(data.getNemoId());
                    for (NemoCircle circle : circles) {
                        if (circle.getNemo().getId() == data.getNemoId()) {
                            for (CommunityRules rule : data.getRules()) {
                                if (rule.getAuthName().equalsIgnoreCase("privacy")) {
                                    mDatabaseAccessor.updateUserNemoCirclePrivacy(circle.getId(), userProfile.getId(), rule.getAuthValue());
                                }
                            }
                            break;
                        }
                    }
                } else if (data.getMemberType().equalsIgnoreCase("nemo")) {
                    // For nemo members the device is looked up by member id, and its id keys the
                    // privacy update.
                    UserDevice device = mDatabaseAccessor.getDeviceById(data.getMemberId());
                    List<NemoCircle> circles = mDatabaseAccessor.queryNemoCircleByDeviceId(data.getNemoId());
                    for (NemoCircle circle : circles) {
                        if (circle.getNemo().getId() == data.getNemoId()) {
                            for (CommunityRules rule : data.getRules()) {
                                if (rule.getAuthName().equalsIgnoreCase("privacy")) {
                                    mDatabaseAccessor.updateDeviceNemoCirclePrivacy(circle.getId(), device.getId(), rule.getAuthValue());
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        sendMessage2Activity(message);
    }

    private void handleGetVirtualNemos(Message message) {
        sendMessage2Activity(message);
    }

    /**
     * Failed responses send nothing to the UI. Only a 200 result is stored and applied.
     */
    private void handleSrvConfResponse(Message message) {
        if(message.arg1 == 200){
            ServerConfigResponse cfg = (ServerConfigResponse)message.obj;
            // Stored under the fixed id 1, the same id handleLoginResponse gives the login
            // response.
            cfg.setId(1);
            mDatabaseAccessor.saveServerConfigResp(cfg);
            // The stun server and the Uris config change before sendProvision, so the call module
            // gets the new stun server in the same message.
            mProvision.setStunServer(cfg.getStunserver());
            Uris.setServerConfig(cfg);
            sendProvision();
            // The UI gets a bare 4087 with no config object attached.
            sendMessage2Activity(Message.obtain(null, 4087));
        }
    }

    /**
     * These three arg2 values trigger a device list resync before the result is passed on under
     * arg2 as its id.
     */
    private void handleCommonResponse(Message message) {
        if(message.arg2 == 4101 || 
        message.arg2 == 4107 ||
        message.arg2 == 4111){
            mRestApiAccessor.syncDevicesList();
        }
        // The incoming arg2 becomes the outgoing what, and arg1 keeps the status. For example,
        // arg1 200 and arg2 4101 go out as 4101 with arg1 200, after a device list resync has
        // started.
        sendMessage(message.arg2, message.arg1, message.obj);
    }

    private void handleRemoveMetadataResp(Message message) {
        if(message.arg1 == 200){
            // On success obj is the metadata id as a Long.
            long metadataId = (Long)message.obj;
            handleRemoveKeyEvent(metadataId);
        }
        // The reply goes out on success and failure alike, with the status and obj as they
        // arrived.
        sendMessage(4052,message.arg1, message.obj);

    }

    private void handleGenVodPublicUrl(Message message) {
        if(message.arg1 == 200){
            // The bundle must hold publicUrl, vodFileId and favoriteId. The forwarded copy keeps
            // that bundle and the what 4050.
            String publicUrl = message.getData().getString("publicUrl");
            long vodFileId = message.getData().getLong("vodFileId");
            long favoriteId  = message.getData().getLong("favoriteId");
            mDatabaseAccessor.updateVodPublicUrl(favoriteId,vodFileId,publicUrl);
            sendMessage2Activity(Message.obtain(message));
        }else{
            // On failure a new 4050 carries the status and obj but no bundle.
            sendMessage(4050,message.arg1, message.obj);
        }

    }

    private void handleCmrShareUrl(Message message){
        if(message.arg1 == 200){
            // The share report needs a stored login device and user. It runs after the URL has
            // already been forwarded.
            String cmrId =  message.getData().getString("cmrId");
            sendMessage2Activity(message);
            eventReportManager.reportCmrShare(cmrId,"got_sharing_url", mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId());
        } else {
            sendMessage(4611, message.arg1, message.obj);
        }

    }

    private void handleUpdateFavoName(Message message) {
        if(message.arg1 == 200){
            long vodFileId = message.getData().getLong("fileId");
            String displayName = message.getData().getString("displayName");
            // Only the display name changes, keyed by the file id from the bundle.
            mDatabaseAccessor.updateVodDisplayName(vodFileId, displayName);
            sendMessage2Activity(Message.obtain(message));
        }else{
            sendMessage(4053,message.arg1, message.obj);
        }
    }

    private void handleRemoveVodPublicUrl(Message message) {
        if(message.arg1 == 200){
            long vodFileId = message.getData().getLong("vodFileId");
            long favoriteId  = message.getData().getLong("favoriteId");
            // Writing null clears the stored public URL for this favorite and file.
            mDatabaseAccessor.updateVodPublicUrl(favoriteId,vodFileId,null);
            sendMessage2Activity(Message.obtain(message));
        }else{
            sendMessage(4051,message.arg1, message.obj);
        }

    }

    private void hanleCheckNumberPwd(Message message) {
        if(message.arg1 == 200){
        }
        // Only the status in arg1 is passed on as 4601. obj is dropped.
        sendMessage(4601,message.arg1, null);
    }

    /**
     * Unbinding also drops the device's notifications. Leaving a circle only drops the device and
     * its family album.
     */
    private void handleUnBindDeviceResp(Message message) {
        if(message.arg1 == 200){
            long deviceId = (Long)message.obj;
            mDatabaseAccessor.removeDevice(deviceId);
            mDatabaseAccessor.deleteNotificationByNemoId(deviceId);
            mDatabaseAccessor.deleteFamilyAlbumByNemoId(deviceId);
            // 4102 returns the device id. A 4103 with no payload follows, as after leaving a
            // circle or removing a friend.
            sendMessage(4102,200, message.obj);
            sendMessage(4103,200,null);
        }else{
            sendMessage(4102,message.arg1, message.obj);
        }
    }

    private void handleExitCircleResp(Message message) {
        if(message.arg1 == 200){
            long deviceId = (Long)message.obj;
            mDatabaseAccessor.removeDevice(deviceId);
            mDatabaseAccessor.deleteFamilyAlbumByNemoId(deviceId);
            sendMessage(4108,200, message.obj);
            sendMessage(4103,200,null);
        }else{
            sendMessage(4108,message.arg1, message.obj);
        }
    }

    private void handleRemoveFriendResponse(Message message) {
        if (message.arg1 == 200) {
            // On success obj holds the friend id as a Long. Failures echo obj back unchanged.
            long friendId = (Long) message.obj;
            removeLocalFriend(friendId);
            sendMessage(4070, 200, null);
            sendMessage(4103,200,null);
        } else {
            sendMessage(4070, message.arg1, message.obj);
        }
    }

    private void removeLocalFriend(long friendId) {
        // Friend removal from the API reply and from FRIEND_REMOVED notifications both end here.
        mDatabaseAccessor.deleteContactRelatedData(friendId);
    }

    /**
     * The prompt is saved from the resource id in arg1 before logout, so it outlives the cleared
     * session. The UI gets 1006 before logout's 4086.
     */
    private void handleWebSocketKickedOut(Message message) {
        // arg1 must be a valid string resource id. Otherwise getString throws
        // Resources.NotFoundException before anything is saved or sent.
        updateUserKickedOutPrompt(mContext.getResources().getString(message.arg1));
        sendMessage(1006, message.arg1,message.arg2, null);
        logout();
    }

    private void handleMustUpdate(Message message) {
        // Both args pass through as 1007, with no local work and no logout.
        sendMessage(1007, message.arg1, message.arg2, null);
    }

    public void handleDeleteRecordFileResponse(Message message){
        if(message.arg1 == 200){
            // The list must hold the favorite id at index 0 and the file id at index 1. The 4044
            // reply from handleSetFavorityResponse builds that order.
            ArrayList<Long> lst = (ArrayList<Long>)message.obj;
            long favoriteId  = lst.get(0);
            long fileId = lst.get(1);
            // The vod file is deleted by favorite id, and the key event's favourite mark is
            // cleared by file id.
            mDatabaseAccessor.deleteVodFile(favoriteId);
            mDatabaseAccessor.removeAutoRecordEventFavoritieStatus(fileId);
            // On success obj is narrowed to the favorite id alone instead of the two-element list.
            sendMessage(4045, message.arg1,favoriteId);
        }else{
            sendMessage(4045, message.arg1,message.obj);
        }

    }

    public void handleDeleteHomelessVodFileResponse(Message message){
        if(message.arg1 == 200){
            long fileId = (Long)message.obj;
            // Homeless files are deleted by file id, while favourites go by favorite id.
            mDatabaseAccessor.deleteVodFileByFileId(fileId);
            sendMessage(4059, message.arg1,fileId);
        }else{
            sendMessage(4059, message.arg1,message.obj);
        }

    }

    /**
     * A profile that is already a contact is replaced by the stored copy. State 1 is turned into
     * 0, and new profiles always get state 0.
     */
    private void handleQueryUserResponse(Message message) {
        if(message.arg1 == 200){
            UserProfile responseData = (UserProfile)message.obj;
            // Example: a queried profile 55 that is a stored contact with state 1 goes out as the
            // stored copy with state 0. A stored state of 2 would go out unchanged.
            UserProfile dbContact = mDatabaseAccessor.getContactById(responseData.getId()) ;
            if(dbContact !=null){
                responseData = dbContact;
                if(responseData.getState() == 1){
                    responseData.setState(0);
                }
            }else{
                responseData.setState(0);
            }
            sendMessage(4064, 200, responseData);
        }else{
            sendMessage(4064, message.arg1,message.obj);
        }
    }

    private void handleQueryNemoNumberResp(Message message) {
        if(message.arg1 == 200){
            SimpleNemoInfo responseData = (SimpleNemoInfo)message.obj;
            sendMessage(4112, 200, responseData);
        }else{
            sendMessage(4112, message.arg1,message.obj);
        }
    }

    private void hanleGetCallUrlInfoResp(Message message) {
        // Passes status and obj on as 4600 with no local work.
        sendMessage(4600, message.arg1,message.obj);
    }

    /**
     * 处理标记珍藏是否成功
     * @param message
     */
    private void handleSetFavorityResponse(Message message) {
        // Missing extras read as 0, null and false. A null displayName skips the database update,
        // but the 4044 reply still goes out with fileId cast to int in arg2.
        long favoriteId  =  message.getData().getLong("favoriteId");
        long fileId  =  message.getData().getLong("fileId");
        String displayName  =  message.getData().getString("displayName");
        boolean openToCircle  =  message.getData().getBoolean("openToCircle");

        if(displayName!=null){
            mDatabaseAccessor.updateKeyNemoEvent(fileId, displayName, openToCircle);
            mDatabaseAccessor.updateEventFavorities(favoriteId, fileId, true);
        }
        List<Long> lst  =new ArrayList<Long>();
        lst.add(favoriteId);
        lst.add(fileId);
        // A fileId beyond the int range is truncated in arg2. The full value stays at index 1 of
        // the list.
        sendMessage(4044, message.arg1,(int)fileId,lst);
    }

    private void handleSyncRecordingListResponse(Message message) {
        if(message.arg1 == 200){
            List<VodFile> lst = message.getData().getParcelableArrayList("business.response.list.data");
            // A successful but empty list saves nothing and sends no 4049.
            if(lst!=null && lst.size()>0){
                for(VodFile v: lst){
                    v.setHasRead(true);
                }

                mDatabaseAccessor.saveFavoriteFiles(lst);
                sendMessage(4049, message.arg1,null);
            }
        }else{
            sendMessage(4049, message.arg1,message.obj);
        }
        // Type 3 is marked loaded whatever the status, so checkDataLoaded(3) becomes true after a
        // failed sync too.
        dataRecorder.setLoaded(3);
    }

    private void handleSyncHomelessVodResponse(Message message) {
        if(message.arg1 == 200){
            // Every file is marked read before saving, as in the recording list handler.
            List<VodFile> recordingFiles = message.getData().getParcelableArrayList("business.response.list.data");
            for (VodFile v : recordingFiles) {
                v.setHasRead(true);
            }
            mDatabaseAccessor.saveFavoriteFiles(recordingFiles);
            sendMessage(4058, message.arg1,null);
        }else{
            sendMessage(4058, message.arg1,message.obj);
        }
    }


    /**
     * A successful response with no promotion clears the stored ones and sends 4214. One without
     * an activity URL returns without notifying the UI at all.
     */
    private void handleSyncPromotionResponse(Message message){
        if(message.arg1 == 200){
            Promotion promotion = (Promotion)message.obj;
            if(promotion==null){
                mDatabaseAccessor.deleteAllPromotions();
                Message msg = Message.obtain();
                msg.obj =null;
                msg.what =4214;
                sendMessage2Activity(msg);
                return;
            }
            if(TextUtils.isEmpty(promotion.getActivityUrl())){
                return;
            }
            // Keeps only the promotion with this start time, then writes the new one, so at most
            // one promotion stays stored.
            mDatabaseAccessor.deleteOtherPromotionsExclude(promotion.getStartTime());
            mDatabaseAccessor.createOrUpdatePromotion(promotion);
            // The stored promotion itself goes out as obj, with the original status.
            sendMessage(4211, message.arg1,promotion);
        }else{
            sendMessage(4211, message.arg1,message.obj);
        }
    }

    private void handleOperationActivityResponse(Message message){
        if(message.arg1 == 200){
            // Failed responses are dropped, and no message reaches the UI.
            ArrayList<OperationActivity> lst = message.getData().getParcelableArrayList("business.response.list.data");
            handleOperationActivity(false, message, lst);

        }
    }

    /**
     * Only WELCOME and LAYER activities are handled, and only the DELETED and NORMAL statuses. A
     * NORMAL activity whose operation id matches the stored one changes nothing, so repeated
     * deliveries do not download or notify again.
     */
    private void handleOperationActivity(boolean needReportEvent, Message message, List<OperationActivity> lst) {
        if(lst==null || lst.size()==0){
            return;
        }
        for(OperationActivity op : lst){
            // Type and status are compared as raw values taken from the enums' getType and
            // getValue.
            if(op.getType() == OperationActivity.OperationActivityType.WELCOME.getType()){
                if(op.getStatus()== OperationActivity.OperationActivityStatus.DELETED.getValue()){
                    mDatabaseAccessor.deleteWelcomeOperation();
                    // Removes both the stored record and the downloaded image file.
                    welcomeImageManager.deleteWelcomeFile();
                }else if(op.getStatus() == OperationActivity.OperationActivityStatus.NORMAL.getValue()){
                    if(needReportEvent){
                        eventReportManager.reportOperationActivity("welcome","received", mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId(),op.getId());
                    }
                    WelcomeOperation original = mDatabaseAccessor.queryWelcomeOperation();
                    WelcomeOperation respWelcome = new WelcomeOperation(op);
                    // The welcome image is downloaded only when the stored record is new or
                    // replaced. A malformed image URL keeps the database record but downloads
                    // nothing.
                    if(null == original) {
                        mDatabaseAccessor.createOrUpdateWelcomeOperation(respWelcome);
                        try {
                            welcomeImageManager.downloadWelcomeImage(new URL(respWelcome.getImage1()));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    } else if(!original.getOperationId().equals(respWelcome.getOperationId())){
                        mDatabaseAccessor.deleteWelcomeOperation();
                        mDatabaseAccessor.createOrUpdateWelcomeOperation(respWelcome);
                        try {
                            welcomeImageManager.downloadWelcomeImage(new URL(respWelcome.getImage1()));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else {
                if(op.getType() == OperationActivity.OperationActivityType.LAYER.getType()){
                    if(op.getStatus() == OperationActivity.OperationActivityStatus.DELETED.getValue()){
                        // A deleted layer removes the stored record but sends no 4221.
                        mDatabaseAccessor.deleteLayerOperation();
                    }else if(op.getStatus() == OperationActivity.OperationActivityStatus.NORMAL.getValue()){
                        if(needReportEvent){
                            eventReportManager.reportOperationActivity("layer","received", mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId(),op.getId());
                        }

                        LayerOperation original = mDatabaseAccessor.queryLayerOperation();
                        LayerOperation layer = new LayerOperation(op);
                        if(original == null){
                            mDatabaseAccessor.createOrUpdateLayerOperation(layer);
                            // 4221 carries the new layer with the caller's arg1, which is 200 on
                            // both the sync and the push path.
                            sendMessage(4221, message.arg1, layer);
                        }else if(!original.getOperationId().equals(layer.getOperationId())){
                            mDatabaseAccessor.deleteLayerOperation();
                            mDatabaseAccessor.createOrUpdateLayerOperation(layer);
                            sendMessage(4221, message.arg1, layer);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each event keeps its local played flag across the sync. Favourite state comes from
     * favoriteId: any value above 0 counts as a favourite.
     */
    private void handleSyncNemoKeyEventsResponse(Message message) {
        if(message.arg1 == 200){
            // Each entry is a JSON string that is parsed into a KeyNemoEvent below.
            ArrayList<String> lst = message.getData().getStringArrayList("business.response.list.data");
            if(lst!=null && lst.size()>0){
                List<KeyNemoEvent> savedKeyEvents = new ArrayList<KeyNemoEvent>();
                for(String strRecord: lst){
                    KeyNemoEvent keyEvent= JsonUtil.toObject(strRecord, KeyNemoEvent.class) ;
                    // The stored event is found by file id only to carry its played flag across.
                    KeyNemoEvent dbKeyEvent = mDatabaseAccessor.queryKeyEventById(keyEvent.getFileId());
                    if(dbKeyEvent!=null){
                        keyEvent.setPlayed(dbKeyEvent.isPlayed());
                    }
                    // Example: a favoriteId of 0 or below gives false, and 17 gives true.
                    keyEvent.setFavority(keyEvent.getFavoriteId()>0);
                    savedKeyEvents.add(keyEvent);
                }
                // The whole list is written in one call, then 4041 goes out. An empty list or a
                // failed status sends nothing.
                mDatabaseAccessor.updatedAllKeyEvents(savedKeyEvents);
                sendMessage(4041, message.arg1,null);
            }
        }
    }

    /**
     * Makes the local copy of one nemo's circle match the response. Other circles of the same nemo
     * are deleted, then the members of this circle are cleared and rebuilt.
     */
    private void handleNemoCircleLoaded(Message message) {
        L.i("db", "handleNemoCircleLoaded enter");
        if(message.arg1 == 200){
            NemoCircleRestData restData = (NemoCircleRestData)message.obj;
            // remove all old records which belongs to this nemocirlce
            List<NemoCircle> lst = mDatabaseAccessor.queryNemoCircleByDeviceId(restData.getNemo().getId());
            for(NemoCircle nc: lst){
                // Only a circle with the response's own id survives this loop.
                if(nc.getId() != restData.getId()){
                    mDatabaseAccessor.deleteNemoCircle(nc);
                }
            }

            NemoCircle circle = new NemoCircle();
            circle.setId(restData.getId());
            circle.setManager(restData.getManager());
            circle.setNemo(restData.getNemo());

            // Clears this circle's member rows with the flag false, while the YOU_EXIT_A_CIRCLE
            // path passes true.
            mDatabaseAccessor.deleteNemoCircleData(circle.getId(), false);

            UserProfile manager = mDatabaseAccessor.getContactById(circle.getManager().getId());
            // Existing contacts and devices are reused rather than overwritten, so local fields
            // survive. Only missing ones are created from the response.
            if (manager == null) {
                manager = circle.getManager();
                mDatabaseAccessor.createOrUpdateContact(manager);
            }

            UserDevice nemo = mDatabaseAccessor.getDeviceById(circle.getNemo().getId());
            if (nemo == null) {
                nemo = circle.getNemo();
            }
            // The circle's own nemo is always marked type 2 and seen, even if it was already
            // stored.
            nemo.setType(2);
            nemo.setSeenDevice(true);
            mDatabaseAccessor.createOrUpdateDevice(nemo);
            // The circle row is written after its manager contact and nemo device are stored.
            mDatabaseAccessor.createOrUpdateNemoCircle(circle);

            if(restData.getUsers()!=null){
                for (CommunityUser user : restData.getUsers()) {
                    UserProfile userProfile = mDatabaseAccessor.getContactById(user.getUser().getId());
                    if (userProfile == null) {
                        userProfile = user.getUser();
                        mDatabaseAccessor.createOrUpdateContact(userProfile);
                    }

                    UserNemoCircle uc = new UserNemoCircle();
                    uc.setUser(userProfile);
                    uc.setCircle(circle);
                    // If several privacy rules are present, the last one wins. Members without one
                    // keep the default privacy.
                    for (CommunityRules rule : user.getRules()) {
                        if (rule.getAuthName().equalsIgnoreCase("privacy")) {
                            uc.setPrivacy(rule.getAuthValue());
                        }
                    }
                    mDatabaseAccessor.createOrUpdateUserNemoCircle(uc);
                }
            }

            if(restData.getNemos()!= null){
                for (CommunityNemo device : restData.getNemos()) {
                    UserDevice userDevice = mDatabaseAccessor.getDeviceById(device.getNemo().getId());
                    if (userDevice == null) {
                        userDevice = device.getNemo();
                        mDatabaseAccessor.createOrUpdateDevice(userDevice);
                    }

                    DeviceNemoCircle dc = new DeviceNemoCircle();
                    dc.setDevice(userDevice);
                    dc.setCircle(circle);

                    dc.setAdminDisplayName(device.getAdminDisplayName());
                    dc.setNemoNumber(device.getNemoNumber());
                    for (CommunityRules rule : device.getRules()) {
                        if (rule.getAuthName().equalsIgnoreCase("privacy")) {
                            dc.setPrivacy(rule.getAuthValue());
                        }
                    }
                    mDatabaseAccessor.createOrUpdateDeviceNemoCircle(dc);
                }
            }
            // Sends 4120 with no payload after each successful load.
            sendMessage(4120, null);
        }

        L.i("db", "handleNemoCircleLoaded exit");
    }

    /**
     * Album items are linked to their Album here before saving. The nemo id comes from arg2, so it
     * is limited to the int range.
     */
    private void handleSyncAlbumResponse(Message message) {
        L.i("db", "handleNemoAlbumLoaded enter");
        if (message.arg1 == 200) {
            // obj is a raw list of AlbumRestData, and arg2 must hold the nemo id.
            List<AlbumRestData> restData = (ArrayList) message.obj;
            int nemoId = message.arg2;
            if (restData != null && restData.size() > 0) {
                List<Album> lst = new ArrayList<>();
                for (AlbumRestData ard : restData) {
                    Album album = new Album();
                    album.setRecordid(ard.getRecordid());
                    album.setChannel(ard.getChannel());
                    album.setNemoid(nemoId);
                    album.setOperator(ard.getOperator());
                    album.setCount(ard.getCount());
                    album.setTimestamp(ard.getTimestamp());
                    album.setHasRead(true);

                    // Items are linked back to their new Album before saving, so saveAlbumsFromApi
                    // gets both the albums and the response data with linked items.
                    for (AlbumItem item : ard.getItems()) {
                        item.setRecordid(ard.getRecordid());
                        item.setAlbum(album);
                    }
                    lst.add(album);
                }

                mDatabaseAccessor.saveAlbumsFromApi(nemoId, lst, restData);
                // 4200 goes out only when the list had albums. Empty or failed results send
                // nothing.
                sendMessage(4200, null);
            }
        }
        L.i("db", "handleNemoAlbumLoaded exit");
    }

    public void handleDeleteAlbumFromNemoResponse(Message message) {
        if (message.arg1 == 200) {
            String recordId = (String) message.obj;
            // Deletes by record id. The reply echoes the status and record id in both cases.
            mDatabaseAccessor.deleteAlbum(recordId);
        }
        sendMessage(4202, message.arg1, message.obj);
    }

    public void handleGetAdvertUrl(Message message){
        if(message.arg1==200){
            // Only successes reach the UI. A failed lookup sends nothing.
            sendMessage(4222, message.arg1, message.obj);
        }

    }

    private void handleDeleteAlbumFromNemoByNotification(NotificationContent content) {
        // Only albums stored locally are deleted. This 4202 carries the Album object, while the
        // API reply path sends the record id string.
        Album delAlbum = mDatabaseAccessor.queryAlbumByRecordId(content.getRecordid());
        if (delAlbum != null) {
            mDatabaseAccessor.deleteAlbum(delAlbum.getRecordid());
            sendMessage(4202, 200, delAlbum);
        }
    }
    /**
     * Only enableAutoRecord and nemoType are applied, and empty values are ignored. Nothing is
     * written if the nemo has no stored config.
     */
    private void handleChangeNemoConfig(NotificationContent contentObject) {
        List<ChangeNemoConfigData.KVConfig> lst = contentObject.getConfig();
        String enableAutoRecord = "";
        String nemoType = "";
        // If a name repeats in the list, its last value wins.
        for(ChangeNemoConfigData.KVConfig config: lst){
            if(config.getName().equals("enableAutoRecord")){
                enableAutoRecord = config.getValue();
            }
            if(config.getName().equals("nemoType")){
                nemoType = config.getValue();
            }
        }

        if(!TextUtils.isEmpty(enableAutoRecord) || !TextUtils.isEmpty(nemoType)){
            Config config= mDatabaseAccessor.getDeviceConfig(contentObject.getNemoId());
            if(config != null){
                if (!TextUtils.isEmpty(enableAutoRecord))
                    config.setEnableAutoRecord(enableAutoRecord);
                if(!TextUtils.isEmpty(nemoType)){
                    config.setNemoType(nemoType);
                }
                mDatabaseAccessor.createOrUpdateUserDeviceConfig(config);
                Message msg =Message.obtain();
                msg.obj=config;
                // 4116 carries the updated Config as obj.
                msg.what=4116;
                sendMessage2Activity(msg);
            }
        }
    }

    public void handleNemoNettoolAdvice(NotificationContent content){
        // Builds the advice from the notification's advice id, type and nemo id, saves it, then
        // sends 4502 with no payload.
        NemoNettoolAdvice advice = new NemoNettoolAdvice();
        advice.setId(content.getAdviceId());
        advice.setAdviceType(content.getAdviceType());
        advice.setNemoId(content.getNemoId());
        advice.setCreateTime(advice.getCreateTime());
        mDatabaseAccessor.saveNemoNettoolAdviceWithDeleteOldByNemoId(advice);
        sendMessage(4502, null);
    }

    /**
     * A stored circle is dropped when its nemo is not in the device list from the server. The list
     * is saved afterwards, and each device then starts its own circle, favourite and album sync.
     */
    private void handleSyncDeviceListResponse(Message message) {
        if (message.arg1 == 200) {
            List<UserDevice> userDevices = message.getData().getParcelableArrayList("business.response.list.data");
            //检查数据库中已存reallows和cricles是否有改变 有改变则删除
            List<NemoCircle> localCircles = mDatabaseAccessor.queryNemoCircle();
            if (localCircles != null) {
                List<NemoCircle> needDeleted = new ArrayList<>();
                //比较是否有已经被删除的circle
                for (NemoCircle nc : localCircles) {
                    boolean exists = false;
                    for (UserDevice ud : userDevices) {
                        // Matches on the circle's nemo id against each device id. Without a match,
                        // the circle and its nemo are removed together through the parallel id
                        // arrays.
                        if (nc.getNemo().getId() == ud.getId()) {
                            exists = true;
                        }
                    }
                    //如果没有 则加入到待删除列表
                    if (!exists) {
                        needDeleted.add(nc);
                    }
                }
                //批量删除已失效的circle
                if (needDeleted.size() > 0) {
                    long[] nemoIds = new long[needDeleted.size()];
                    long[] circleIds = new long[needDeleted.size()];
                    // Example: two stale circles with nemos 7 and 9 and ids 100 and 101 give
                    // nemoIds [7, 9] and circleIds [100, 101].
                    for (int i = 0; i < needDeleted.size(); i++) {
                        NemoCircle nci = needDeleted.get(i);
                        nemoIds[i] = nci.getNemo().getId();
                        circleIds[i] = nci.getId();
                    }
                    needDeleted = null;
                    mDatabaseAccessor.deleteNemoCirclesWithDeviceIds(nemoIds, circleIds);
                }

            }
            // The device list is saved only after the stale circles have been deleted.
            mDatabaseAccessor.saveSyncDeviceListResponse(userDevices);
            // An empty device list also wipes every circle and sends 4120 at once, because no
            // per-device circle sync will follow.
            if (userDevices.size() > 0) {
                for (UserDevice ud : userDevices) {
                    // Three requests per device, so three devices start nine syncs.
                    mRestApiAccessor.syncNemoCircle(ud.getId());
                    mRestApiAccessor.syncFavoriteFiles(ud.getId());
                    mRestApiAccessor.syncAlbum(ud.getId());
                }
            } else {
                mDatabaseAccessor.deleteAllNemoCircles();
                sendMessage(4120, null);
            }
            // 4100 goes out once the requests have started, without waiting for their results.
            sendMessage(4100, null);
        }

        // Marked loaded even on failure, so checkDataLoaded tells whether a response arrived, not
        // whether it succeeded.
        dataRecorder.setLoaded(2);
    }

    /**
     * Update-or-delete against the stored list. Rooms from the server are stored whether or not
     * the database already has rooms, and an empty server list deletes every room.
     */
    private void handleSyncCmrListResponse(Message message) {
        if (message.arg1 == 200) {
            List<CloudMeetingRoom> cmrs = message.getData().getParcelableArrayList("business.response.list.data");
            if (!cmrs.isEmpty()) {
                List<CloudMeetingRoom> cmrsDb = mDatabaseAccessor.getCmrs();
                if (cmrsDb.isEmpty()) {
                    for (CloudMeetingRoom c : cmrs) {
                        mDatabaseAccessor.createOrUpdateCmr(c);
                    }
                } else {
                    // Stored rooms found in the server list are updated, and those missing from it
                    // are deleted by id.
                    for (CloudMeetingRoom cmrDb : cmrsDb) {
                        boolean exist = false;
                        for (CloudMeetingRoom cmr : cmrs) {
                            if (cmrDb.getId().equals(cmr.getId())) {
                                exist = true;
                                mDatabaseAccessor.createOrUpdateCmr(cmr);
                                break;
                            }
                        }
                        if (!exist) {
                            mDatabaseAccessor.deleteCmr(cmrDb.getId());
                        }
                    }
                    for (CloudMeetingRoom cmr : cmrs) {
                        mDatabaseAccessor.createOrUpdateCmr(cmr);
                    }
                }
            } else {
                // The no-argument deleteCmr runs when the server list is empty.
                mDatabaseAccessor.deleteCmr();
            }

            // Only a 200 result sends 4520. Failures send nothing.
            sendMessage(4520, 200,null);
        }
    }

    private void handleSyncVodStorageSpaceResponse(Message message) {
        if (message.arg1 == 200) {
            VodStorageSpace response = (VodStorageSpace) message.obj;
            mDatabaseAccessor.saveVodStorageSpaceResponse(response);
        }
        // The reply goes out either way, with the status and obj as they arrived.
        sendMessage(4047, message.arg1, message.obj);
    }

    private void handleSyncContactResponse(Message message) {
        if (message.arg1 == 200) {
            List<UserProfile> userProfiles = message.getData().getParcelableArrayList("business.response.list.data");
            // A null list on success saves nothing but still sends 4063.
            if (userProfiles != null) {
                mDatabaseAccessor.saveContactList(userProfiles);
            }
            sendMessage(4063, message.arg1,null);
        }else{
            sendMessage(4063, message.arg1,message.obj);
        }
        // Type 1 is marked loaded whatever the status.
        dataRecorder.setLoaded(1);
    }



    private void handleSyncUserConfigRequestedResponse(Message message) {
        if (message.arg1 == 200) {
            UserConfig response = (UserConfig) message.obj;
            mDatabaseAccessor.saveUserConfigResponse(response);
            // A null flowControl leaves the stored flag unchanged. Any value other than "true", in
            // any case, stores false.
            if(response.getFlowControl() != null){
                saveEnableNewFc(response.getFlowControl().equalsIgnoreCase("true"));
            }
        }
        sendMessage(4074, message.arg1, message.obj);
    }
    
    public void handleUploadNemoAvatar(Message message){
        if(message.arg1==200){
            String avatar = message.getData().getString("avatar");
            long nemoId = message.getData().getLong("nemoId");
            mDatabaseAccessor.updateNemoAvatar(nemoId, avatar);
            Message msg = Message.obtain();
            msg.what =4076;
            msg.arg1=200;
            msg.getData().putLong("nemoId",nemoId);
            msg.getData().putString("avatar",avatar);
            // A new 4076 carries nemoId and avatar in its bundle and no obj.
            sendMessage2Activity(msg);
        }else{
            sendMessage(4076, message.arg1,message.obj);
        }
    }
    private void handleLoginResponse(Message message) {
        L.i("handleLoginResponse");
        if (message.arg1 == 200) {
            LoginResponse response = (LoginResponse) message.obj;
            // Fixed id 1, the same id the server config row uses.
            response.setId(1);
            // The server address in use is stored with the login.
            response.setServerUrl(Uris.getServerAddress());
            mDatabaseAccessor.saveLoginResponse(response);

            // The UI gets 4080 before init runs, so it may query the database before the provision
            // and the managers are rebuilt.
            sendMessage(4080, message.arg1, response);

            // Runs init again with the new login saved, so the URIs, push, provision and per-user
            // managers are rebuilt for this account.
            init();
            try{
                // Both lookups are checked before the report, and the empty catch swallows any
                // other failure.
                if(mDatabaseAccessor.getLoginDevice() != null && mDatabaseAccessor.getLoginUser()!=null) {
                    eventReportManager.reportAppStatus("active_from_new_account", mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId());
                }
            }catch(Exception exception){}
            // Set only after a successful login. It stops the 1000 handler from fetching the
            // server config again within the next 60 seconds.
            lastLoginTime = System.currentTimeMillis();
        } else {
            sendMessage(4080, message.arg1, message.obj);
        }
    }

    public void initLoginResponse(LoginResponse response) {
        L.i("initLoginResponse");
        // Saves and reruns init as a login response would, but sets no server URL, sends no 4080,
        // reports nothing and leaves lastLoginTime untouched.
        response.setId(1);
        mDatabaseAccessor.saveLoginResponse(response);

        init();
    }


    private void handleAddNemoByNumberResp(Message message) {
        if(message.arg1 == 200){
            String responseData = (String)message.obj;
            sendMessage(4109, 200, responseData);
        }else{
            sendMessage(4109, message.arg1,message.obj);
        }
    }

    private void handleAgreeAddNemoReqResp(Message message) {
        if(message.arg1 == 200){
            String responseData = (String)message.obj;
            sendMessage(4110, 200, responseData);
        }else{
            sendMessage(4110, message.arg1,message.obj);
        }
    }

    private void handleAddOrBindNemoByCodeResp(Message message) {
        if(message.arg1 == 200){
            if(message.obj instanceof Integer){
                Integer resp = (Integer)message.obj;
                sendMessage(4111, 200, resp);
                // An Integer result sends 4111 twice, once here and once from
                // handleCommonResponse, and resyncs devices only if arg2 is one of that method's
                // ids.
                handleCommonResponse(message);
            }else if(message.obj instanceof SimpleNemoInfo){
                SimpleNemoInfo responseData = (SimpleNemoInfo)message.obj;
                sendMessage(4111, 200, responseData);
            }else{
                sendMessage(4111, 200, message.obj);
            }
        }else{
            sendMessage(4111, message.arg1,message.obj);
        }
    }

    private void syncUserRelatedData() {
        L.i("start sync userRelatedData");
        dataRecorder.reset();
        mRestApiAccessor.syncUserConfig();
    }

    /*****************发送******************/

    public void changePassword(Message message) {
        // The account comes from the stored login response, so a stored login is needed.
        String account = mDatabaseAccessor.getLoginResponse().getIndentity();
        String oldPwd = message.getData().getString("oldPwd");
        String newPwd = message.getData().getString("newPwd");
        mRestApiAccessor.changePassword(oldPwd, newPwd, account);
    }

    public void inviteFriend(Message message) {
        // Reads the keys identifier, nemos and rules. addFriend below reads the differently named
        // keys friendUserId and nemoIds.
        String friendUserId = message.getData().getString("identifier");
        long[] nemoIds = message.getData().getLongArray("nemos");
        NemoPrivacy rules = (NemoPrivacy)message.getData().getParcelable("rules");
        mRestApiAccessor.inviteFriend(friendUserId, nemoIds, rules);
    }

    public void agreeInviteFriend(Message message) {
        long userId = message.getData().getLong("userId");
        // The user id is sent as its decimal string.
        mRestApiAccessor.agreeInviteReq(Long.toString(userId));
    }

    public void addFriend(Message message) {
        long friendUserId = message.getData().getLong("friendUserId");
        String stringMessage = message.getData().getString("message");
        long[] nemoIds = message.getData().getLongArray("nemoIds");
        NemoPrivacy rulesList = (NemoPrivacy)message.getData().getParcelable("rules");
        mRestApiAccessor.addFriend(friendUserId, stringMessage, nemoIds, rulesList);
    }

    public void checkVerificationCode(Message message) {
        String phone = message.getData().getString("phone");
        String code = message.getData().getString("code");
        mRestApiAccessor.checkVerificationCode(phone, code);
    }

    public void changePasswordReset(Message message) {
        String account = message.getData().getString("account");
        String verificationCode = message.getData().getString("verificationCode");
        String newPwd = message.getData().getString("newPassword");
        mRestApiAccessor.changePasswordReset(account, verificationCode, newPwd);
    }

    /**
     * Reads the same three keys as sendActivationCode but calls a different REST method.
     */
    public void sendAVCodeRestPWD(Message message) {
        String phone = message.getData().getString("phoneNumber");
        String deviceSn = message.getData().getString("deviceSn");
        String channel = message.getData().getString("channel");
        mRestApiAccessor.sendActivationCodeForResetPwd(phone,deviceSn, channel);
    }

    public void configUri(LoginResponse response) {
        // The secure key is set even when it is null. The user id is set only when a profile is
        // present.
        Uris.setSecureKey(response.getSecurityKey());
        if (response.getUserProfile() != null) {
            Uris.setUserid(response.getUserProfile().getId());
        }
    }

    public void checkCrashLog() {
        UploadLogUtil uploader = new UploadLogUtil(null, new UploadLogUtil.ResultCallback() {
            @Override
            public void onResult(String result) {
                if (result != null && !result.isEmpty())
                    UploadLogUtil.deleteCrashFiles();
            }
        }, Uris.getDebugLogUpload().toString(), UploadLogUtil.UploadType.UploadTypeCrashWithLog);
        // Example: version 2.1 names the archive Android_crash_2.1_crashed.
        uploader.zipLogs("Android_crash_" + mVersionName + "_crashed", true);
    }

    @Override
    public void sendMessage(int id, Object data) {
        sendMessage(id, 0, 0, data);
    }

    @Override
    public void sendMessage(int id, int arg1, Object data) {
        sendMessage(id, arg1, 0, data);
    }

    /**
     * All UI-bound results go through here to the activity proxy module. Unset args default to 0.
     */
    @Override
    public void sendMessage(int id, int arg1, int arg2, Object data) {
        Message msg = Message.obtain();
        msg.what = id;
        msg.obj = data;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        sendMessage2Activity(msg);
    }

    /**
     * A null bundle leaves the message's data untouched.
     */
    public void sendMessage(int id, int arg1, int arg2, Object obj, Bundle bundle) {
        Message msg = Message.obtain();
        msg.what = id;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (bundle != null) {
            msg.setData(bundle);
        }
        sendMessage2Activity(msg);
    }

    private void reportEvent(Message message) {
        // A version name of "debug" skips the server. The CDR result is faked straight back to the
        // call module with arg1 4321 and the event id in arg2.
        if ("debug".equals(mVersionName)) {
            // fake
            ReportEvent event = (ReportEvent) message.obj;
            if (event != null) {
                Message msg = Message.obtain();
                msg.what = 4021;
                msg.arg2 = event.getId();
                msg.arg1 = 4321;
                L.i("reportEvent fake result, id=" + msg.arg2);
                handleCDRResult(msg);
            }
            return;
        }
        if (message.obj != null) {
            long deviceId = 0;
            String userName = null;
            LoginResponse userinfo = mDatabaseAccessor.getLoginResponse();
            if (userinfo != null) {
                deviceId = userinfo.getUserDevice().getId();
                userName = userinfo.getUserProfile().getDisplayName();
            }
            ReportEvent event = (ReportEvent) message.obj;
            if (event != null) {
                // Device tag format: for device 42 and user Ann on version 2.1 it reads
                // 42:Android:Ann:2.1. With no stored login it is 0:Android:null:2.1.
                event.setDevice(deviceId + ":Android:" + userName + ":" + mVersionName);
                mRestApiAccessor.reportEvent(event);
            }
        }
    }

    private void eventReport(Message message) {
        if ("debug".equals(mVersionName)) {
            return;
        }
        if (message.obj != null) {
            // The event goes out as its toString form, with no device tag. A debug version drops
            // it without the faked reply that reportEvent makes.
            mRestApiAccessor.reportEvent(message.obj.toString());
        }
    }

    /**
     * File uploads run only in debug builds. Type 1 means a dump, and any other value means logs.
     */
    private void onUploadFile(Message message) {
        if (!BuildConfig.DEBUG) {
            return;
        }
        // A missing type reads as 0 and so uploads logs.
        int type = message.getData().getInt("uploadFileType");
        UploadLogUtil.UploadType typeUp = UploadLogUtil.UploadType.UploadTypeLog;
        if (type == 1) {
            typeUp = UploadLogUtil.UploadType.UploadTypeDump;
        }
        String comments = message.getData().getString("uploadComments");
        UploadLogUtil uploader = new UploadLogUtil(null, null, Uris.getDebugLogUpload().toString(), typeUp);
        uploader.zipLogs(comments, true);

    }

    /**
     * Copies each preference value into mProvision and reports whether anything changed, so
     * callers such as the 6001 handler only send a provision when it differs.
     */
    private boolean readProvFromPref() {
        boolean hasUpdate = false;

        boolean enableDba = getEnableDba();
        if (enableDba != mProvision.isEnableDba()) {
            mProvision.setEnableDba(enableDba);
            hasUpdate = true;
        }
        int callRate = getCallRate();
        if (callRate != mProvision.getCallRate()) {
            mProvision.setCallRate(callRate);
            hasUpdate = true;
        }
        boolean enableIce = getEnableIce();
        if (enableIce != mProvision.isEnableIce()) {
            mProvision.setEnableIce(enableIce);
            hasUpdate = true;
        }
        String iceStunServer = getIceStunServer();
        // getStunServer must not be null here. With the empty preference value, any non-empty stun
        // server is replaced by "" and counts as an update.
        if (!mProvision.getStunServer().equals(iceStunServer)) {
            mProvision.setStunServer(iceStunServer);
            hasUpdate = true;
        }
        int iceRto = getIceRto();
        if (mProvision.getIceRto() != iceRto) {
            mProvision.setIceRto(iceRto);
            hasUpdate = true;
        }
        int iceRc = getIceRc();
        if (mProvision.getIceRc() != iceRc) {
            mProvision.setIceRc(iceRc);
            hasUpdate = true;
        }
        int iceRm = getIceRm();
        if (mProvision.getIceRm() != iceRm) {
            mProvision.setIceRm(iceRm);
            hasUpdate = true;
        }
        return hasUpdate;
    }

    /**
     * The preference getters below return fixed values: call rate 512, ICE and DBA on, empty stun
     * server, RTO 500, RC 5, RM 16.
     */
    private int getCallRate() {
        int callRate = 512;
        return callRate;
    }

    private boolean getEnableIce() {
        boolean enableIce = true;
        return enableIce;
    }

    private boolean getEnableDba() {
        boolean enabledba = true;
        return enabledba;
    }

    private String getIceStunServer() {
        String iceStunServer = "";
        return iceStunServer;
    }

    private int getIceRto() {
        int iceRto = 500;
        return iceRto;
    }

    private int getIceRc() {
        int iceRc = 5;
        return iceRc;
    }

    private int getIceRm() {
        int iceRm = 16;
        return iceRm;
    }

    /**
     * The whole provision goes to the call module as JSON on every call, not just the fields that
     * changed.
     */
    private void sendProvision() {
        Message msg = Message.obtain();
        msg.what = 4020;
        msg.obj = JsonUtil.toJson(mProvision);
        sendMessage2Call(msg);
    }

    private void saveEnableNewFc(boolean enableNewFc){
        debuggingPreferences.setEnableNewFc(enableNewFc);
    }

    public void updateUserKickedOutPrompt(String prompt) {
        mDatabaseAccessor.updateUserKickedOutPrompt(prompt);
    }

    private void handleUpdateDisplayName(Message message) {
        if (message.arg1 == 200) {
            String newDisplayName = (String) message.obj;
            // On success obj is the new name. The 4067 reply carries no payload.
            mDatabaseAccessor.updateCurrentUserDisplayName(newDisplayName);
            sendMessage(4067, 200, null);
        } else {
            sendMessage(4067, message.arg1, message.obj);
        }
    }

    private void handleUpdateUserDeviceConfig(Message message) {
        if(message.arg1 == 200){
            Config newUserDeviceConfig = (Config)message.obj;
            mDatabaseAccessor.createOrUpdateUserDeviceConfig(newUserDeviceConfig);
            // On success arg2 carries the original arg1, which is 200.
            sendMessage(4106,200,message.arg1,message.obj);
        }else{
            sendMessage(4106,message.arg1,message.obj);
        }
    }


    /**
     * The UI is told only after the picture has loaded. If loading never completes, no 4068
     * success message is sent.
     */
    public void handleUploadProfilePicture(Message message) {
        if (message.arg1 == 200) {
            final String pictureUrl = (String) message.obj;
            mDatabaseAccessor.updateCurrentUserProfilePicture(pictureUrl);
            // 头像图片加载完成后再通知界面
            imageLoader.loadImage(pictureUrl, new SimpleImageLoaderCallback<View>() {
                @Override
                public void onLoaded(String path, View view, Bitmap bitmap) {
                    super.onLoaded(path, view, bitmap);
                    // The qualified call reaches this class's sendMessage from inside the
                    // anonymous callback.
                    BusinessModuleProcessor.this.sendMessage(4068, 200, pictureUrl);
                }
            });

        } else {
            sendMessage(4068, message.arg1, message.obj);
        }
    }



    public void agreeFriendReq(Message message) {
        String friendUserId = message.getData().getString("friendUserId");
        long[] nemoIds = message.getData().getLongArray("nemoIds");
        mRestApiAccessor.agreeFriendReq(friendUserId, nemoIds);
    }

    public void updateNotifsToHasRead() {
        // Marks every notification read, then sends 4004 with null obj.
        mDatabaseAccessor.updateNotifsToHasRead();
        sendNotificationsMessage(null);
    }

    public void updateNotificationToHasFinished(Notification nn){
        getDbAccessor().createOrUpdateNotification(nn);
        Message msg =Message.obtain();
        msg.obj =null;
        msg.what =4004;
        sendMessage2Activity(msg);
    }

    /**********************业务通知********************/
    private void sendWSRegMsg() {

        // Builds the push registration body from app and device details and sends it as 4003 under
        // the key common.def.unique.key.
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = null;
        RegisterVersionInfo versionInfos = new RegisterVersionInfo();
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            // If the package lookup fails, the version stays unset and registration still goes
            // out.
            versionInfos.setVersion(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The floor sent at registration lets the push side skip notifications that were already
        // stored locally.
        versionInfos.setFloor(mDatabaseAccessor.getLastNotificationTimestamp());
        // The manufacturer and model are joined with no separator.
        versionInfos.setHwVersion(Build.MANUFACTURER + Build.MODEL);
        versionInfos.setOsVersion(Build.VERSION.RELEASE);
        versionInfos.setSysType("android-sdk");
        versionInfos.setAppType("office");
        String jsonBody = JsonUtil.toJson(versionInfos);
        L.i("WSRegMsg", jsonBody);
        Message msgRegister = Message.obtain();
        msgRegister.what = 4003;
        msgRegister.getData().putString("common.def.unique.key", jsonBody);
        sendMessage2Push(msgRegister);
    }

    /**
     * 同步时间戳回复
     */
    private void replyACK() {
        // The floor is the stored last notification timestamp. With a floor of 1700 the push
        // module receives {"subtype":"ACK", "floor": 1700}.
        String reply = "{\"subtype\":\"ACK\", \"floor\": %d}";
        // The %d conversion accepts the long timestamp directly.
        reply = String.format(reply, mDatabaseAccessor.getLastNotificationTimestamp());
        Message ackMsg = Message.obtain();
        ackMsg.what = 4008;
        ackMsg.getData().putString("common.def.unique.key", reply);
        sendMessage2Push(ackMsg);
    }

    public void clearNotifications() {
        List<Notification> nots = mDatabaseAccessor.getAllNotifications();
        // Nothing is deleted or sent when there are no notifications.
        if (nots != null && nots.size() > 0) {
            mDatabaseAccessor.deleteNotifications(nots);
            sendNotificationsMessage(null);
        }
    }

    private boolean isWifi(Context context) {
        if(context != null){
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
          if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
              return true;
          }
       }
        return true;
    }
    /**
     * 处理上层业务通知
     *
     * @param NoPersistentNotification
     */
    public void onBusinessNotification(String NoPersistentNotification) {
        L.i("NoPersistentNotification::::" + NoPersistentNotification);

        // The same string is parsed twice: once here for the subtype, and again as the content
        // type for that subtype.
        NonPersistentNotificationContent nr = JsonUtil.toObject(NoPersistentNotification,
                NonPersistentNotificationContent.class);

        // The subtype is read from the common shell first. The same JSON is then parsed again as
        // the concrete content type for that subtype.
        if (nr.getSubType() == 15) {
            PromotionNotificationContent pnc = JsonUtil.toObject(NoPersistentNotification,
                    PromotionNotificationContent.class);
            // The promotion list is itself a JSON string inside the request content, parsed with
            // the promotion list type.
            ArrayList<Promotion> lst = (ArrayList<Promotion>) JsonUtil.toObject(pnc.getContent().getRequestContent(), TypeDefine.TYPE_PROMOTION_LIST.getType());
            // A non-empty list keeps only its first promotion, and only if that promotion has an
            // activity URL. An empty list deletes every stored promotion.
            if (lst != null && lst.size() > 0) {
                Promotion promotion = lst.get(0);
                if (promotion != null && !TextUtils.isEmpty(promotion.getActivityUrl())) {
                    mDatabaseAccessor.deleteOtherPromotionsExclude(promotion.getStartTime());
                    mDatabaseAccessor.createOrUpdatePromotion(promotion);
                    // This received-report needs a stored login device and user.
                    eventReportManager.reportPromotion("received", mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId(), promotion.getId());
                    Message msg = Message.obtain();
                    msg.obj = promotion;
                    msg.what = 4212;
                    sendMessage2Activity(msg);

                }

            } else if (lst != null && lst.size() == 0) {
                mDatabaseAccessor.deleteAllPromotions();
                Message msg = Message.obtain();
                msg.obj = null;
                msg.what = 4214;
                sendMessage2Activity(msg);
            }
        } else if (nr.getSubType() == 19) {
            NoPersistentNotificationContent npnc = JsonUtil.toObject(NoPersistentNotification, NoPersistentNotificationContent.class);
            // The request content is a JSON string parsed into a single OperationActivity.
            OperationActivity op = JsonUtil.toObject(npnc.getContent().getRequestContent(), OperationActivity.class);
            List<OperationActivity> lst = new ArrayList<OperationActivity>();
            lst.add(op);
            // The message is built here only to carry arg1 for a possible 4221 message.
            // needReportEvent is true, so pushed activities are reported as received, unlike
            // synced ones.
            Message msg = Message.obtain();
            msg.arg1 =200;
            handleOperationActivity(true, msg, lst);
        } else if (nr.getSubType() == 10) {

        }
        else if(nr.getSubType()==2){
            UploadLogNotificationContent uploadLog=JsonUtil.toObject(NoPersistentNotification,
                    UploadLogNotificationContent.class);
            // The request id ends the archive name. For example, version 2.1 and request abc give
            // Android_byrequest_2.1_abc.
            String requestid = uploadLog.getContent().getRequestId();
            UploadLogUtil uploader = new UploadLogUtil(null, null, Uris.getDebugLogUpload().toString(), UploadLogUtil.UploadType.UploadTypeLog);
            // Sets the upload-from-console flag. The Wi-Fi branch of the 2000 handler checks this
            // flag before it sends logs.
            UploadLogUtil.SetUploadfromNconsole(true);
            Boolean inwifi = isWifi(mContext);
            uploader.zipLogs("Android_byrequest_" + VersionUtil.getVersionName(mContext) + "_"+requestid, inwifi);
        }
    }

    /**
     * Compares the package of the top task with this app's package.
     */
    private boolean checkrunning()
    {
        String Packagename = mContext.getPackageName();
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the top task, and an empty list makes get(0) throw.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
        if (componentInfo.getPackageName().equals(Packagename))
            return true;
        return false;
    }

    public void onRealNotification(String notificationResultJson) {
        L.i("Notifications::::" + notificationResultJson);

        UserProfile user = mDatabaseAccessor.getLoginUser();
        long userId = -1;
        if(user !=null){
            userId = user.getId();
        }
        if (notificationResultJson != null) {

            // A null result, or one with no events, skips straight to the ACK below.
            NotificationResult nr = JsonUtil.toObject(notificationResultJson,
                    NotificationResult.class);
            if (nr != null && nr.getEvents() != null && nr.getEvents().size() > 0) {
                try{
                    // Bit flags collected over the whole batch. Each follow-up (device sync,
                    // contact sync, 4103, delayed messages, 4120, notification bar) runs at most
                    // once per batch, however many events set its bit.
                    int result = 0;
                    long lastTimestamp = mDatabaseAccessor.getLastNotificationTimestamp();

                    // Each event moves lastTimestamp forward only if it is newer, so the floor
                    // saved after the loop is the largest timestamp seen, whatever order the
                    // events arrive in.
                    for(NotificationRest nReset:nr.getEvents()){

                        if (nReset.getTimestamp() > lastTimestamp) {
                            lastTimestamp = nReset.getTimestamp();
                        }
                        // The cloud conference, observer permission and circle refresh types carry
                        // their own payload shapes, so they skip the shared NotificationContent
                        // parsing below.
                        if ("ADD_CLOUD_CONFERENCE".equals(nReset.getType())) {
                            handleAddCmr(nReset.getContent());
                            continue;
                        }

                        if ("UPDATE_CLOUD_CONFERENCE".equals(nReset.getType())) {
                            handleUpdateCmr(nReset.getContent());
                            continue;
                        }

                        if ("UPDATE_OBSERVER_PERMISSION".equals(nReset.getType())) {
                            handleUpdateObserverPermission(nReset.getContent());
                            continue;
                        }

                        if ("NEMO_CIRCLE_REFRESH".equals(nReset.getType())) {
                            // Each NEMO_CIRCLE_REFRESH event starts its own device list sync.
                            // These are not merged through the result bits.
                            mRestApiAccessor.syncDevicesList();
                            continue;
                        }

                        NotificationContent contentObject = null;

                        // A content that fails to parse leaves contentObject null. The branches
                        // below that read it then throw, and the outer catch drops the rest of the
                        // batch. The timestamp floor is then not saved either.
                        try{
                            contentObject = JsonUtil.toObject(nReset.getContent(), NotificationContent.class);
                        }catch(Exception e){

                        }
                        String notificationBarContent = "";
                        if ("FRIEND_REQ".equals(nReset.getType())) {
                            // 不处理
                        } else if ("FRIEND_REMOVED".equals(nReset.getType())) {
                            // friendid must be a decimal string. Otherwise parseLong throws, and
                            // the outer catch ends the batch.
                            long friendid = Long.parseLong(contentObject.getFriendid());
                            removeLocalFriend(friendid);
                            result |= 4;
                        } else if ("FRIEND_UPDATED".equals(nReset.getType())) {
                            handleFriendUpdated(contentObject);
                        } else if ("NEMO_AVATAR_CHANGED".equals(nReset.getType())) {
                            handleNemoAvatarChanged(contentObject);
                        } else if ("DEVICE_PRESENCE".equals(nReset.getType())) {
                            // Device presence parses the raw content itself rather than using
                            // contentObject.
                            processDevicePresence(nReset.getContent(), nReset.getTimestamp());
                        } else if ("METADATA_READY".equals(nReset.getType()) || "MP4_FILE_READY".equals(nReset.getType())
                                || "ADD_FAVORITE_VOD".equals(nReset.getType())) {
                            // 不处理
                        } else if ("REMOVE_FAVORITE_VOD".equals(nReset.getType())) {
                            handleRemoveFavoriteVod(nReset.getContent());
                        } else if ("VOD_METADATA_REMOVED".equals(nReset.getType())) {
                            // 不处理
                        } else if ("YOU_ENTER_A_CIRCLE".equals(nReset.getType())) {

                            // Entering a circle resyncs the device list and key events at once,
                            // again once per event.
                            mRestApiAccessor.syncDevicesList();
                            mRestApiAccessor.syncNemoKeyEvents();
                        } else if ("YOU_EXIT_A_CIRCLE".equals(nReset.getType())) {
                            // Drops the circle's member data and the nemo's family album, then
                            // sets the 4103 and 4120 bits.
                            mDatabaseAccessor.deleteNemoCircleData(contentObject.getCircleid(), true);
                            mDatabaseAccessor.deleteFamilyAlbumByNemoId(contentObject.getNemoid());

                            result |= 4;
                            result |= 0x20;
                        } else if ("NEMO_CIRCLE_CHANGE".equals(nReset.getType())) {
                            handleNemoCircleChanged(contentObject);
                            result |= 0x04;
                            result |= 0x20;
                        } else if ("NEMO_CHANGED".equals(nReset.getType())) {
                            // Goes through handleNemoNameChanged, which sends its own 4103 outside
                            // the result bits.
                            handleNemoNameChanged(contentObject.getNemoName(), contentObject.getNemoid());
                        } else if ("NEMO_REQ".equals(nReset.getType())) {
                            // 不处理
                        } else if ("NEMO_REQ_FINISHED".equals(nReset.getType())) {
                            // 不处理
                        } else if ("AUTHORITY_RULES_CHANGE".equals(nReset.getType())) {
                            boolean reloadDevice = false;

                            ArrayList<CommunityRules> rules = contentObject.getAuthorityRules();
                            if (contentObject.getMemberType().equalsIgnoreCase("user")) {
                                for (CommunityRules rule : rules) {
                                    if (rule.getAuthName().equalsIgnoreCase("PRIVACY")) {

                                        // User privacy is updated by the circle's nemo id and the
                                        // member id.
                                        mDatabaseAccessor.updateUserNemoCirclePrivacyByDeviceId(contentObject.getCircleofnemo(),
                                                contentObject.getMemberId(), rule.getAuthValue());
                                        // Only a rule change for the logged-in user sets the
                                        // reload bit. userId stays -1 when nobody is logged in, so
                                        // this never matches then.
                                        if (contentObject.getMemberId() == userId) {
                                            reloadDevice = true;
                                        }
                                    }
                                }
                            } else if (contentObject.getMemberType().equalsIgnoreCase("nemo")) {
                                for (CommunityRules rule : rules) {
                                    if (rule.getAuthName().equalsIgnoreCase("PRIVACY")) {

                                        // Only circles whose nemo is the notification's
                                        // circleofnemo are updated.
                                        for (NemoCircle circle : mDatabaseAccessor.queryNemoCircleByDeviceId(contentObject.getCircleofnemo())) {
                                            if (circle.getNemo().getId() == contentObject.getCircleofnemo()) {
                                                mDatabaseAccessor.updateDeviceNemoCirclePrivacy(circle.getId(),
                                                        contentObject.getMemberId(), rule.getAuthValue());
                                            }
                                        }
                                    }
                                }
                            }
                            if (reloadDevice) {
                                result |= 0x04;
                            }
                        } else if ("ADD_RECORD_TO_ALBUM".equals(nReset.getType())) {
                            // 不处理
                        } else if ("DELETE_RECORD_FROM_ALBUM".equals(nReset.getType())) {
                            handleDeleteAlbumFromNemoByNotification(contentObject);
                        } else if ("CHANGE_NEMO_CONFIG".equals(nReset.getType())) {
                            handleChangeNemoConfig(contentObject);
                        } else if ("USER_CONFIG_CHANGE".equals(nReset.getType())) {
                            // flowControl must be present. "true" in any case stores true, and any
                            // other value stores false.
                            saveEnableNewFc(contentObject.getFlowControl().equalsIgnoreCase("true"));
                        } else if ("NEMO_NETTOOL_ADVICE".equals(nReset.getType())) {
                            handleNemoNettoolAdvice(contentObject);
                        }
                    }
                    // Saved once after the loop, and only if no event threw, so a failed batch
                    // does not move the floor past events that were never applied.
                    mDatabaseAccessor.updateLastNotifTime(lastTimestamp);

                    if ((result & 0x01) == 0x01) {
                        mRestApiAccessor.syncDevicesList();
                    }
                    if ((result & 0x02) == 0x02) {
                        mRestApiAccessor.syncContact();
                    }
                    if ((result & 0x04) == 0x04) {
                        sendMessage(4103, 200, null);
                    }
                    // No branch in the loop above sets 0x08, 0x10 or 0x40, so these blocks run
                    // only if such bits are added to result.
                    if ((result & 0x08) == 0x08) {
                        delayRealNotifHandler.removeCallbacks(delayRecordingFile);
                        delayRealNotifHandler.postDelayed(delayRecordingFile,1000);
                    }

                    if ((result & 0x10) == 0x10) {
                        delayRealNotifHandler.removeCallbacks(delayKeyEven);
                        delayRealNotifHandler.postDelayed(delayKeyEven,1000);
                    }

                    if ((result & 0x20) == 0x20) {
                        sendMessage(4120, null);
                    }

                    if ((result & 0x40) == 0x40) {
                        List<Notification> lst = mDatabaseAccessor.getNotificationByReadStatus(0);
                        if (lst != null && lst.size() > 0) {
                            List<ToNotificationBar> toBars = new ArrayList<ToNotificationBar>();
                            for (Notification n : lst) {
                                toBars.add(new ToNotificationBar(n.getType(), n.getContent(), "intent.nemo.activity.newmsg"));
                            }
                            sendNotificationBarMessage(toBars);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    L.e("sql error",e);
                }


            }
        }

        // The ACK and the 4004 message are sent even when the JSON is null, empty or fails part
        // way. The ACK carries whatever floor is stored at that moment.
        replyACK();
        sendNotificationsMessage(null);
    }

    private void handleAddCmr(String content) {
        try {
            CloudMeetingRoom cmr = JsonUtil.toObject(content, CloudMeetingRoom.class);
            mDatabaseAccessor.createOrUpdateCmr(cmr);
            // 4522 carries the parsed room. A parse or database error is logged and nothing is
            // sent.
            sendMessage(4522, 200, cmr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleUpdateCmr(String content) {
        try {
            CloudMeetingRoom cmr = JsonUtil.toObject(content, CloudMeetingRoom.class);
            // Rooms not already stored are ignored, so an update never creates a room.
            if (mDatabaseAccessor.existCmr(cmr.getId())) {
                mDatabaseAccessor.createOrUpdateCmr(cmr);
                sendMessage(4521, 200, cmr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUpdateObserverPermission(String content) {
        try {
            UpdateObserverPermission ubp = JsonUtil.toObject(content, UpdateObserverPermission.class);
            // Applied only for nemos with a stored config. The bundle carries nemoId and
            // hasObserverPermission, and obj is null.
            if (null != mDatabaseAccessor.getDeviceConfig(ubp.getNemoId())) {
                mDatabaseAccessor.updateObserverPermission(ubp.getNemoId(), ubp.isHasObserverPermission());
                Bundle bundle = new Bundle();
                bundle.putLong("nemoId", ubp.getNemoId());
                bundle.putBoolean("hasObserverPermission", ubp.isHasObserverPermission());
                sendMessage(4610, 200, 0, null, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event's device is cached before the row is removed, so the delayed 4043 message still
     * names that device. The 500 ms delay merges nearby removals.
     */
    private void handleRemoveKeyEvent(long metadataId) {
        KeyNemoEvent event = mDatabaseAccessor.getKeyNemoEvent(metadataId);
        cachedKeyEvent.add(event.getDevice());
        mDatabaseAccessor.removeKeyNemoEvent(metadataId);
        delayRealNotifHandler.removeCallbacks(delayKeyEven);
        delayRealNotifHandler.postDelayed(delayKeyEven, 500);
    }

    private void handleRemoveFavoriteVod(String content) {
        VodFile temp = JsonUtil.toObject(content, VodFile.class);
        // The notification is parsed as a VodFile. Its favoriteId finds the stored file, and its
        // fileId finds the key event.
        VodFile vodFile = mDatabaseAccessor.getVodFileByFavoriteId(temp.getFavoriteId());
        if(vodFile==null){
            L.e("Can not find the favorite vod in local db,vod:"+temp);
            return;
        }
        mDatabaseAccessor.deleteVodFile(vodFile.getFavoriteId());

        KeyNemoEvent event = mDatabaseAccessor.getKeyNemoEvent(temp.getFileId());
        if (event != null) {
            event.setFavority(false);
            mDatabaseAccessor.updateKeyNemoEvent(event);
        }
        // 4056 carries the stored VodFile, with both args 0.
        sendMessage(4056, vodFile);
    }

    /**
     * A key event counts as a favourite only when the current user wrote it and its type is 0 or
     * 2. Only type 1 schedules the delayed 4043 message.
     */
    private void handleKeyEvent(long userId, String content) {
        KeyNemoEvent keyEvent = JsonUtil.toObject(content, KeyNemoEvent.class);
        boolean isFavorite = isKeyEventFavorite(userId, keyEvent);
        keyEvent.setFavority(isFavorite);
        // The device is cached before saving, so a failed save still lists it in a later flush.
        try{
            cachedKeyEvent.add(keyEvent.getDevice());
            mDatabaseAccessor.saveTopKeyEvent(keyEvent);
        }catch (Exception e){
            L.e("sql error",e);
        }

        if (keyEvent.getType() == 1) {
            delayRealNotifHandler.removeCallbacks(delayKeyEven);
            delayRealNotifHandler.postDelayed(delayKeyEven,1000);
        }

    }



    private boolean isKeyEventFavorite(long userId, KeyNemoEvent keyEvent) {
        // Example: userId 7 with author 7 and type 2 gives true. Type 1, or author 8, gives false.
        return userId == keyEvent.getAuthor()
                && (keyEvent.getType() == 0
                || keyEvent.getType() == 2);
    }

    private void handleFriendUpdated(NotificationContent contentObject) {
        // friendid must parse as a long. Only stored contacts are updated, and unknown ones send
        // nothing.
        long friendid = Long.parseLong(contentObject.getFriendid());
        UserProfile profile = mDatabaseAccessor.getContactById(friendid);
        if (profile != null) {
            profile.setDisplayName(contentObject.getDisplayname());
            profile.setProfilePicture(contentObject.getProfilepicture());
            mDatabaseAccessor.createOrUpdateContact(profile);
            // 4062 carries the updated profile as obj.
            sendMessage(4062, profile);
        }
    }

    private void handleNemoAvatarChanged(NotificationContent content) {
        long nemoId = content.getNemoid();
        String avatar = content.getAvatar();
        UserDevice ud = mDatabaseAccessor.getDeviceById(nemoId);
        // Unknown nemos are ignored. 4077 follows the 4076 layout, with nemoId and avatar in the
        // bundle.
        if (ud != null) {
            ud.setAvatar(avatar);
            mDatabaseAccessor.updateDevice(ud);

            Message msg = Message.obtain();
            msg.what = 4077;
            msg.arg1 = 200;
            msg.getData().putLong("nemoId", nemoId);
            msg.getData().putString("avatar", avatar);
            sendMessage2Activity(msg);
        }
    }

    private void processDevicePresence(String content, long timestamp) {
        NotificationContent notificationContent = JsonUtil.toObject(content, NotificationContent.class);
        UserDevice userDevice = mDatabaseAccessor.getDeviceById(notificationContent.getDeviceId());
        if (userDevice != null) {
            userDevice.setPresence(notificationContent.getPresence());
            mDatabaseAccessor.createOrUpdateDevice(userDevice);
            sendMessage(4104, userDevice);
        }
    }

    private void handleNemoNameChangedResq(Message message) {
        if (message.arg1 == 200) {
            long nemoId = message.getData().getLong("nemoId");
            String nemoName = message.getData().getString("nemoName");
            // Shares the database update with NEMO_CHANGED notifications, so both paths also send
            // 4103.
            handleNemoNameChanged(nemoName, nemoId);
            sendMessage(4105, message.arg1, nemoName);
        } else {
            sendMessage(4105, message.arg1, message.obj);
        }
    }

    private void handleNemoNameChanged(String nemoName, long nemoId) {
        mDatabaseAccessor.updateNemoName(nemoName, nemoId);
        // This 4103 goes out with arg1 0, while the other 4103 messages in this class carry 200.
        sendMessage(4103, null);
    }

    /**
     * Works from maps of the current members keyed by id. Removals only delete members that are
     * stored, and additions skip ids already in the circle, so a repeated notification does not
     * duplicate rows.
     */
    private void handleNemoCircleChanged(NotificationContent content) {
        NemoCircle circle = mDatabaseAccessor.queryNemoCircleById(content.getCircleid());
        if (circle != null) {

            // Null entries, and entries with no user or device, are left out of the maps.
            Map<Long, UserNemoCircle> userNemoMap = new HashMap<Long, UserNemoCircle>();
            if (circle.getUsers() != null) {
                for (UserNemoCircle un : circle.getUsers()) {
                    if (un != null && un.getUser() != null) {
                        userNemoMap.put(un.getUser().getId(), un);
                    }
                }
            }

            Map<Long, DeviceNemoCircle> deviceNemoMap = new HashMap<Long, DeviceNemoCircle>();
            if (circle.getNemos() != null) {
                for (DeviceNemoCircle dn : circle.getNemos()) {
                    if (dn != null && dn.getDevice() != null) {
                        deviceNemoMap.put(dn.getDevice().getId(), dn);
                    }
                }
            }

            // Removals run before additions, so an id listed in both stays removed. It was already
            // in the map and is skipped in the add step.
            if (content.getRemovedUsers() != null && content.getRemovedUsers().size() > 0) {
                List<UserNemoCircle> removed = new ArrayList<UserNemoCircle>();
                for (NemoCircleAuthUser up : content.getRemovedUsers()) {
                    if (userNemoMap.containsKey(up.getId())) {
                        removed.add(userNemoMap.get(up.getId()));
                    }
                }
                if (removed.size() > 0) {
                    mDatabaseAccessor.deleteUserNemoCircle(removed);
                }
            }

            if (content.getRemovedNemos() != null && content.getRemovedNemos().size() > 0) {
                List<DeviceNemoCircle> removed = new ArrayList<DeviceNemoCircle>();
                for (NemoCircleAuthDevice ud : content.getRemovedNemos()) {
                    if (deviceNemoMap.containsKey(ud.getId())) {
                        removed.add(deviceNemoMap.get(ud.getId()));
                    }
                }
                if (removed.size() > 0) {
                    mDatabaseAccessor.deleteDeviceNemoCircle(removed);
                }
            }

            //add nemo to circle
            if (content.getAddedNemos() != null && content.getAddedNemos().size() > 0) {
                for (NemoCircleAuthDevice ud : content.getAddedNemos()) {
                    // A device missing locally is created with only its id, display name and
                    // avatar.
                    if (!deviceNemoMap.containsKey(ud.getId())) {

                        UserDevice userDevice = mDatabaseAccessor.getDeviceById(ud.getId());
                        if (userDevice == null) {
                            userDevice = new UserDevice();
                            userDevice.setId(ud.getId());
                            userDevice.setDisplayName(ud.getDisplayName());
                            userDevice.setAvatar(ud.getAvatar());
                            mDatabaseAccessor.createOrUpdateDevice(userDevice);
                        }

                        DeviceNemoCircle dc = new DeviceNemoCircle();
                        dc.setDevice(userDevice);
                        dc.setCircle(circle);
                        dc.setAdminDisplayName(ud.getAdminDisplayName());
                        dc.setNemoNumber(ud.getNemoNumber());
                        for (CommunityRules rule : ud.getAuthorityRules()) {
                            if (rule.getAuthName().equalsIgnoreCase("privacy")) {
                                dc.setPrivacy(rule.getAuthValue());
                            }
                        }
                        mDatabaseAccessor.createOrUpdateDeviceNemoCircle(dc);
                    }
                }
            }

            //add user to circle
            if (content.getAddedUsers() != null && content.getAddedUsers().size() > 0) {
                for (NemoCircleAuthUser up : content.getAddedUsers()) {
                    if (!userNemoMap.containsKey(up.getId())) {
                        UserProfile userProfile = mDatabaseAccessor.getContactById(up.getId());
                        if (userProfile == null) {
                            userProfile = new UserProfile();
                            userProfile.setId(up.getId());
                            userProfile.setDisplayName(up.getDisplayName());
                            userProfile.setProfilePicture(up.getPicture());
                            mDatabaseAccessor.createOrUpdateContact(userProfile);
                        }

                        UserNemoCircle uc = new UserNemoCircle();
                        uc.setUser(userProfile);
                        uc.setCircle(circle);
                        for (CommunityRules rule : up.getAuthorityRules()) {
                            if (rule.getAuthName().equalsIgnoreCase("privacy")) {
                                uc.setPrivacy(rule.getAuthValue());
                            }
                        }
                        mDatabaseAccessor.createOrUpdateUserNemoCircle(uc);
                    }
                }
            }
        }
    }

    private void sendNotificationsMessage(List<Notification> ns) {
        L.d("BusinessModuleProcessor, sendNotificationsMessage: " + ns);
        Message msg = Message.obtain();
        // Every caller in this class passes null, so 4004 carries no list.
        msg.obj = ns;
        msg.what = 4004;
        sendMessage2Activity(msg);
    }

    /**
     * Wraps one item in a list and sends it as 4007.
     */
    private void sendNotificationBarMessage(ToNotificationBar notice) {
        List<ToNotificationBar> toBars = new ArrayList<ToNotificationBar>();
        toBars.add(notice);
        sendNotificationBarMessage(toBars);
    }

    private void sendNotificationBarMessage(List<ToNotificationBar> toBars) {
        L.d("BusinessModuleProcessor, sendNotificationBarMessage: " + toBars);
        Message msg = Message.obtain();
        msg.obj = toBars;
        msg.what = 4007;
        sendMessage2Activity(msg);
    }

    public void updateNemoCircle(Message message)
    {
        long nemoId  = message.getData().getLong("nemoId");
        String nemoCircleData  =message.getData().getString("nemoCircleData");
        mRestApiAccessor.updateNemoCircle(nemoId,nemoCircleData);
    }

    public List<Notification> getNewNotifications() {
        // getNewNotifications is the status 0 query.
        return getNotificationsByStatus(0);
    }

    public List<Notification> getNotificationsByStatus(int status) {
        return mDatabaseAccessor.getNotificationByReadStatus(status);
    }

    public List<Notification> getAllNotifications() {
        return mDatabaseAccessor.getAllNotifications();
    }

    private void logoutBBS() {
        URI uri = null;
        uri = Uris.getForumLogoutUrl();
        // Sends a Get for the forum logout URL. Both callbacks only log.
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onException(Exception e) {
                L.e("logout http error.", e.getMessage());
            }

            @Override
            public void onDone(HttpResponse resp) {
                if (resp.getStatusCode() == 200) {
                    L.i("bbs logout success!");
                }
            }
        });
    }

    /**
     * Clears the identity in the provision and the URI state, marks the database as logged out,
     * stops push, then tells the UI. The provision is not resent here.
     */
    public void logout() {
        mProvision.setUri(null);
        mProvision.setDisplayName(null);

        Uris.setSecureKey(null);
        Uris.setUserid(-1);
        // Sets the server address back to its own current value.
        Uris.setServerAddress(Uris.getServerAddress());

        mDatabaseAccessor.saveUserLogout();

        Message stopPush = Message.obtain();
        // 4002 goes to the push module with no payload.
        stopPush.what = 4002;
        sendMessage2Push(stopPush);

        // update UI
        sendMessage(4086, null);
    }

    private void sendPushNotificationToken(String token, Long deviceId) {
        mRestApiAccessor.sendPushNotificationToken(token, deviceId);
    }

    private void sendFeedback(String comment) {
        UploadLogUtil uploader = new UploadLogUtil(null, null, Uris.getDebugLogUpload().toString(), UploadLogUtil.UploadType.UploadTypeLog);
        uploader.zipLogs(comment, true);
    }

    public void sendActivationCode(Message message) {
        String phone = message.getData().getString("phoneNumber");
        String deviceSn = message.getData().getString("deviceSn");
        String channel = message.getData().getString("channel");
        mRestApiAccessor.sendActivationCode(phone,deviceSn, channel);
    }

    public void SyncUserSotrage() {
        mRestApiAccessor.syncVodStorageSpace();
    }

    public void SyncUserConfig() {
        mRestApiAccessor.syncUserConfig();
    }

    /**
     * The VOD URI is signed by HttpConnector with a null second argument before it is returned as
     * a string.
     */
    public String getVodUri(long fid ,String cryptoKey){
        URI uri = Uris.getVodUri(cryptoKey, fid);
        return HttpConnector.signUri(uri,null).toString();
    }

    /**
     * Always true for the user's own devices. Otherwise it needs this user's membership record
     * with a set privacy in the nemo's circle, and anything else gives false.
     */
    public boolean getPrivacyInDevice(long deviceId) {

        if (getDbAccessor().isMyDevice(deviceId))
            return true;

        // The stored login's user profile id is compared with each member's user id.
        LoginResponse userinfo = mDatabaseAccessor.getLoginResponse();
        List<NemoCircle> nemoCircles = mDatabaseAccessor.queryNemoCircleByDeviceId(deviceId);
        if (nemoCircles == null)
            return false;
        for (NemoCircle circle : nemoCircles) {
            if (circle.getNemo().getId() == deviceId) {
                // Returns the privacy of the first membership that matches this user in a circle
                // of this nemo.
                for (UserNemoCircle unc : circle.getUsers()) {
                    if (unc.getUser() != null && unc.getUser().getId() == userinfo.getUserProfile().getId()
                            && unc.getPrivacy() != null) {
                        return unc.getPrivacy();
                    }
                }
            }
        }
        return false;
    }

    /**
     * The device is added to the cached set before the delayed flush, so the 4043 message lists
     * it. Database errors are logged and the flush is not scheduled.
     */
    public void markEventPlayed(long fid) {
        try{
            // setKeyNemoEventPlayed returns the updated event, and its device joins the flush set.
            KeyNemoEvent event = mDatabaseAccessor.setKeyNemoEventPlayed(fid);
            cachedKeyEvent.add(event.getDevice());
            delayRealNotifHandler.removeCallbacks(delayKeyEven);
            delayRealNotifHandler.postDelayed(delayKeyEven, 500);
        }catch (Exception e){
            L.e("sql error",e);
        }
    }

    public void addNemoCircleMember(Message message) {
        long nemoId = message.getData().getLong("nemoId");
        long memberId = message.getData().getLong("memberId");
        // The member type comes from the key api/types, the same key the delete path reads.
        String type = message.getData().getString("api/types");
        CommunityRules[] rules = (CommunityRules[])message.getData().getParcelableArray("rules");
        mRestApiAccessor.addNemoCircleMember(nemoId,memberId , type , rules);
    }

    public void deleteNemoCircleMember(Message message) {
        long nemoId = message.getData().getLong("nemoId");
        long memberId = message.getData().getLong("memberId");
        String type = message.getData().getString("api/types");
        mRestApiAccessor.deleteNemoCircleMember(nemoId, memberId, type);
    }

    public DatabaseAccessor getDbAccessor()
    {
        return mDatabaseAccessor;
    }

    public boolean checkDataLoaded(int dataLoadedType){
        // Types 1, 2 and 3 are set by the contact, device list and recording list handlers.
        return dataRecorder.getLoaded(dataLoadedType);
    }

    public boolean moveLoginInfo() {

        return false;
    }

    /**
     * Posted with a delay and removed before each repost, so a burst of triggers collapses into
     * one 4040 message.
     */
    private Runnable delayRecordingFile = new Runnable() {
        @Override
        public void run() {
            // 4040 carries no payload.
            sendMessage(4040, null);
        }
    };

    /**
     * Flushes the set of devices whose key events changed, then swaps in a new set rather than
     * clearing, so the set already handed out in the message is not emptied under its receiver.
     */
    private Runnable delayKeyEven = new Runnable() {
        @Override
        public void run() {
            // The set goes out as obj. With devices 5 and 9 marked, the UI gets {5, 9}, and a new
            // empty set takes its place.
            sendMessage(4043, cachedKeyEvent);
            cachedKeyEvent = new HashSet<>();
        }
    };

    
}
