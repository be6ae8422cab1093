/*
 * Wraps a BusinessModuleProcessor behind one background ThreadedHandler. setContainer has to run
 * first, because it creates the handler and blocks until the processor has been built on that
 * thread. Request methods pack their arguments into a Message, either as obj or under Bundle keys,
 * and send it; the handler's callback passes every message to the processor's handleMessage and
 * reports it unhandled while the processor is still null. A few calls are posted as Runnables so
 * they too run on that thread, while the read methods touch the processor or its DatabaseAccessor
 * directly and so depend on setContainer having returned.
 */
package com.valvirex.sdk.business;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.util.ThreadedHandler;

import com.valvirex.sdk.business.rest.RestApiAccessor;
import com.valvirex.sdk.model.CreateMeetingParam;
import com.valvirex.sdk.rest.model.Album;
import com.valvirex.sdk.rest.model.CommunityRules;
import com.valvirex.sdk.rest.model.Config;
import com.valvirex.sdk.rest.model.KeyNemoEvent;
import com.valvirex.sdk.rest.model.LayerOperation;
import com.valvirex.sdk.rest.model.LoginParams;
import com.valvirex.sdk.rest.model.LoginResponse;
import com.valvirex.sdk.rest.model.NemoCircle;
import com.valvirex.sdk.rest.model.NemoNettoolAdvice;
import com.valvirex.sdk.rest.model.NemoPrivacy;
import com.valvirex.sdk.rest.model.Notification;
import com.valvirex.sdk.rest.model.Promotion;
import com.valvirex.sdk.rest.model.RegisterParams;
import com.valvirex.sdk.rest.model.UploadFile;
import com.valvirex.sdk.rest.model.UserConfig;
import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.sdk.rest.model.VodFile;
import com.valvirex.sdk.rest.model.VodStorageSpace;
import com.valvirex.sdk.rest.model.WelcomeOperation;
import com.valvirex.sdk.rest.model.WrappedDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import vulture.module.base.IAinemoModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * The service's business module: turns each call of the AIDL service into the request message
 * {@link BusinessModuleProcessor} handles, on the processor's own looper thread, where module
 * messages and REST results go too. Reads the processor answers at once are made on the caller's thread.
 */
public class BusinessModule implements IAinemoModule, RestApiAccessor.RestApiListener {
    /**
     * Used to build the processor and, in uploadImages, to query the media store.
     */
    private final Context mContext;
    /**
     * Null until setContainer; every send and post dereferences it, so a call made earlier throws
     * NullPointerException.
     */
    private ThreadedHandler mHandler;
    /**
     * Volatile because it is written on the handler thread and read on callers' threads by db()
     * and the read methods.
     */
    private volatile BusinessModuleProcessor mProcessor;

    public BusinessModule(Context context) {
        // Only stores the context; no thread or processor exists until setContainer.
        mContext = context;
    }

    @Override
    public ModuleTag getModuleTag() {
        // The tag under which the container knows this module.
        return ModuleTag.BUSINESS_MODULE;
    }

    /**
     * Builds the processor on the module's thread (it makes a Handler there) and waits for it.
     */
    @Override
    public void setContainer(final IModuleContainer container) {
        // The callback reads mProcessor once into a local, so one message sees one value, and
        // returns false while it is still null.
        mHandler = ThreadedHandler.create("BusinessModule", Process.THREAD_PRIORITY_BACKGROUND, msg -> {
            BusinessModuleProcessor processor = mProcessor;
            return processor != null && processor.handleMessage(msg);
        });
        final CountDownLatch built = new CountDownLatch(1);
        // The processor is built on the handler thread because it makes a Handler there, which
        // needs that thread's looper.
        mHandler.post(() -> {
            mProcessor = new BusinessModuleProcessor(container, mContext, BusinessModule.this);
            built.countDown();
        });
        try {
            // Blocks the caller until the build has run; if interrupted it returns early with the
            // processor possibly still null and restores the interrupt flag.
            built.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onMessage(ModuleTag from, Message message) {
        // Message.obtain(message) enqueues a copy, so the sender's own instance is never put in
        // this queue; the sender tag is not used.
        mHandler.sendMessage(Message.obtain(message));
    }

    @Override
    public void onRestApiResult(Message msg) {
        // The result message itself is enqueued, not a copy, so the accessor gives up that
        // instance here.
        mHandler.sendMessage(msg);
    }

    @Override
    public void destroy() {
        // Stops the thread; the processor reference is left in place.
        mHandler.stop();
    }

    /**
     * obj may be null, for requests that carry no argument.
     */
    private void send(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * A bare null second argument picks this overload, because Bundle is more specific than
     * Object, so calls like logout go through setData(null) with obj also null.
     */
    private void send(int what, Bundle data) {
        send(what, null, data);
    }

    /**
     * Lets one request carry both a payload in obj and extra values in the Bundle, as
     * uploadNemoAvatar does.
     */
    private void send(int what, Object obj, Bundle data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    private DatabaseAccessor db() {
        // Runs on the caller's thread and throws NullPointerException if the processor has not
        // been built.
        return mProcessor.getDbAccessor();
    }

    // ---------- requests handled by the processor ----------

    public void login(LoginParams loginParams) {
        send(BusinessMsg.LOGIN, loginParams);
    }

    public void logout() {
        send(BusinessMsg.LOGOUT, null);
    }

    public void initLoginResponse(final LoginResponse response) {
        // Posted as a Runnable rather than a message, yet still runs on the handler thread in
        // order with the queued messages.
        mHandler.post(() -> mProcessor.initLoginResponse(response));
    }

    public void sendPushNotificationToken(String token, long deviceId) {
        // The Bundle key strings are what the processor reads back, so renaming one here breaks
        // that request.
        Bundle data = new Bundle();
        data.putLong("deviceId", deviceId);
        data.putString("token", token);
        send(BusinessMsg.SEND_PUSH_NOTIFICATION_TOKEN, data);
    }

    public void sendFeedback(String comment) {
        send(BusinessMsg.SEND_FEEDBACK, comment);
    }

    public void sendActivationCode(String phoneNumber, String channel, String deviceSn) {
        Bundle data = new Bundle();
        data.putString("phoneNumber", phoneNumber);
        data.putString("deviceSn", deviceSn);
        data.putString("channel", channel);
        send(BusinessMsg.SEND_ACTIVATION_CODE, data);
    }

    public void sendActivationCodeForResetPwd(String phoneNumber, String channel, String deviceSn) {
        Bundle data = new Bundle();
        data.putString("phoneNumber", phoneNumber);
        data.putString("deviceSn", deviceSn);
        data.putString("channel", channel);
        send(BusinessMsg.SEND_AV_CODE_RESET_PWD, data);
    }

    public void register(RegisterParams registerParams) {
        send(BusinessMsg.REGISTER, registerParams);
    }

    public void queryUser(String phoneNumberOrEmail) {
        send(BusinessMsg.QUERY_USER, phoneNumberOrEmail);
    }

    public void checkVerificationCode(String phone, String code) {
        Bundle data = new Bundle();
        data.putString("phone", phone);
        data.putString("code", code);
        send(BusinessMsg.CHECK_VERIFY_CODE, data);
    }

    public void changePassword(String oldPwd, String newPwd) {
        Bundle data = new Bundle();
        data.putString("oldPwd", oldPwd);
        data.putString("newPwd", newPwd);
        send(BusinessMsg.CHANGE_PASSWORD, data);
    }

    public void changePasswordReset(String newPassword, String verificationCode, String account) {
        Bundle data = new Bundle();
        data.putString("account", account);
        data.putString("verificationCode", verificationCode);
        data.putString("newPassword", newPassword);
        send(BusinessMsg.CHANGE_PASSWORD_RESET, data);
    }

    public void updateDisplayName(String newDisplayName) {
        send(BusinessMsg.UPDATE_DISPLAY_NAME, newDisplayName);
    }

    public void uploadProfilePicture(byte[] picture) {
        send(BusinessMsg.UPLOAD_PROFILE_PICTURE, picture);
    }

    public void updateUserKickedOutPrompt(String prompt) {
        send(BusinessMsg.UPDATE_KICKED_OUT_MSG, prompt);
    }

    public void syncFriendInvitation() {
        send(BusinessMsg.SYNC_FRIEND_INVITATION, null);
    }

    public void agreeFriendInvitation(long userId) {
        Bundle data = new Bundle();
        data.putLong("userId", userId);
        send(BusinessMsg.AGREE_FRIEND_INVITATION, data);
    }

    public void inviteFriend(String identifier, long[] nemos, NemoPrivacy rules) {
        Bundle data = new Bundle();
        data.putString("identifier", identifier);
        // The device ids travel as a long array and the privacy rules as a Parcelable in the same
        // Bundle.
        data.putLongArray("nemos", nemos);
        data.putParcelable("rules", rules);
        send(BusinessMsg.INVITE_FRIEND, data);
    }

    public void addFriend(long friendUserId, String message, long[] nemoIds, NemoPrivacy rules) {
        Bundle data = new Bundle();
        data.putLong("friendUserId", friendUserId);
        data.putString("message", message);
        data.putLongArray("nemoIds", nemoIds);
        data.putParcelable("rules", rules);
        send(BusinessMsg.ADD_FRIEND, data);
    }

    public void agreeFriendReq(String friendUserId, long[] nemoIds) {
        Bundle data = new Bundle();
        data.putString("friendUserId", friendUserId);
        data.putLongArray("nemoIds", nemoIds);
        send(BusinessMsg.AGREE_FRIEND_REQ, data);
    }

    public void removeFriend(long friendUserId) {
        // The id is autoboxed into obj as a Long, so the processor has to read it back as a Long.
        send(BusinessMsg.REMOVE_FRIEND, friendUserId);
    }

    public void requestOptPrivacy(long memberId, String memberType, long nemoId, CommunityRules[] rules) {
        Bundle data = new Bundle();
        data.putLong("nemoId", nemoId);
        data.putString("memberType", memberType);
        data.putLong("memberId", memberId);
        // The rules go in as a Parcelable array; the order of the puts has no effect on the
        // Bundle.
        data.putParcelableArray("rules", rules);
        send(BusinessMsg.OPT_AUTHORITY, data);
    }

    public void updateNotifsToHasRead() {
        send(BusinessMsg.NOTIFS_HAS_READ, null);
    }

    public void deleteNotification(String msgId) {
        Bundle data = new Bundle();
        data.putString("msgId", msgId);
        send(BusinessMsg.DELETE_USER_NOTIFICATION_BY_ID, data);
    }

    public void updateNotificationToHasFinished(Notification notification) {
        Bundle data = new Bundle();
        data.putParcelable("Notification", notification);
        send(BusinessMsg.UPDATE_NEMO_NOTIFICATION_TO_HAS_FINISHED, data);
    }

    public void bindDevice(long deviceId, String deviceSn) {
        Bundle data = new Bundle();
        data.putLong("deviceId", deviceId);
        data.putString("deviceSn", deviceSn);
        send(BusinessMsg.BIND_DEVICE, data);
    }

    public void bindDeviceByCode(String deviceCode, long deviceId, String deviceSn) {
        Bundle data = new Bundle();
        data.putLong("deviceId", deviceId);
        data.putString("deviceCode", deviceCode);
        data.putString("deviceSn", deviceSn);
        send(BusinessMsg.BIND_DEVICE_BY_CODE, data);
    }

    public void unBindDevice(long deviceId) {
        send(BusinessMsg.UN_BIND_DEVICE, deviceId);
    }

    public void exitCircle(long deviceId) {
        send(BusinessMsg.EXIT_CIRCLE, deviceId);
    }

    public void updateUserDeviceConfig(Config cfg) {
        send(BusinessMsg.UPDATE_USERDEVICE_CONFIG, cfg);
    }

    public void uploadNemoAvatar(long nemoId, byte[] picture) {
        Bundle data = new Bundle();
        data.putLong("nemoId", nemoId);
        // The picture bytes go in obj and the nemo id in the Bundle.
        send(BusinessMsg.UPLOAD_NEMO_AVATAR, picture, data);
    }

    public void updateNemoName(String nemoName, long nemoId) {
        Bundle data = new Bundle();
        data.putLong("nemoId", nemoId);
        data.putString("nemoName", nemoName);
        send(BusinessMsg.UPDATE_NEMO_NAME, data);
    }

    public void updateNemoCircle(long nemoId, String nemoCircleData) {
        Bundle data = new Bundle();
        data.putLong("nemoId", nemoId);
        data.putString("nemoCircleData", nemoCircleData);
        send(BusinessMsg.UPDATE_NEMO_CIRCLE, data);
    }

    public void addNemoCircleMember(long nemoId, long memberId, String type, CommunityRules[] rules) {
        Bundle data = new Bundle();
        data.putLong("nemoId", nemoId);
        data.putLong("memberId", memberId);
        // The type is stored under the key "api/types", the same key the report requests below
        // use.
        data.putString("api/types", type);
        data.putParcelableArray("rules", rules);
        send(BusinessMsg.ADD_CIRCLE_MEMBER, data);
    }

    public void deleteNemoCircleMember(long nemoId, long memberId, String type) {
        Bundle data = new Bundle();
        data.putLong("nemoId", nemoId);
        data.putLong("memberId", memberId);
        data.putString("api/types", type);
        send(BusinessMsg.DELETE_CIRCLE_MEMBER, data);
    }

    public void queryNemoByNumber(String nemoNumber, boolean isFromDail) {
        Bundle data = new Bundle();
        data.putString("nemoNumber", nemoNumber);
        // isFromDail is passed through under its own name as a boolean.
        data.putBoolean("isFromDail", isFromDail);
        send(BusinessMsg.QUERY_NEMO_BY_NUMBER, data);
    }

    public void addNemoByNumber(long requesterId, String requestType, String nemoNumber, String message, CommunityRules[] rules) {
        Bundle data = new Bundle();
        data.putLong("requesterId", requesterId);
        data.putString("message", message);
        data.putString("nemoNumber", nemoNumber);
        data.putString("requestType", requestType);
        data.putParcelableArray("rules", rules);
        send(BusinessMsg.ADD_NEMO_BY_NUMBER, data);
    }

    public void agreeAddNemoReq(String nemoNumber, String requestType, long requesterId, CommunityRules[] rules) {
        Bundle data = new Bundle();
        data.putLong("requesterId", requesterId);
        data.putString("nemoNumber", nemoNumber);
        data.putString("requestType", requestType);
        data.putParcelableArray("rules", rules);
        send(BusinessMsg.AGREE_ADD_NEMO_REQ, data);
    }

    public void addOrBindNemoByCode(String code, long deviceId, String mobileSn, boolean isCheckVNemo) {
        Bundle data = new Bundle();
        data.putString("code", code);
        data.putString("mobileSn", mobileSn);
        data.putLong("deviceId", deviceId);
        data.putBoolean("isCheckVNemo", isCheckVNemo);
        send(BusinessMsg.ADD_OR_BIND_NEMO_BY_CODE, data);
    }

    public void getVirtualNemos() {
        send(BusinessMsg.GET_VIRTUAL_NEMO_BY_USERID, null);
    }

    public void syncVodStorageSpace() {
        send(BusinessMsg.SYNC_VOD_SPACE, null);
    }

    public void syncUserConfig() {
        // Calls the processor directly through a posted Runnable instead of a message constant.
        mHandler.post(() -> mProcessor.SyncUserConfig());
    }

    public void requestFavorities(long nemoId, long fileId, String displayName, boolean openToCircle) {
        Bundle data = new Bundle();
        data.putLong("fileId", fileId);
        data.putString("displayName", displayName);
        data.putBoolean("openToCircle", openToCircle);
        data.putLong("nemoId", nemoId);
        send(BusinessMsg.REQUEST_FAVORITIES, data);
    }

    public void markEventPlayed(long favoriteId) {
        send(BusinessMsg.MARK_KEY_EVENT_PLAYED, favoriteId);
    }

    public void deleteRecordFile(long nemoId, long favoriteId, long fileId, long operatorId) {
        Bundle data = new Bundle();
        data.putLong("nemoId", nemoId);
        data.putLong("favoriteId", favoriteId);
        data.putLong("fileId", fileId);
        data.putLong("operatorId", operatorId);
        send(BusinessMsg.DELETE_RECORD_FILE, data);
    }

    public void deleteHomelessVod(long fileId) {
        Bundle data = new Bundle();
        data.putLong("fileId", fileId);
        send(BusinessMsg.DELETE_HOMELESS_RECORD_FILE, data);
    }

    public void genVodPublicUrl(long vodFileId, long favoriteId, long operatorId) {
        Bundle data = new Bundle();
        data.putLong("vodFileId", vodFileId);
        data.putLong("favoriteId", favoriteId);
        data.putLong("operatorId", operatorId);
        send(BusinessMsg.GEN_VOD_PUBLIC_URL, data);
    }

    public void removeVodPublicUrl(long favoriteId, long vodFileId) {
        Bundle data = new Bundle();
        data.putLong("vodFileId", vodFileId);
        data.putLong("favoriteId", favoriteId);
        send(BusinessMsg.REMOVE_VOD_PUBLIC_URL, data);
    }

    public void removeMetadata(long metadataId) {
        Bundle data = new Bundle();
        data.putLong("metadataId", metadataId);
        send(BusinessMsg.REMOVE_METADATA, data);
    }

    public void updateFavoriteName(long fileId, String displayName) {
        Bundle data = new Bundle();
        data.putLong("fileId", fileId);
        data.putString("displayName", displayName);
        send(BusinessMsg.UPDATE_FAVORITIES_NAME, data);
    }

    public void uploadOneImage(long nemoId, String file) {
        // A single path is wrapped in a one-element array and goes through the same upload message
        // as uploadImages.
        uploadFiles(nemoId, new String[]{file});
    }

    /**
     * The ints are ids of the media store's images; their files are uploaded.
     */
    public void uploadImages(long nemoId, int[] imageIds) {
        // Runs one media store query per id on the caller's thread; ids with no row, or a null
        // cursor, are skipped, e.g. ids 5 and 9 with only 5 found upload one path, and an
        // all-missing list still sends an empty upload.
        List<String> files = new ArrayList<>();
        for (int id : imageIds) {
            // The id is bound as a string to the "?" placeholder, and DATA is the only column
            // asked for.
            Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + "=?",
                    new String[]{String.valueOf(id)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Column 0 is DATA, the only projected column, holding the file path.
                    files.add(cursor.getString(0));
                }
                // Closed inside the null check whether or not a row was found.
                cursor.close();
            }
        }
        uploadFiles(nemoId, files.toArray(new String[0]));
    }

    private void uploadFiles(long nemoId, String[] files) {
        Bundle data = new Bundle();
        data.putLong("nemoId", nemoId);
        data.putStringArray("files", files);
        // Both single and multiple uploads arrive at the processor as UPLOAD_ALBUM_FILE with a
        // string array of paths.
        send(BusinessMsg.UPLOAD_ALBUM_FILE, data);
    }

    public void reUploadAlbumPicture(long uploadId) {
        Bundle data = new Bundle();
        data.putLong("uploadId", uploadId);
        send(BusinessMsg.RE_UPLOAD_ALBUM_FILE, data);
    }

    public void deleteUploadFile(long id) {
        Bundle data = new Bundle();
        // The key is "Id" with a capital I, which is what the processor has to read.
        data.putLong("Id", id);
        send(BusinessMsg.DELETE_UPLOAD_FILE, data);
    }

    public void deleteAlbumFile(long nemoId, String recordId, long operatorId) {
        Bundle data = new Bundle();
        data.putLong("nemoId", nemoId);
        data.putString("recordId", recordId);
        data.putLong("operatorId", operatorId);
        send(BusinessMsg.DELETE_ALBUM_FILE, data);
    }

    public void getTmpKey() {
        send(BusinessMsg.QUERY_TMPKEY_REQUEST, null);
    }

    public void getServerProvision() {
        send(BusinessMsg.SYNC_SERVER_PROVISION, null);
    }

    public void sendSaveNetModeProvision(boolean isSaveNetModeOpen) {
        Bundle data = new Bundle();
        data.putBoolean("isSaveNetModeOpen", isSaveNetModeOpen);
        send(BusinessMsg.UPDATE_LOCAL_CONFIG, data);
    }

    public void broadcastLocation() {
        send(BusinessMsg.BROADCAST_LOCATION, null);
    }

    public void updatePromotion2HasRead() {
        send(BusinessMsg.UPDATE_PROMOTION_TO_READ, null);
    }

    public void updateNemoNettoolAdvice2HasRead(long nemoId) {
        Bundle data = new Bundle();
        data.putLong("nemoId", nemoId);
        send(BusinessMsg.UPDATE_NEMO_NETTOOLE_ADVICE_2_HAS_READ, data);
    }

    public void updateNewfeature() {
        send(BusinessMsg.UPDATE_NEW_FEATURE, null);
    }

    public void clientHasNewVersion() {
        send(BusinessMsg.CLIENT_HAS_NEW_VERSION, null);
    }

    public void getPushAdvertUrl(String urlId) {
        Bundle data = new Bundle();
        data.putString("UrlId", urlId);
        send(BusinessMsg.GET_ADVERT_URL, data);
    }

    public void requestCmrShareUrl(String cmrId) {
        send(BusinessMsg.REQUEST_CMR_SHARE_URL, cmrId);
    }

    public void reportPromotion(String type, String msgId) {
        Bundle data = new Bundle();
        data.putString("api/types", type);
        data.putString("msgId", msgId);
        send(BusinessMsg.REPORT_PROMOTION, data);
    }

    public void reportShareEvent(String shareType, String shareUrl) {
        Bundle data = new Bundle();
        data.putString("shareType", shareType);
        data.putString("shareUrl", shareUrl);
        send(BusinessMsg.REPORT_SHARE_EVENT, data);
    }

    public void reportOperationActivity(String bizType, String type, String msgId) {
        Bundle data = new Bundle();
        data.putString("biztype", bizType);
        data.putString("api/types", type);
        data.putString("msgId", msgId);
        send(BusinessMsg.REPORT_OPERATION_ACTIVITY, data);
    }

    public void reportUpgradeEvent(String upgradeType) {
        Bundle data = new Bundle();
        data.putString("upgrade_type", upgradeType);
        send(BusinessMsg.REPORT_UPGRADE_EVENT, data);
    }

    public void reportVerificationCode(String bizType, String promotedWay, String action, String phoneNumber) {
        Bundle data = new Bundle();
        data.putString("biztype", bizType);
        data.putString("promotedway", promotedWay);
        data.putString("action", action);
        data.putString("phonenumber", phoneNumber);
        send(BusinessMsg.REPORT_VERIFICATION_CODE, data);
    }

    public void reportAppStatus(String status) {
        Bundle data = new Bundle();
        data.putString("status", status);
        send(BusinessMsg.REPORT_APP_STATUS, data);
    }

    public void reportCmrShare(String status, String cmrId) {
        Bundle data = new Bundle();
        data.putString("cmrId", cmrId);
        data.putString("status", status);
        send(BusinessMsg.REPORT_CMR_SHARE, data);
    }

    public void getCallUrlInfo(String number, String displayName) {
        Bundle data = new Bundle();
        data.putString("number", number);
        data.putString("displayName", displayName);
        send(BusinessMsg.QUERY_CALLURL_INFO_BY_NUMBER, data);
    }

    public void checkConferencePwd(String number, String pwd) {
        Bundle data = new Bundle();
        data.putString("number", number);
        data.putString("pwd", pwd);
        send(BusinessMsg.CHECK_ROOM_PWD, data);
    }

    public void handup(String cmrNumber) {
        Bundle data = new Bundle();
        data.putString("cmrNumber", cmrNumber);
        send(BusinessMsg.HANDUP, data);
    }

    public void handdown(String cmrNumber) {
        Bundle data = new Bundle();
        data.putString("cmrNumber", cmrNumber);
        send(BusinessMsg.HANDDOWN, data);
    }

    public void createConf(String extId, CreateMeetingParam confParam) {
        Bundle data = new Bundle();
        data.putString("extID", extId);
        data.putParcelable("ConfParam", confParam);
        send(BusinessMsg.OPEN_API_CREATE_CONF, data);
    }

    public void createTempUser(String extId, String displayName, String externalUserId) {
        Bundle data = new Bundle();
        data.putString("extID", extId);
        data.putString("displayName", displayName);
        data.putString("externalUserId", externalUserId);
        send(BusinessMsg.OPEN_API_CREATE_USER, data);
    }

    // ---------- answers read at once ----------

    public LoginResponse getLoginResponse() {
        // Like the other reads below, this goes straight to the DatabaseAccessor on the caller's
        // thread while the handler thread may be working at the same time.
        return db().getLoginResponse();
    }

    public UserProfile getLoginUser() {
        return db().getLoginUser();
    }

    public UserDevice getLoginDevice() {
        return db().getLoginDevice();
    }

    public boolean checkNeedLogin() {
        return db().checkNeedLogin();
    }

    public LoginResponse getLastLoginUser() {
        return db().getLastLoginUser();
    }

    public boolean moveLoginInfo() {
        // Calls the processor on the caller's thread, not through the queue.
        return mProcessor.moveLoginInfo();
    }

    public List<UserProfile> getContacts() {
        return db().getContacts();
    }

    public UserProfile getContactById(long id) {
        return db().getContactById(id);
    }

    public List<Notification> getNewNotifications() {
        return mProcessor.getNewNotifications();
    }

    public List<Notification> getAllNotifications() {
        return mProcessor.getAllNotifications();
    }

    public void deleteAllNotifications() {
        // Deletes directly on the caller's thread, unlike clearNotifications, which is posted to
        // the handler thread.
        db().deleteAllNotifications();
    }

    public void clearNotifications() {
        // Posted, so it runs after any requests already queued.
        mHandler.post(() -> mProcessor.clearNotifications());
    }

    public int getDeskTopBadgeCount() {
        return db().getDeskTopBadgeCount();
    }

    public UserDevice getDeviceById(long id) {
        return db().getDeviceById(id);
    }

    public List<UserDevice> getMyDevices() {
        return db().getMyDevices();
    }

    public boolean hasNemo() {
        List<UserDevice> devices = db().getMyDevices();
        // A null or empty device list both give false.
        return devices != null && !devices.isEmpty();
    }

    public boolean isMyDevice(long deviceId) {
        return db().isMyDevice(deviceId);
    }

    public List<UserDevice> getDevicesForDeviceList() {
        return db().getDevicesForDeviceList();
    }

    public List<WrappedDevice> getWrappedDevices() {
        return db().getWrappedDevices();
    }

    public long countDevicesForDeviceList() {
        return db().countDevicesForDeviceList();
    }

    public Config getUserDeviceConfigById(long id) {
        return db().getUserDeviceConfigById(id);
    }

    public boolean getPrivacyInDevice(long deviceId) {
        return mProcessor.getPrivacyInDevice(deviceId);
    }

    public boolean isAdminOrIsPrivacyOnlyOneNemo() {
        return db().isAdminOrIsPrivacyOnlyOneNemo();
    }

    public Map<String, String> queryNemoAvatarsByNemoNumber() {
        return db().queryNemoAvatarsByNemoNumber();
    }

    public Map<Long, String> queryNemoAvatarsByNemoId() {
        return db().queryNemoAvatarsByNemoId();
    }

    public List<NemoCircle> getMyNemoCircles() {
        return db().getMyNemoCircles();
    }

    public List<NemoCircle> queryNemoCircle() {
        return db().queryNemoCircle();
    }

    public long countNemoCircle() {
        return db().countNemoCircle();
    }

    public NemoCircle queryNemoCircleById(long id) {
        return db().queryNemoCircleById(id);
    }

    public NemoCircle queryNemoCircleByDeviceId(long deviceId) {
        List<NemoCircle> circles = db().queryNemoCircleByDeviceId(deviceId);
        // Returns the first circle for the device, or null when the query gives null or an empty
        // list.
        return circles == null || circles.isEmpty() ? null : circles.get(0);
    }

    public boolean checkDataLoaded(int pageType) {
        return mProcessor.checkDataLoaded(pageType);
    }

    public VodStorageSpace getMyStorageSpace() {
        return db().getMyStorageSpace();
    }

    public UserConfig getUserConfig() {
        return db().getUserConfig();
    }

    public String getVodUri(long fileId, String cryptoKey) {
        return mProcessor.getVodUri(fileId, cryptoKey);
    }

    public List<VodFile> getVodFiles() {
        return db().getVodFiles();
    }

    public VodFile getVodFileByFileId(long fileId) {
        return db().getVodFileByFileId(fileId);
    }

    public List<VodFile> getVodFilesByNemoId(long nemoId) {
        return db().queryVodFilesByNemoId(nemoId);
    }

    public List<VodFile> queryHomelessVod() {
        return db().queryHomelessVod();
    }

    public VodFile queryLatestHomelessVod() {
        return db().queryLatestHomelessVod();
    }

    public long countUnreadHomeless() {
        long count = 0;
        // Counts the homeless files not yet read; a null list gives 0, e.g. three files with one
        // read give 2.
        List<VodFile> files = db().queryHomelessVod();
        if (files != null) {
            for (VodFile file : files) {
                if (!file.isHasRead()) {
                    count++;
                }
            }
        }
        return count;
    }

    public void updateHomeless2HasRead() {
        List<VodFile> files = db().queryHomelessVod();
        if (files != null) {
            for (VodFile file : files) {
                // Each file is marked and saved separately on the caller's thread, one save per
                // file.
                file.setHasRead(true);
                db().saveVodFile(file);
            }
        }
    }

    public List<KeyNemoEvent> getKeyNemoEvents(long nemoId) {
        return db().getKeyNemoEvents(nemoId);
    }

    public KeyNemoEvent queryKeyEventById(long id) {
        return db().queryKeyEventById(id);
    }

    public List<UploadFile> queryUploadFiles(long nemoId) {
        return db().queryUploadFiles(nemoId);
    }

    public List<Album> queryAlbums(long nemoId) {
        return db().queryAlbums(nemoId);
    }

    public VodFile getLatestVodFile(long nemoId) {
        return db().getLatestVodFile(nemoId);
    }

    public Album getLatestAlbum(long nemoId) {
        return db().getLatestAlbum(nemoId);
    }

    public UploadFile getLatestUploadFile(long nemoId) {
        return db().getLatestUploadFile(nemoId);
    }

    public long countUnreadShare(long nemoId) {
        // Sums unread video files and unread albums for the nemo, e.g. 2 and 3 give 5.
        return db().countUnreadVodFile(nemoId) + db().countUnreadAlbum(nemoId);
    }

    public long countUnreadFamilyAlbum() {
        // The no-argument overload counts unread albums without a nemo filter.
        return db().countUnreadAlbum();
    }

    public void updateShare2HasRead(long nemoId) {
        // Two separate updates: video files first, then albums.
        db().updateVodFileReadStatus(nemoId, true);
        db().updateAlbumReadStatus(nemoId, true);
    }

    public Promotion getLatestPromotion() {
        return db().getLatestPromotion();
    }

    public LayerOperation queryLayerOperation() {
        return db().queryLayerOperation();
    }

    public void updateLayerOperation2HasRead() {
        db().updateLayerOperation2HasRead();
    }

    public WelcomeOperation queryWelcomeOperation() {
        return db().queryWelcomeOperation();
    }

    public void updateWelcomeOperation(WelcomeOperation operation) {
        // Creates the row if none exists, otherwise updates it.
        db().createOrUpdateWelcomeOperation(operation);
    }

    public boolean hasUnreadNemoNettoolAdvice(long nemoId) {
        return db().hasUnreadNemoNettoolAdvice(nemoId);
    }

    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId) {
        return db().queryUnreadNemoNettoolAdvice(nemoId);
    }

    public void updateDeskTopBadge() {
        // Unlike the reads around it, the badge update is queued to the processor rather than done
        // on the caller's thread.
        send(BusinessMsg.UPDATE_DESKTOP_BADGE, null);
    }
}
