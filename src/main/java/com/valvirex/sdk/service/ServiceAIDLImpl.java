/*
 * Serves the remote IServiceAIDL interface by passing almost every call to one of five modules,
 * looked up by tag in a shared module container: business, call, audio, network or push. Most
 * methods are one-line delegations that return the module's result unchanged. A few build their
 * result here: signing VOD and album URLs, putting the circles the login user manages first,
 * merging uploads, VOD favorites and albums into one newest-first share feed, and choosing an
 * album cover. Clients register Messengers as callbacks, and sendMessage sends each of them its
 * own copy of a message, dropping any whose process has died. The only state held here is the
 * container given to the constructor and the client list, and modules are looked up again on every
 * call.
 */
package com.valvirex.sdk.service;

import android.log.L;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.utils.BaseUtils;

import api.IServiceAIDL;

import com.valvirex.sdk.business.BusinessModule;
import com.valvirex.sdk.model.CreateMeetingParam;
import com.valvirex.sdk.rest.model.Album;
import com.valvirex.sdk.rest.model.AlbumItem;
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
import com.valvirex.sdk.rest.model.ShareModel;
import com.valvirex.sdk.rest.model.UploadFile;
import com.valvirex.sdk.rest.model.UserConfig;
import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.sdk.rest.model.UserNemoCircle;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.sdk.rest.model.VodFile;
import com.valvirex.sdk.rest.model.VodStorageSpace;
import com.valvirex.sdk.rest.model.WelcomeOperation;
import com.valvirex.sdk.rest.model.WrappedDevice;
import com.valvirex.sdk.types.Uris;
import com.valvirex.module.call.CallMode;
import com.valvirex.shared.call.CallSession;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.shared.call.NetworkState;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.VideoStreamRequest;
import com.j256.ormlite.dao.EagerForeignCollection;
import com.j256.ormlite.dao.ForeignCollection;

import java.net.URI;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import android.http.HttpConnector;

import vulture.module.audio.AudioModule;
import vulture.module.base.IAinemoModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;
import vulture.module.call.CallModule;
import vulture.module.network.NetworkModule;
import vulture.module.push.PushModule;

/**
 * For remote callers the overrides run on binder threads, so several can run at once and can
 * overlap sendMessage. The client list below is built for that case, and nothing else here is
 * mutable after construction.
 */
public class ServiceAIDLImpl extends IServiceAIDL.Stub {

    /**
     * Callback Messengers of the connected clients. CopyOnWriteArrayList lets registerCallback and
     * unregisterCallback change the list while sendMessage iterates a snapshot, with no locking.
     * Duplicates are kept, so a Messenger registered twice receives every message twice.
     */
    private List<Messenger> mClients = new CopyOnWriteArrayList<Messenger>();

    /**
     * Module registry given at construction and never replaced. Every get*Module helper and both
     * broadcast methods resolve through it.
     */
    private IModuleContainer mContainer;

    public ServiceAIDLImpl(IModuleContainer container){
        this.mContainer = container;
    }

    @Override
    public void registerCallback(Messenger cb) throws RemoteException {
        // Adds without checking for an existing entry, and there is no size limit.
        mClients.add(cb);
    }

    @Override
    public void unregisterCallback(Messenger cb) throws RemoteException {
        // List.remove drops only the first matching entry, so a Messenger added twice needs two
        // unregister calls. Removing one that is not in the list does nothing.
        mClients.remove(cb);
    }

    /**
     * Each client gets its own copy from Message.obtain(msg), so no two sends share one Message
     * object and the caller keeps ownership of msg. A RemoteException on one client does not stop
     * delivery to the others. Failed clients are treated as dead and are removed after the loop.
     */
    public void sendMessage(Message msg) {
        // Created lazily, so the usual case where every send succeeds allocates nothing.
        List<Messenger> delList = null;
        for (Messenger messenger : mClients) {
            try {
                messenger.send(Message.obtain(msg));
            } catch (RemoteException e) {
                L.i("client is dead, remove it: " + messenger);
                if (delList == null) {
                    delList = new ArrayList<Messenger>();
                }
                delList.add(messenger);
            }
        }
        if (delList != null) {
            // Removes in one batch, so the backing array is copied once however many clients
            // failed. Every duplicate entry of a dead Messenger goes as well, because removeAll
            // matches all occurrences.
            mClients.removeAll(delList);
            delList = null;
        }
    }

    @Override
    public LoginResponse getLoginResponse() throws RemoteException {
        // These three login-state getters return the business module's values as they are.
        return getBusinessModule().getLoginResponse();
    }

    @Override
    public UserProfile getLoginUser() throws RemoteException {
        return getBusinessModule().getLoginUser();
    }

    @Override
    public UserDevice getLoginDevice() throws RemoteException {
        return getBusinessModule().getLoginDevice();
    }

    @Override
    public void notifyDebugSettingChanged() throws RemoteException {
        // Sends a fresh message with the fixed what code 6001 to the modules under the activity
        // proxy tag. The code must match what the receiving side checks for.
        Message msg = Message.obtain();
        msg.what = 6001;
        mContainer.broadcastMessage(ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }
    @Override
    public void dropCall(int callSession, String identity) throws RemoteException {
        // Call-control methods pass the session id and identity to the call module unchanged.
        getCallModule().dropCall(callSession,identity);
    }
    @Override
    public void sdkDropCall(String identity) throws RemoteException {
        getCallModule().sdkDropCall(identity);
    }
    @Override
    public void holdCall() throws RemoteException {
        getCallModule().holdCall();
    }

    @Override
    public void prepareCall(boolean isIncoming,String phone,PeerType peertype,CallMode callmode,String localNumber,String remoteNumber,String chatSessionId,String pwd) throws RemoteException {
        // The eight arguments keep their order. Several neighbouring arguments are Strings, so a
        // reordering on either side would still compile but swap values.
        getCallModule().prepareCall(isIncoming, phone, peertype, callmode,localNumber,
                remoteNumber, chatSessionId,pwd);
    }
    @Override
    public void resumeCall() throws RemoteException {
        getCallModule().resumeCall();
    }
    @Override
    public void upgradeCall(CallMode callmode) throws RemoteException {
        getCallModule().upgradeCall(callmode);
    }

    @Override
    public void sendATmsgtoWS(String str) {
        // Passes the string to the push module unchecked. Unlike most overrides here, it declares
        // no RemoteException.
        getPushModule().sendATmsgtoWS(str);
    }

    /**
     * Looks the module up by tag on every call instead of caching it, so the result follows what
     * the container holds at that moment. The cast requires the module under this tag to be a
     * BusinessModule, otherwise ClassCastException is thrown.
     */
    private BusinessModule getBusinessModule() {
        IAinemoModule module = mContainer.findModule(ModuleTag.BUSINESS_MODULE);
        BusinessModule bm = (BusinessModule) module;
        return bm;
    }
    /**
     * Same lookup and cast as getBusinessModule, but for the call module tag.
     */
    private CallModule getCallModule() {
        IAinemoModule module = mContainer.findModule(ModuleTag.CALL_MODULE);
        CallModule cm = (CallModule) module;
        return cm;
    }
    /**
     * Same pattern for the audio module. The audio mute and speaker methods below depend on it.
     */
    private AudioModule getAudioModule(){
        IAinemoModule module = mContainer.findModule(ModuleTag.AUDIO_MODULE);
        AudioModule am = (AudioModule)module;
        return am;
    }
    /**
     * Same pattern for the network module. It backs getDeviceIpAddress and getNetworkState.
     */
    private NetworkModule getNetworkModule() {
        IAinemoModule module = mContainer.findModule(ModuleTag.NETWORK_MODULE);
        NetworkModule nm = (NetworkModule) module;
        return nm;
    }
    /**
     * Same pattern for the push module. It backs sendATmsgtoWS and isWebSocketConnected.
     */
    private PushModule getPushModule() {
        IAinemoModule module = mContainer.findModule(ModuleTag.PUSH_MODULE);
        PushModule pm = (PushModule) module;
        return pm;
    }

    @Override
    public void login(LoginParams loginParams) throws RemoteException {
        // login and logout return nothing to the caller, so any outcome has to come back by some
        // other route than a return value.
        getBusinessModule().login(loginParams);
    }

    @Override
    public void logout() throws RemoteException {
        getBusinessModule().logout();
    }

    @Override
    public void sendPushNotificationToken(String token, long deviceId) throws RemoteException {
        // The token and the device id go to the business module together and unchanged.
        getBusinessModule().sendPushNotificationToken(token, deviceId);
    }

    @Override
    public void sendFeedback(String comment) throws RemoteException {
        getBusinessModule().sendFeedback(comment);
    }

    @Override
    public List<UserProfile> getContacts() throws RemoteException {
        return getBusinessModule().getContacts();
    }

    @Override
    public void startRecording(int callSession, String remoteUri, boolean isLocalRecord) throws RemoteException {
        // Recording start and stop pass the session and remote URI straight to the call module.
        // The local-record flag applies only to starting.
        getCallModule().startRecording(callSession, remoteUri, isLocalRecord);
    }

    @Override
    public void stopRecording(int callSession, String remoteUri) throws RemoteException {
        getCallModule().stopRecording(callSession, remoteUri);
    }

    @Override
    public void addother(int callSession, String phone, List<String> uriList) throws RemoteException {
        // The raw ArrayList cast requires the list to be an ArrayList at run time. Any other List
        // implementation throws ClassCastException before the call module is reached.
        getCallModule().addother(callSession, phone, (ArrayList)uriList);
    }

    @Override
    public void cancelAddother(int callSession, List<String> uriList) throws RemoteException {
        // Same ArrayList requirement as addother.
        getCallModule().cancelAddother(callSession, (ArrayList)uriList);
    }

    @Override
    public void enableLipSync(boolean enabled) throws RemoteException {
        getCallModule().enableLipSync(enabled);
    }

    @Override
    public void enableDBA(boolean enabled) throws RemoteException {
        getCallModule().enableDBA(enabled);
    }

    @Override
    public boolean checkNeedLogin() throws RemoteException {
        // checkNeedLogin and getLastLoginUser report stored login state from the business module.
        return getBusinessModule().checkNeedLogin();
    }

    @Override
    public LoginResponse getLastLoginUser() throws RemoteException {
        return getBusinessModule().getLastLoginUser();
    }

    @Override
    public void sendActivationCode(String accound, String lang, String number) throws RemoteException {
        getBusinessModule().sendActivationCode(accound, lang, number);
    }

    @Override
    public void register(RegisterParams registerParams) throws RemoteException {
        getBusinessModule().register(registerParams);
    }

    /**
     * Not the private queryUser(NemoCircle, long) overload further down, which resolves a circle
     * member here. This one hands the lookup string to the business module and returns nothing.
     */
    @Override
    public void queryUser(String phoneNumberOrEmail) throws RemoteException {
        getBusinessModule().queryUser(phoneNumberOrEmail);
    }

    @Override
    public List<Notification> getNewNotifications() throws RemoteException {
        // The notification getters return lists from the business module. New versus all is
        // decided there.
        return getBusinessModule().getNewNotifications();
    }

    @Override
    public List<Notification> getAllNotifications() throws RemoteException {
        return getBusinessModule().getAllNotifications();
    }

    @Override
    public void deleteAllNotifications() throws RemoteException {
        getBusinessModule().deleteAllNotifications();
    }

    @Override
    public void syncFriendInvitation() throws RemoteException {
        getBusinessModule().syncFriendInvitation();
    }

    @Override
    public void agreeFriendInvitation(long frindID) throws RemoteException {
        // The friend and invitation calls pass ids, nemo id arrays and privacy settings through.
        // The arrays are passed by reference, not copied.
        getBusinessModule().agreeFriendInvitation(frindID);
    }

    @Override
    public void inviteFriend(String friendPhoneNumber, long[] nemo, NemoPrivacy privacy) throws RemoteException {
        getBusinessModule().inviteFriend(friendPhoneNumber, nemo, privacy);
    }

    @Override
    public void addFriend(long friendID, String message, long[] nemo, NemoPrivacy privacy) throws RemoteException {
        getBusinessModule().addFriend(friendID, message, nemo, privacy);
    }


    @Override
    public void requestOptPrivacy(long guestID, String type, long nemoId, CommunityRules[] rules) throws RemoteException {
        getBusinessModule().requestOptPrivacy(guestID, type, nemoId, rules);
    }

    @Override
    public void removeFriend(long frindID) throws RemoteException {
        getBusinessModule().removeFriend(frindID);
    }

    @Override
    public void agreeFriendReq(String lastModified, long[] tags) throws RemoteException {
        // Passes lastModified as a String together with the tag array, exactly as the caller gave
        // them.
        getBusinessModule().agreeFriendReq(lastModified, tags);
    }

    @Override
    public void updateNotifsToHasRead() throws RemoteException {
        getBusinessModule().updateNotifsToHasRead();
    }

    @Override
    public String getDeviceIpAddress() {
        // Reads the address from the network module's last recorded state rather than querying it
        // again here. getNetworkState returns that same last-state object.
        return getNetworkModule().getLastState().getIpAddr();
    }

    @Override
    public void bindDeviceByCode(String activationCode, long deviceTag, String name) throws RemoteException {
        getBusinessModule().bindDeviceByCode(activationCode, deviceTag, name);
    }

    @Override
    public void bindDevice(long deviceTag, String name) throws RemoteException {
        getBusinessModule().bindDevice(deviceTag, name);
    }

    @Override
    public boolean isInCall() throws RemoteException {
        // Asks the call module each time, so the answer follows the live call state rather than a
        // cached flag.
        return getCallModule().isInCall();
    }

    @Override
    public void updateUserKickedOutPrompt(String status) throws RemoteException {
        getBusinessModule().updateUserKickedOutPrompt(status);
    }

    @Override
    public UserProfile getContactById(long id) throws RemoteException {
        // Id lookups for a contact or a device. Whatever the business module returns for an
        // unknown id comes back unchanged.
        return getBusinessModule().getContactById(id);
    }

    @Override
    public UserDevice getDeviceById(long id) throws RemoteException {
        return getBusinessModule().getDeviceById(id);
    }

    @Override
    public void unBindDevice(long deviceId) throws RemoteException {
        getBusinessModule().unBindDevice(deviceId);
    }

    @Override
    public void exitCircle(long deviceId) throws RemoteException {
        getBusinessModule().exitCircle(deviceId);
    }

    @Override
    public void answerCall(boolean autojoin, int callSessionId, String identity,PeerType peerType, CallMode callMode,boolean muteMic) throws RemoteException {
        // The answer parameters keep their order: auto-join flag, session id, identity, peer type,
        // call mode, mic mute.
        getCallModule().answerCall(autojoin, callSessionId, identity, peerType, callMode, muteMic);
    }

    @Override
    public List<UserDevice> getDevicesForDeviceList() throws RemoteException {
        // The device-list getters and the counter all read the business module, so a count matches
        // its list only when nothing changes between the two calls.
        return getBusinessModule().getDevicesForDeviceList();
    }

    @Override
    public List<WrappedDevice> getWrappedDevices() throws RemoteException {
        return getBusinessModule().getWrappedDevices();
    }

    @Override
    public long countDevicesForDeviceList() throws RemoteException {
        return getBusinessModule().countDevicesForDeviceList();
    }

    @Override
    public Config getUserDeviceConfigById(long id) throws RemoteException {
        return getBusinessModule().getUserDeviceConfigById(id);
    }

    @Override
    public VodStorageSpace getMyStorageSpace() throws RemoteException {
        return getBusinessModule().getMyStorageSpace();
    }

    @Override
    public void syncStorageSpace() throws RemoteException {
        // Delegates to syncVodStorageSpace. getMyStorageSpace reads the stored space value.
        getBusinessModule().syncVodStorageSpace();
    }

    @Override
    public UserConfig getUserConfig() throws RemoteException {
        return getBusinessModule().getUserConfig();
    }

    @Override
    public void syncUserConfig() throws RemoteException {
        getBusinessModule().syncUserConfig();
    }

    @Override
    public boolean getPrivacyInDevice(long deviceId) throws RemoteException {
        return getBusinessModule().getPrivacyInDevice(deviceId);
    }


    @Override
    public void requestVideoStreams(List<VideoStreamRequest> videoRequests) throws RemoteException {
        // Same ArrayList requirement as addother: a non-ArrayList list throws ClassCastException.
        getCallModule().requestVideoStreams((ArrayList)videoRequests);
    }
    @Override
    public void muteVideo(int callSession, boolean mute) throws RemoteException {
        getCallModule().muteVideo(callSession, mute);
    }

    @Override
    public void clickBuzzer(int sessionId, boolean clickFlag, String number, String notificationType, String notificationMessage) throws RemoteException {
        // The buzzer click, target number and notification text go to the call module together.
        getCallModule().clickBuzzer(sessionId, clickFlag, number, notificationType, notificationMessage);
    }

    @Override
    public List<UserDevice> getMyDevices() throws RemoteException {
        return getBusinessModule().getMyDevices();
    }

    @Override
    public List<NemoCircle> getMyNemoCircles() throws RemoteException {
        return getBusinessModule().getMyNemoCircles();
    }

    @Override
    public void checkVerificationCode(String phoneNumber, String verificaotionCode) throws RemoteException {
        // Checks a verification code for a phone number. Any result comes back outside the return
        // value.
        getBusinessModule().checkVerificationCode(phoneNumber, verificaotionCode);
    }

    @Override
    public void changePassword(String old, String newPwd) throws RemoteException {
        getBusinessModule().changePassword(old, newPwd);
    }

    @Override
    public void updateDisplayName(String newDisplayName) throws RemoteException {
        getBusinessModule().updateDisplayName(newDisplayName);
    }

    @Override
    public void updateUserDeviceConfig(Config cfg) throws RemoteException {
        getBusinessModule().updateUserDeviceConfig(cfg);
    }

    @Override
    public void clearNotifications() throws RemoteException {
        getBusinessModule().clearNotifications();
    }

    @Override
    public void uploadProfilePicture(byte[] buff) throws RemoteException {
        // The image bytes are handed over as they are. No size check or resizing happens here.
        getBusinessModule().uploadProfilePicture(buff);
    }

    @Override
    public void uploadNemoAvatar(long deviceId, byte[] buff) throws RemoteException {
        getBusinessModule().uploadNemoAvatar(deviceId, buff);
    }

    @Override
    public void sendActivationCodeForResetPwd(String phoneNumberOrEmail, String lang, String phoneOrEmail) throws RemoteException {
        getBusinessModule().sendActivationCodeForResetPwd(phoneNumberOrEmail, lang, phoneOrEmail);
    }

    @Override
    public void changePasswordReset(String password, String code, String account) throws RemoteException {
        getBusinessModule().changePasswordReset(password, code, account);
    }

    @Override
    public String getVodUri(long id, String type) throws RemoteException {
        // Returns the business module's URI string for a VOD id and type, with no signing here,
        // unlike the thumbnails.
        return getBusinessModule().getVodUri(id, type);
    }

    @Override
    public List<VodFile> getVodFiles() throws RemoteException {
        // Sets a signed HTTP thumbnail on each VodFile object the business module returned, then
        // returns that same list. An empty list comes back unchanged.
        List<VodFile> vodFiles =  getBusinessModule().getVodFiles();
        for (VodFile vodFile : vodFiles) {
            vodFile.setHttpThumbnail(getVodHttpThumbNail(vodFile));
        }
        return vodFiles;
    }

    @Override
    public VodFile getVodFileById(long id) throws RemoteException {
        // Looks the file up by file id (getVodFileByFileId) and attaches the signed thumbnail the
        // same way getVodFiles does.
        VodFile vodFile= getBusinessModule().getVodFileByFileId(id);
        vodFile.setHttpThumbnail(getVodHttpThumbNail(vodFile));
        return vodFile;
    }

    @Override
    public List<KeyNemoEvent> getKeyNemoEvents(long id) throws RemoteException {
        return getBusinessModule().getKeyNemoEvents(id);
    }

    @Override
    public void requestFavorities(long deviceId, long eventId, String remark, boolean sharedToCircle) throws RemoteException {
        // Saves a key event as a favorite. The remark and the share-to-circle flag are passed as
        // given.
        getBusinessModule().requestFavorities(deviceId, eventId, remark, sharedToCircle);
    }

    @Override
    public void markEventPlayed(long favoriteId) throws RemoteException {
        getBusinessModule().markEventPlayed(favoriteId);
    }

    @Override
    public void muteAudio(int callSession, boolean mute) throws RemoteException {
        // Audio and video mute per session go to the call module. The global mic and speaker state
        // are handled by the audio module below.
        getCallModule().muteAudio(callSession, mute);
    }

    @Override
    public CallSession getOngoingSession() throws RemoteException {
        return getCallModule().getOngoingSession();
    }

    @Override
    public boolean isWebSocketConnected() throws RemoteException {
        return getPushModule().isWebSocketConnected();
    }

    @Override
    public void changeCallMode(int callSession, CallMode callMode) throws RemoteException {
        getCallModule().changeCallMode(callSession, callMode);
    }

    @Override
    public void setMicMute(boolean isMute) throws RemoteException {
        // setMicMute and setSpeakerMute set a state. The switch* methods below toggle it and
        // return the value the audio module reports.
        getAudioModule().setMicMute(isMute);
    }

    @Override
    public void setSpeakerMute(boolean isMute) throws RemoteException {
        getAudioModule().setSpeakerMute(isMute);
    }

    @Override
    public boolean switchMicMute() throws RemoteException {
        return getAudioModule().switchMicMute();
    }

    @Override
    public boolean switchSpeakerMute() throws RemoteException {
        return getAudioModule().switchSpeakerMute();
    }

    @Override
    public boolean isMuteInput() throws RemoteException {
        return getAudioModule().isMuteInput();
    }

    @Override
    public void switchSpeakerOnMode(boolean isSpeakerOn) throws RemoteException {
         getAudioModule().switchSpeakerOnMode(isSpeakerOn);
    }

    @Override
    public void resumeAudioState() throws RemoteException {
        getAudioModule().resumeAudioState();
    }

    @Override
    public boolean checkMicEnable() throws RemoteException {
        return getAudioModule().checkMicEnable();
    }

    @Override
    public boolean headsetOrBtConnected() throws RemoteException {
        return getAudioModule().headsetOrBtConnected();
    }

    @Override
    public List<NemoCircle> queryNemoCircle() throws RemoteException {
        // queryNemoCircle and countNemoCircle read the business module's circle data.
        // queryNemoCircleSortByMine reorders the result of the first.
        return getBusinessModule().queryNemoCircle();
    }

    @Override
    public long countNemoCircle() throws RemoteException {
        return getBusinessModule().countNemoCircle();
    }

    /**
     * Returns the circles with the ones managed by the login user first. A null or empty list
     * returns early, before getLoginUser is called. Collections.sort is stable, so each group
     * keeps the order queryNemoCircle gave.
     */
    @Override
    public List<NemoCircle> queryNemoCircleSortByMine() throws RemoteException{
        List<NemoCircle> lst = queryNemoCircle();
        if (lst==null){
            return null;
        }
        if (lst.size()==0){
            return lst;
        }
        // Read once into a final local, so the comparator does not call the business module on
        // every comparison.
        final long loginUserID = getLoginUser().getId();
        Collections.sort(lst, new Comparator<NemoCircle>() {
            @Override
            public int compare(NemoCircle a, NemoCircle b) {
                // Example: a managed by the login user and b not gives av=1 and bv=0, so compare
                // returns -1 and a sorts first. Two circles in the same group return 0.
                int av = (a.getManager().getId()== loginUserID) ? 1 : 0;
                int bv = (b.getManager().getId() == loginUserID) ? 1 : 0;
                return bv - av;
            }
        });
        return lst;
    }

    @Override
    public void updateNemoCircle(long deviceId,String data) throws RemoteException {
        getBusinessModule().updateNemoCircle(deviceId, data);
    }

    @Override
    public void deleteRecordFile(long nemoId,long dateTime, long userId, long operateType) throws RemoteException  {
        // The delete calls differ only in the keys they pass. Each goes to the business module
        // unchanged.
        getBusinessModule().deleteRecordFile(nemoId, dateTime, userId, operateType);
    }

    @Override
    public void deleteHomelessVod(long fileId) throws RemoteException  {
        getBusinessModule().deleteHomelessVod(fileId);
    }

    @Override
    public void deleteUploadFile(long Id) throws RemoteException  {
        getBusinessModule().deleteUploadFile(Id);
    }

    @Override
    public void deleteAlbumFile(long recordId,String type, long userId) throws RemoteException  {
        getBusinessModule().deleteAlbumFile(recordId, type, userId);
    }

    @Override
    public void addNemoCircleMember(long deviceId, long memberId, String type, CommunityRules[] rules) throws RemoteException{
        // Adding a member carries the member type and rule array. Deleting one needs only the
        // device, the member and the type.
        getBusinessModule().addNemoCircleMember(deviceId, memberId, type, rules);
    }

    @Override
    public void deleteNemoCircleMember(long deviceId,long memberId,String type) throws RemoteException{
        getBusinessModule().deleteNemoCircleMember(deviceId, memberId, type);
    }

    @Override
    public NemoCircle queryNemoCircleById(long deviceId) throws RemoteException  {
        return getBusinessModule().queryNemoCircleById(deviceId);
    }

    @Override
    public NemoCircle queryNemoCircleByDeviceId(long id) throws RemoteException{
        return getBusinessModule().queryNemoCircleByDeviceId(id);
    }

    @Override
    public boolean checkDataLoaded(int pageType) throws RemoteException{
    // Returns the business module's loaded flag for the given page type.
    return  getBusinessModule().checkDataLoaded(pageType);
    }

    @Override
    public void requestLayoutInfo() throws RemoteException {
        // Layout and content-mode controls go straight to the call module.
        getCallModule().requestLayoutInfo();
    }

    @Override
    public void setLayoutForceTarget(int sessionId) throws RemoteException {
        getCallModule().setLayoutForceTarget(sessionId);
    }

    @Override
    public void setContentMode(boolean mode) throws RemoteException {
        getCallModule().setContentMode(mode);
    }

    @Override
    public void farEndHardwareControl(int command,FECCCommand control,int value) throws RemoteException {
        // Command, control and value reach the call module in this order.
        getCallModule().farEndHardwareControl(command, control, value);
    }

    @Override
    public NetworkState getNetworkState() throws RemoteException {
        // The same last-state object whose IP address getDeviceIpAddress reads.
        return  getNetworkModule().getLastState();
    }

    @Override
    public Map<String, Object> getStatistics() throws RemoteException {
        // Returns the call module's statistics map as it is.
        return getCallModule().getStatistics();
    }

    @Override
    public void genVodPublicUrl(long deviceId, long timestamp, long userId) throws RemoteException {

        // Public VOD URL creation takes deviceId then timestamp, but removeVodPublicUrl below
        // takes timestamp first.
        getBusinessModule().genVodPublicUrl(deviceId, timestamp, userId);
    }

    @Override
    public void updateNemoName(String name, long deviceId) throws RemoteException {
        getBusinessModule().updateNemoName(name, deviceId);
    }

    @Override
    public void takeVideoCellScreenShot(String url) throws RemoteException {
        getCallModule().takeVideoCellScreenShot(url);
    }

    @Override
    public void removeVodPublicUrl(long timestamp, long deviceId) throws RemoteException{
        getBusinessModule().removeVodPublicUrl(timestamp, deviceId);
    }

    @Override
    public void removeMetadata(long fileId) throws RemoteException {
        getBusinessModule().removeMetadata(fileId);
    }

    @Override
    public boolean isMyDevice(long deviceId) throws RemoteException{
        return  getBusinessModule().isMyDevice(deviceId);
    }

    @Override
    public void updateFavoriteName(long timestamp, String fileName) throws RemoteException{
        getBusinessModule().updateFavoriteName(timestamp, fileName);
    }

    @Override
    public boolean hasNemo() throws RemoteException{
      return   getBusinessModule().hasNemo();
    }

    @Override
    public void getServerProvision() throws RemoteException {
        // Logs before forwarding, so each provision request shows in the log.
        L.i("getServerProvision()");
        getBusinessModule().getServerProvision();
    }

    @Override
    public void queryNemoByNumber(String nemoNumber,boolean fromLogin) throws RemoteException  {
        // fromLogin goes through unchanged, so the business module can tell a lookup made during
        // login from others.
        getBusinessModule().queryNemoByNumber(nemoNumber,fromLogin);
    }

    @Override
    public void getCallUrlInfo(String callUrlInfo, String displayName) throws RemoteException  {
        getBusinessModule().getCallUrlInfo(callUrlInfo,displayName);
    }

    @Override
    public void addNemoByNumber(long userId, String requestType, String serialNumber,String requestMessage,CommunityRules[] rules) throws RemoteException {
        getBusinessModule().addNemoByNumber(userId, requestType, serialNumber,requestMessage,rules);
    }

    @Override
    public void agreeAddNemoReq(String serialNumber, String lastModified, long requesterId,CommunityRules[] rules) throws RemoteException  {
        getBusinessModule().agreeAddNemoReq(serialNumber, lastModified, requesterId,rules);
    }

    @Override
    public void addOrBindNemoByCode(String activationCode, long userId, String serialNumber,boolean nemoAdd) throws RemoteException  {
        // One call covers both adding and binding. The nemoAdd flag decides which, inside the
        // business module.
        getBusinessModule().addOrBindNemoByCode(activationCode, userId, serialNumber,nemoAdd);
    }

    /**
     * From here a run of overrides declares no RemoteException and forwards directly.
     */
    @Override
    public void checkConferencePwd(String nemoNumber, String password) {
        getBusinessModule().checkConferencePwd(nemoNumber, password);
    }

    @Override
    public void getVirtualNemos() {
        getBusinessModule().getVirtualNemos();
    }

    @Override
    public void deleteNotification(String id) {
        getBusinessModule().deleteNotification(id);
    }

    @Override
    public void updateNotificationToHasFinished(Notification notification) throws RemoteException {
        getBusinessModule().updateNotificationToHasFinished(notification);
    }

    @Override
    public boolean moveLoginInfo() {
       return getBusinessModule().moveLoginInfo();
    }

    @Override
    public void getTmpKey() {
        getBusinessModule().getTmpKey();
    }

    /**
     * Builds one feed for a nemo from three local sources, upload files, VOD favorites and albums.
     * Each item becomes a ShareModel tagged with its storage type, and the whole list is then
     * sorted newest first by timestamp. A null or empty source adds nothing, so the result can be
     * empty but is never null.
     */
    @Override
    public List<ShareModel> queryNemoCircleShare(long nemoId) throws RemoteException {
        // May be null. queryUser then skips the membership check and goes straight to the contact
        // lookup.
        NemoCircle nemoCircle=queryNemoCircleByDeviceId(nemoId);
        L.i("CircleAlbumFragment queryShares called.nemoCircle------");
        final List<ShareModel> lst = new ArrayList<ShareModel>();
        List<UploadFile> uploadFiles = getBusinessModule().queryUploadFiles(nemoId);
        if (uploadFiles != null && uploadFiles.size() > 0) {
            ShareModel s = null;
            String recordid = "";
            for (UploadFile up : uploadFiles) {
                s = new ShareModel();
                s.setSotrageType(ShareModel.SotrageType.UPLOADFILE);
                // The upload id is treated as its time: it also becomes the timestamp below, as in
                // getAlbumCover. That lets uploads sort alongside VODs and albums.
                s.setId(Long.toString(up.getId()));
                s.setCount(up.getUploadFiles().size());
                // Status maps to state 0 for UPLOAD, 1 for UPLOAD_FAIL and 2 for UPLOAD_SUCCED,
                // compared case-insensitively. Any other status leaves the ShareModel's state
                // unset.
                if (up.getStatus().equalsIgnoreCase(UploadFile.Status.UPLOAD.getStatus())) {
                    s.setState(0);
                } else if (up.getStatus().equalsIgnoreCase(UploadFile.Status.UPLOAD_FAIL.getStatus())) {
                    s.setState(1);
                } else if (up.getStatus().equalsIgnoreCase(UploadFile.Status.UPLOAD_SUCCED.getStatus())) {
                    s.setState(2);
                }
                // Uploads are always attributed to the login user. With no login user the operator
                // fields stay unset, but the entry is still added.
                UserProfile user = getLoginUser();
                if (user != null) {
                    s.setOperatorId(user.getId());
                    s.setOperatorName(user.getDisplayName());
                    s.setOperatorPicture(user.getProfilePicture());
                }
                s.setNemoId(up.getNemoId());
                s.setTimestamp(up.getId());
                recordid = BaseUtils.toStr(up.getRecordid(), "");
                s.setRecordid(recordid);
                s.setUploadFiles(up.getUploadFiles());
                lst.add(s);
            }
        }

        List<VodFile> vodFiles = getBusinessModule().getVodFilesByNemoId(nemoId);
        if (vodFiles != null && vodFiles.size() > 0) {
            ShareModel s = null;
            for (VodFile v : vodFiles) {
                s = new ShareModel();
                s.setSotrageType(ShareModel.SotrageType.VODFILE);
                // VOD entries are keyed by favorite id. The file id is kept separately for the
                // thumbnail and playback.
                s.setId(Long.toString(v.getFavoriteId()));
                s.setFileId(v.getFileId());
                s.setVodThumbnail(v.getThumbnail());
                s.setVodCryptoKey(v.getCryptoKey());
                s.setDuration(v.getDuration());
                s.setType(v.getType());
                s.setState(v.getState());
                s.setOpenToCircle(v.isOpenToCircle());
                // The filter runs after the fields are filled. A VOD not open to the circle is
                // kept only when the login user is its operator.
                if (!v.isOpenToCircle() && v.getOperator() != getLoginUser().getId()) {
                    continue;
                }
                // queryUser returns null for an operator outside the circle. The entry is still
                // listed, just without operator fields.
                UserProfile user =queryUser(nemoCircle, v.getOperator());
                if (user != null) {
                    s.setOperatorId(user.getId());
                    s.setOperatorName(user.getDisplayName());
                    s.setOperatorPicture(user.getProfilePicture());
                }
                // The nemo id comes from the VOD's device field.
                s.setNemoId(v.getDevice());
                s.setTimestamp(v.getTimestamp());
                lst.add(s);
            }
        }

        List<Album> albums = getBusinessModule().queryAlbums(nemoId);
        if (albums != null && albums.size() > 0) {
            ShareModel s = null;
            for (Album a : albums) {
                s = new ShareModel();
                s.setSotrageType(ShareModel.SotrageType.ALBUM);
                s.setId(a.getRecordid());
                s.setCount((int) a.getCount());

                UserProfile user =  queryUser(nemoCircle, a.getOperator());
                if (user != null) {
                    s.setOperatorId(user.getId());
                    s.setOperatorName(user.getDisplayName());
                    s.setOperatorPicture(user.getProfilePicture());
                }
                s.setNemoId(a.getNemoid());
                s.setTimestamp(a.getTimestamp());
                ForeignCollection<AlbumItem> collection = a.getItems();
                // This walks each album item and attaches a copy whose thumbnail and url are signed
                // album server URLs, so the stored items keep their paths.
                ForeignCollection<AlbumItem> signed;
                try {
                    signed = new EagerForeignCollection<AlbumItem, Long>(null, null, null, null, null, false);
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
                // Each copy carries only the signed thumbnail and URL. Other AlbumItem fields keep
                // their defaults, and the album's own items are not changed.
                Iterator<AlbumItem> it = collection.iterator();
                while (it.hasNext()) {
                    AlbumItem ai = it.next();
                    AlbumItem copy = new AlbumItem();
                    copy.setThumbnail(getAlbumHttpThumbNail(ai));
                    copy.setUrl(getAlbumHttpUrl(ai));
                    signed.add(copy);
                }
                s.setItems(signed);
                lst.add(s);
            }
        }
        // Sorts newest first. Comparing explicitly instead of subtracting avoids narrowing a long
        // difference to int, which could flip the sign. Example: timestamps 100 and 250 put 250
        // first. Equal timestamps return 0 and keep insertion order, uploads then VODs then
        // albums, because the sort is stable.
        Collections.sort(lst, new Comparator<ShareModel>() {
            @Override
            public int compare(ShareModel a, ShareModel b) {
                if (b.getTimestamp() > a.getTimestamp()) {
                    return 1;
                } else if (b.getTimestamp() < a.getTimestamp()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        return lst;
    }

    /**
     * Builds the thumbnail URI from the stored thumbnail and file id, signs it with
     * HttpConnector.signUri and returns it as a string.
     */
    private String getVodHttpThumbNail(VodFile vodFile){
        URI uri = HttpConnector.signUri(Uris.getVodThumbnail(vodFile.getThumbnail(), vodFile.getFileId()), null);
        return uri.toString();
    }

    /**
     * Returns "" when no album server URL is configured. Otherwise it resolves the item's
     * thumbnail path against that server and signs the result.
     */
    private String getAlbumHttpThumbNail(AlbumItem albumItem){
        if(Uris.getAlbumServerUrl() != null) {
            URI HttpThumbNail = Uris.getAlbumUri(Uris.getAlbumServerUrl(), albumItem.getThumbnail());
            return HttpConnector.signUri(HttpThumbNail.toString(), null);
        }else{
            return "";
        }

    }

    /**
     * Same as getAlbumHttpThumbNail, but for the item's url field.
     */
    private String getAlbumHttpUrl(AlbumItem albumItem){
        if(Uris.getAlbumServerUrl() != null) {
            URI HttpAlbumUrl= Uris.getAlbumUri(Uris.getAlbumServerUrl(), albumItem.getUrl());
            return HttpConnector.signUri(HttpAlbumUrl.toString(), null);
        }else{
            return"";
        }
    }

    /**
     * Turns an operator id into a profile. The login user is returned directly. With a circle, the
     * id must match one of its users or its manager, or the result is null. A circle that passes,
     * or a null circle, leads to a getContactById lookup.
     */
    private UserProfile queryUser(NemoCircle nemoCircle,long userId) throws RemoteException {
        if (userId == getLoginUser().getId()) {
            return getLoginUser();
        } else {
            if (nemoCircle != null) {
                boolean existInCircle = false;
                Iterator<UserNemoCircle> it = nemoCircle.getUsers().iterator();
                UserNemoCircle unc = null;
                while (it.hasNext()) {
                    unc = it.next();
                    UserProfile up = unc.getUser();
                    // Stops at the first match. Entries whose getUser is null are skipped.
                    if (up!=null&&up.getId() == userId) {
                        existInCircle = true;
                        break;
                    }
                }
                // The manager counts as a member even when missing from getUsers.
                if (nemoCircle.getManager().getId() == userId) {
                    existInCircle = true;
                }
                if (!existInCircle) {
                    return null;
                }
            }
            return getContactById(userId);
        }
    }

    @Override
    public List<VodFile> queryHomelessVod() throws RemoteException {
        // Unlike getVodFiles, no signed thumbnail is attached to these VODs.
        List<VodFile> homelessVods= getBusinessModule().queryHomelessVod();
        return  homelessVods;
    }

    @Override
    public void uploadImages(long device,  int[] data) throws RemoteException {
        // The image data array goes through as is. uploadOneImage sends a single string instead.
        getBusinessModule().uploadImages(device, data);
    }

    @Override
    public void uploadOneImage(long device,String string) throws RemoteException {
        getBusinessModule().uploadOneImage(device,string);
    }

    @Override
    public void reUploadImages(long timestamp)  throws RemoteException {
        // Delegates to reUploadAlbumPicture, passing the timestamp as the key.
        getBusinessModule().reUploadAlbumPicture(timestamp);
    }

    /**
     * Picks the newest of the nemo's latest VOD, album and upload and returns a cover string for
     * it, or "" when none exists. Example: a VOD at 100, an album at 200 and an upload with id 150
     * sort album, upload, VOD, so the album's first item thumbnail is returned.
     */
    @Override
    public String getAlbumCover(long nemoId) {
        List<Object> lst = new ArrayList<Object>();
        VodFile v = getBusinessModule().getLatestVodFile(nemoId);
        if (v != null) {
            lst.add(v);
        }
        Album a = getBusinessModule().getLatestAlbum(nemoId);
        if (a != null) {
            lst.add(a);
        }

        UploadFile u = getBusinessModule().getLatestUploadFile(nemoId);
        if (u != null) {
            lst.add(u);
        }
        Collections.sort(lst, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                long aa = getLatest(a);
                long bb = getLatest(b);
                if (bb > aa) {
                    return 1;
                } else if (bb < aa) {
                    return -1;
                } else {
                    return 0;
                }
            }

            // Gives the sort time: timestamp for VODs and albums, id for uploads, matching
            // queryNemoCircleShare. Null and any other type count as 0.
            public long getLatest(Object o) {
                if (o == null) {
                    return 0;
                } else if (o instanceof VodFile) {
                    return ((VodFile) o).getTimestamp();
                } else if (o instanceof Album) {
                    return ((Album) o).getTimestamp();
                } else if (o instanceof UploadFile) {
                    return ((UploadFile) o).getId();
                }
                return 0;
            }
        });
        if (lst.size() > 0) {
            Object o = lst.get(0);
            if (o instanceof VodFile) {
                // A VOD cover is its signed thumbnail.
                return getVodHttpThumbNail((VodFile) o);
            } else if (o instanceof Album) {
                // An album with no items gives no cover and falls through to the final "".
                ForeignCollection<AlbumItem> items = ((Album) o).getItems();
                Iterator<AlbumItem> it = items.iterator();
                //only get first item
                if (it.hasNext()) {
                    AlbumItem item = it.next();
                    return getAlbumHttpThumbNail(item);
                }
            } else if (o instanceof UploadFile) {
                // An upload cover is its first file entry, returned without URL signing.
                return ((UploadFile) o).getUploadFiles().get(0);
            }
        }
        return "";
    }
    @Override
    public long countUnreadShare(long nemoId) {
        // Unread counters and their mark-as-read partners are kept per nemo for shares, and
        // globally for homeless VODs.
        return getBusinessModule().countUnreadShare(nemoId);
    }
    @Override
    public long countUnreadHomeless() {
        return getBusinessModule().countUnreadHomeless();
    }

    @Override
    public void updateShare2HasRead(long nemoId) {
         getBusinessModule().updateShare2HasRead(nemoId);
    }
    @Override
    public void updateHomeless2HasRead() {
         getBusinessModule().updateHomeless2HasRead();
    }

    @Override
    public Promotion getLatestPromotion() throws RemoteException {
        // Promotion read state and reporting go through the business module.
        return getBusinessModule().getLatestPromotion();
    }
    @Override
    public void updatePromotion2HasRead() throws RemoteException {
         getBusinessModule().updatePromotion2HasRead();
    }
    @Override
    public void sendSaveNetModeProvision(boolean isOpen) {
        getBusinessModule().sendSaveNetModeProvision(isOpen);
    }

    @Override
    public int getDeskTopBadgeCount() throws RemoteException  {
        // Badge count read and badge refresh are separate calls. The count reflects the business
        // module's state when it is read.
        return getBusinessModule().getDeskTopBadgeCount();
    }

    @Override
    public void updateDeskTopBadge() throws RemoteException {
        getBusinessModule().updateDeskTopBadge();
    }

    @Override
    public KeyNemoEvent queryKeyEventById(long timestamp) throws RemoteException {
        return getBusinessModule().queryKeyEventById(timestamp);
    }

    @Override
    public void reportPromotion(String bizCode, String promotionId) throws RemoteException {
        getBusinessModule().reportPromotion(bizCode, promotionId);
    }

    @Override
    public LayerOperation queryLayerOperation() throws RemoteException {
        // The layer and welcome operations are read and updated through the business module.
        return getBusinessModule().queryLayerOperation();
    }

    @Override
    public void updateLayerOperation2HasRead() throws RemoteException {
        getBusinessModule().updateLayerOperation2HasRead();
    }

    @Override
    public void reportShareEvent(String username, String message) throws RemoteException {
        getBusinessModule().reportShareEvent(username, message);
    }

    @Override
    public void reportOperationActivity(String operationId, String bizCode, String promotionId) throws RemoteException {
        getBusinessModule().reportOperationActivity(operationId, bizCode, promotionId);
    }

    @Override
    public void getPushAdvertUrl(String url) throws RemoteException {
        getBusinessModule().getPushAdvertUrl(url);
    }

    @Override
    public WelcomeOperation queryWelcomeOperation() throws RemoteException {
        return getBusinessModule().queryWelcomeOperation();
    }

    @Override
    public void updateWelcomeOperation(WelcomeOperation operation) throws RemoteException {
        getBusinessModule().updateWelcomeOperation(operation);
    }

    @Override
    public VodFile queryLatestHomelessVod() throws RemoteException {
        return getBusinessModule().queryLatestHomelessVod();
    }

    @Override
    public void clientHasNewVersion() throws RemoteException {
        getBusinessModule().clientHasNewVersion();
    }

    @Override
    public long countUnreadFamilyAlbums() throws RemoteException {
        // Delegates to countUnreadFamilyAlbum.
        return getBusinessModule().countUnreadFamilyAlbum();
    }

    @Override
    public void reportUpgradeEvent(String status) throws RemoteException {
        getBusinessModule().reportUpgradeEvent(status);
    }

    @Override
    public void reportVerificationCode(String bizCode, String upgradeId, String lang, String number) throws RemoteException {
        getBusinessModule().reportVerificationCode(bizCode, upgradeId, lang, number);
    }

    @Override
    public void reportAppStatus(String str) throws RemoteException {
        getBusinessModule().reportAppStatus(str);
    }

    @Override
    public boolean hasUnreadNemoNettoolAdvice(long nemoId) throws RemoteException {
        // The check, mark-as-read and query for network advice are all keyed by nemo id.
        return getBusinessModule().hasUnreadNemoNettoolAdvice(nemoId);
    }

    @Override
    public void updateNemoNettoolAdvice2HasRead(long nemoId) {
        getBusinessModule().updateNemoNettoolAdvice2HasRead(nemoId);
    }

    @Override
    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId) {
     return getBusinessModule().queryUnreadNemoNettoolAdvice(nemoId);
    }

    @Override
    public void updateNewfeature() {
        getBusinessModule().updateNewfeature();
    }

    @Override
    public Map<String, String> queryNemoAvatarsByNemoNumber() throws RemoteException {
        // Two maps of nemo avatars, one keyed by nemo number and one by nemo id, both taken from
        // the business module.
        return getBusinessModule().queryNemoAvatarsByNemoNumber();
    }

    @Override
    public Map<Long, String> queryNemoAvatarsByNemoId() throws RemoteException {
        return getBusinessModule().queryNemoAvatarsByNemoId();
    }

    @Override
    public boolean isAdminOrIsPrivacyOnlyOneNemo() throws RemoteException {
        return getBusinessModule().isAdminOrIsPrivacyOnlyOneNemo();
    }

    @Override
    public void saveDump() throws RemoteException {
        // Dump saving belongs to the call module. Everything near it goes to the business module.
        getCallModule().saveDump();
    }

    @Override
    public void broadcastLocation() throws RemoteException {
        getBusinessModule().broadcastLocation();
    }

    @Override
    public void requestCmrShareUrl(String cmrNumber) throws RemoteException {
         // CMR share URL request and share report are forwarded as given.
         getBusinessModule().requestCmrShareUrl(cmrNumber);
    }

    @Override
    public void reportCmrShare(String status, String url) throws RemoteException {
        getBusinessModule().reportCmrShare(status, url);
    }

    @Override
    public void createConf(String groupId,CreateMeetingParam meetingParam){
        // Meeting creation and the temporary user call pass their ids to the business module
        // unchanged.
        getBusinessModule().createConf(groupId,meetingParam);
    }

    @Override
    public void createTempUser(String meetingId,String cmrId,String extId){
        getBusinessModule().createTempUser(meetingId, cmrId, extId);
    }

    @Override
    public void setFloatingWindowVisiable(boolean isShow) throws RemoteException {

    }

    @Override
    public void callExtActivityCallback() throws RemoteException {
        // Same broadcast pattern as notifyDebugSettingChanged, but with what code 3044.
        Message msg = Message.obtain();
        msg.what = 3044;
        mContainer.broadcastMessage(ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    @Override
    public void initLoginResponse(LoginResponse response) throws RemoteException {
         // Hands a ready LoginResponse to the business module, separate from the login() path.
         getBusinessModule().initLoginResponse(response);
    }

    @Override
    public void handup(String sessionId){
        // Hand raise and lower pass only the session id.
        getBusinessModule().handup(sessionId);
    }

    @Override
    public void handdown(String sessionId){
        getBusinessModule().handdown(sessionId);
    }

}
