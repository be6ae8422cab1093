package com.valvirex.sdk.business;

import android.annotation.SuppressLint;
import android.log.L;

import com.valvirex.sdk.rest.model.Album;
import com.valvirex.sdk.rest.model.AlbumItem;
import com.valvirex.sdk.rest.model.AlbumRestData;
import com.valvirex.sdk.rest.model.CloudMeetingRoom;
import com.valvirex.sdk.rest.model.Config;
import com.valvirex.sdk.rest.model.DeviceNemoCircle;
import com.valvirex.sdk.rest.model.KeyNemoEvent;
import com.valvirex.sdk.rest.model.LayerOperation;
import com.valvirex.sdk.rest.model.LoginResponse;
import com.valvirex.sdk.rest.model.NemoCircle;
import com.valvirex.sdk.rest.model.NemoNettoolAdvice;
import com.valvirex.sdk.rest.model.Notification;
import com.valvirex.sdk.rest.model.Promotion;
import com.valvirex.sdk.rest.model.ServerConfigResponse;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Database accessor
 *
 */
public class DatabaseAccessor {

    /**
     * Only in-memory state is kept; nothing here survives a process restart, and every accessor
     * below reads these fields directly.
     */
    private LoginResponse userinfo;
    private long lastSyncDataTimestamp;
    private UserConfig userConfig;
    private ServerConfigResponse serverConfigResponse;

    /**
     * Not read anywhere in this class.
     */
    private static final int MAX_NEMO_KEY_EVENTS = 10;

    /**
     * return the login response from server
     *
     * @return
     */
    public LoginResponse getLoginResponse() {

        // Null until saveLoginResponse is called, and again after saveUserLogout.
        return userinfo;
    }

    private void clearCachedUserInfo() {
        userinfo = null;
    }

    /**
     * update the current user display name
     *
     * @param displayName
     */
    public void updateCurrentUserDisplayName(String displayName) {
        // Throws NullPointerException when no login response is cached or it has no user profile;
        // unlike updateUserKickedOutPrompt there is no null guard.
        getLoginUser().setDisplayName(displayName);

    }

    public void updateCurrentUserProfilePicture(String profilePicture) {
        // Same precondition as updateCurrentUserDisplayName: a login response with a user profile
        // must be cached.
        getLoginUser().setProfilePicture(profilePicture);
    }

    /**
     * update nemo avatar
     *
     * @param nemoId
     */
    public void updateNemoAvatar(long nemoId, final String profilePicture) {
        // getDeviceById always returns null here, so this method currently never changes anything.
        UserDevice device = getDeviceById(nemoId);
        if (null != device) {
            device.setAvatar(profilePicture);

        }
    }

    /**
     * get current login user
     *
     * @return
     */
    public UserProfile getLoginUser() {
        // Returns null both when nobody is logged in and when the response has no profile; callers
        // cannot tell the two apart.
        return getLoginResponse() == null ? null : getLoginResponse().getUserProfile();
    }

    /**
     * get user current login device.
     * 
     * @return device
     */
    public UserDevice getLoginDevice() {
        // Null when nobody is logged in or the response carries no device.
        return getLoginResponse() == null ? null : getLoginResponse().getUserDevice();
    }

    /**
     * update user prompt that login user had been kicked out
     * 
     * @param prompt
     */
    public void updateUserKickedOutPrompt(String prompt) {
        // Silently ignores the prompt when no login response is cached.
        LoginResponse ui = getLoginResponse();
        if (ui == null) {
            return;
        }
        ui.setKickedOutPrompt(prompt);
    }

    /**
     * check login status
     * 
     * @return true if need login
     */
    public synchronized boolean checkNeedLogin() {
        // Logs the thread id and thread to trace which threads call this; synchronized serialises
        // the check against other synchronized callers only.
        L.d(">>DatabaseAccessor checkNeedLogin" + Thread.currentThread().getId() + ":"
                + Thread.currentThread());
        LoginResponse ui = getLoginResponse();
        if (ui == null) {
            L.d("DatabaseAccessor LoginResponse null");
            return true;
        } else {
            // Side effect: a cached login points the global server address at the URL it carries,
            // so a later check keeps it in step with the saved response.
            Uris.setServerAddress(getLoginResponse().getServerUrl());
            return false;
        }
    }

    /**
     * get LoginUser
     * 
     * @return
     */
    public LoginResponse getLastLoginUser() {
        // Same as getLoginResponse; the cached response is the last one saved.
        LoginResponse ret = null;
        ret = getLoginResponse();
        return ret;
    }

    /**
     * save login userinfo
     * 
     * @param response
     */
    public void saveLoginResponse(LoginResponse response) {
        L.i(">>saveLoginResponse" + response);
        // Replaces any earlier response; passing null has the same effect as saveUserLogout.
        userinfo = response;
    }

    public void saveUserLogout() {
        // Only the login response is cleared; user config, server config and the sync timestamp
        // stay as they were.
        clearCachedUserInfo();

    }

    /**
     * save contactlist
     * 
     * @param contactList
     */
    public void saveContactList(List<UserProfile> contactList) {

    }


    /**
     * get all my contacts
     * 
     * @return
     */
    public List<UserProfile> getContacts() {
        // Always null; callers must handle a null list, not an empty one.
        return null;
    }

    /**
     * get all my nemoList
     * 
     * @return
     */
    public List<UserDevice> getMyDevices() {
        // Always null.
        return null;
    }


    /**
     * get all NemoCircles
     * 
     * @return
     */
    public List<NemoCircle> getMyNemoCircles() {
        return null;
    }


    /**
     * get VodStorageSpace
     * 
     * @return
     */
    public VodStorageSpace getMyStorageSpace() {
        return null;
    }


    public UserConfig getUserConfig() {
        return userConfig;
    }



    /**
     * get all my nemoList for device list.
     * 
     * @return
     */
    public List<UserDevice> getDevicesForDeviceList() {
        // Always null.
        return null;
    }

    public List<WrappedDevice> getWrappedDevices() {
        return null;
    }

    /**
     * get nemo avatar
     */
    public Map<String, String> queryNemoAvatarsByNemoNumber() {
        return null;
    }

    @SuppressLint("UseSparseArrays")
    public Map<Long, String> queryNemoAvatarsByNemoId() {
        return null;
    }


    /**
     * get all my nemoList for device list count.
     * 
     * @return
     */
    public long countDevicesForDeviceList() {
        // Always zero, matching the null device list.
        return 0l;
    }


    public Config getUserDeviceConfigById(long deviceId) {
        return null;
    }

    public List<VodFile> getVodFiles() {
        return null;
    }


    public VodFile getVodFileByFavoriteId(long favoriteId) {
        return null;
    }

    /**
     * Get vodfile by fileId.
     * 
     * @param fileId
     * @return vod or null
     */
    public VodFile getVodFileByFileId(long fileId) {
        return null;
    }

    public ServerConfigResponse getServerConfigResp() {
        return serverConfigResponse;
    }

    public void deleteVodFile(long favoriteId) {

    }

    public void deleteVodFileByDevice(long nemoId) {

    }

    public void deleteVodFileByFileId(long fileId) {

    }

    public List<KeyNemoEvent> getKeyNemoEvents(final long nemoId) {
        return null;

    }

    /**
     * delete key events by event id.
     *
     * @param eventId
     */
    public void removeKeyNemoEvent(final long eventId) {
    }

    /**
     * update key events by event id.
     */
    public void updateKeyNemoEvent(final long eventId, final String displayName, final boolean openToCircle) {}

    /**
     * update key events by event id.
     * 
     * @param event
     */
    public void updateKeyNemoEvent(final KeyNemoEvent event) {}


    public KeyNemoEvent getKeyNemoEvent(final long eventId) {
        return null;

    }


    public Config getDeviceConfig(long nemoId) {
        return null;
    }


    public void saveVodStorageSpaceResponse(final VodStorageSpace vodStorageSpaceResponse) {

    }

    public void updateCallRecordPwd(String number, String pwd) {

    }

    public void createOrUpdateUserDeviceConfig(final Config deviceConfig) {

    }

    public void updateObserverPermission(final long nemoId, final boolean isObserver) {

    }

    public void updateEnableAutoRecord(final long nemoId, final String value) {

    }

    public void saveSyncDeviceListResponse(final List<UserDevice> items) {

    }


    public void saveUserConfigResponse(UserConfig config) {
        // Replaces the previous config; null is stored as is.
        userConfig = config;
    }

    public void deleteAllNemoCircles() {

    }

    public void deleteNemoCirclesWithDeviceIds(long[] deviceIds, long[] circleIds) {

    }


    /**
     * save favorite file
     * 
     * @param vodFiles
     */
    public void saveFavoriteFiles(final List<VodFile> vodFiles) {

    }



    public void saveVodToFavorite(KeyNemoEvent keyEvent) {

    }

    public void saveVodFile(VodFile vodFile) {
    }


    public List<Notification> getNotificationByReadStatus(int readStatus) {
        return null;
    }

    public List<Notification> getAllNotifications() {
        return null;
    }

    public long countNewNotification() {
        return 0l;
    }


    public int getDeskTopBadgeCount() {
        return 0;
    }

    /**
     * delete notification by msgId
     * 
     * @param msgId
     */
    public void deleteNotificationById(final String msgId) {
    }

    /**
     * delete all notification
     * 
     */
    public void deleteAllNotifications() {
    }

    /**
     * delete all notification under nemoId
     * 
     * @param requesterNemoId
     */
    public void deleteNotificationByNemoId(final long requesterNemoId) {

    }

    public void updateNotifsToHasRead() {
    }

    public void deleteNotifications(List<Notification> bean) {

    }

    public long getLastNotificationTimestamp() {
        return 0;
    }

    public long getLastSyncDataTimestamp() {
        return lastSyncDataTimestamp;
    }

    public UserProfile getContactById(final long contactId) {
        return null;
    }

    public void createOrUpdateContact(final UserProfile contact) {
    }

    public void saveRequestedFriend(UserProfile user) {
    }

    public void saveRequestedByNemoNumber(UserProfile user) {
    }


    public List<NemoCircle> queryNemoCircle() {
        return null;
    }

    /**
     * query nemocircle count
     * 
     * @return
     */
    public long countNemoCircle() {
        return 0;
    }

    /**
     * query by nemocircle id
     * 
     * @param nemocircleId
     * @return
     */
    public NemoCircle queryNemoCircleById(final long nemocircleId) {
        return null;
    }

    public List<NemoCircle> queryNemoCircleByManagerId(long managerId) {
        return null;
    }

    public List<NemoCircle> queryNemoCircleByDeviceId(long deviceId) {
        return null;
    }

    /**
     * save nemocircle, if already exist, then update nemocircle information
     * 
     * @param nemocircle
     */
    public void createOrUpdateNemoCircle(final NemoCircle nemocircle) {
    }

    public void updateUserNemoCirclePrivacyByDeviceId(final Long deviceId, final Long userId,
            final Boolean privacy) {

    }

    public void updateDeviceNemoCirclePrivacyByDeviceId(final Long deviceId, final Long nemoId,
            final Boolean privacy) {

    }

    public void updateUserNemoCirclePrivacy(final Long circleId, final Long userId,
            final Boolean privacy) {

    }

    public void updateDeviceNemoCirclePrivacy(final Long circleId, final Long deviceId,
            final Boolean privacy) {

    }

    /**
     * save userNemoCircle, if already exist, then update user's information
     * 
     * @param userNemoCircle
     */
    public void createOrUpdateUserNemoCircle(final UserNemoCircle userNemoCircle) {
    }

    /**
     * save deviceNemoCircle, if already exist, then update deviceNemoCircle information
     * 
     * @param deviceNemoCircle
     */
    public void createOrUpdateDeviceNemoCircle(final DeviceNemoCircle deviceNemoCircle) {

    }

    /**
     * delete nemocircle relative data.
     * 
     * @param nemocircleId
     * @param deleteCircle
     */
    public void deleteNemoCircleData(final long nemocircleId, final boolean deleteCircle) {
    }

    public void deleteNemoCircle(final NemoCircle circle) {
    }

    public void removeDevice(final long deviceId) {

    }


    public void removeDevicesByDeviceId(final long deviceId) {

    }



    public UserDevice getDeviceById(final long deviceId) {
        return null;
    }

    public void createOrUpdateDevice(final UserDevice device) {
    }

    public void updateDevice(final UserDevice device) {

    }

    public void createIfNotExistsKeyEvent(final KeyNemoEvent keyEvent) {

    }

    public KeyNemoEvent queryKeyEventById(final long id) {
        return null;

    }



    public List<KeyNemoEvent> queryKeyEventByDeviceId(final long nemoId) {
        return null;
    }

    public void saveTopKeyEvent(final KeyNemoEvent keyEvent) {
    }

    public void saveServerConfigResp(ServerConfigResponse response) {
        // Replaces the previous response; null is stored as is and returned by
        // getServerConfigResp.
        serverConfigResponse = response;
    }

    public void updatedAllKeyEvents(final List<KeyNemoEvent> keyEvents) {
    }

    public int deleteContactRelatedData(final long contactId) {
        return 0;

    }

    public void deleteUserNemoCircle(final List<UserNemoCircle> items) {

    }

    public void deleteDeviceNemoCircle(final List<DeviceNemoCircle> items) {

    }

    public void updateEventFavorities(final long favoriteId, final long fileId, final boolean favorite) {
    }

    public void removeAutoRecordEventFavoritieStatus(final long fileId) {
    }

    public KeyNemoEvent setKeyNemoEventPlayed(long fileId) {
        return null;

    }


    public void createOrUpdateNotificationWithReadStatusCheck(final Notification bean) {
    }

    public void createOrUpdateNotification(final Notification bean) {
    }

    public void updateToFriend(long userProfileId) {
    }

    public void updateNotificationWhenFriendReqFinish(Notification bean) {
    }

    public boolean existNotification(String msgId) {
        return false;
    }

    public void updateLastNotifTime(long timeStamp) {

    }

    public void updateLastSyncDataTime(long timeStamp) {
        // Stored unchecked; read back by getLastSyncDataTimestamp, zero until first set.
        lastSyncDataTimestamp = timeStamp;
    }

    public boolean isMyDevice(long nemoId) {
        return false;
    }


    public void createOrUpdateAlbum(Album album) {
    }


    public void createOrUpdateAlbumItem(final AlbumItem body) {
    }


    public void createOrUpdateAlbumItems(final List<AlbumItem> albumItems) {
    }

    public void deleteAlbum(String recordId) {

    }

    public void deleteAlbumByNemoId(long nemoId) {
    }

    public void createOrUpdateAlbumAndItems(boolean cleanSpecNemoData, Album album,
            List<AlbumItem> albumItems) {
    }


    public void saveAlbumsFromApi(long nemoId, List<Album> albums, List<AlbumRestData> listS) {
    }



    public List<Album> queryAlbums(long nemoId) {
        return null;
    }

    public List<UploadFile> queryUploadFiles(long nemoId) {
        return null;
    }


    public long countUnreadVodFile(long nemoId) {
        return 0;
    }

    public long countUnreadVodFileExclued(long nemoId) {
        return 0;
    }

    public long countUnreadAlbum(long nemoId) {
        return 0;
    }

    public long countUnreadAlbum() {
        return 0;
    }

    public void updateVodFileReadStatus(long nemoId, boolean hasRead) {
    }


    public void updateAlbumReadStatus(long nemoId, boolean hasRead) {
    }

    public void updateVodPublicUrl(final long favoriteId, final long vodFileId, final String publicId) {
    }

    public void updateVodDisplayName(final long vodFileId, final String displayName) {
    }

    public void updateNemoName(String newNemoName, long deviceId) {
    }

    public Album queryAlbumByRecordId(String recordId) {
        return null;
    }



    public List<AlbumItem> queryAlbumItemByRecordID(String recordId) {
        return null;
    }



    public List<VodFile> queryVodFilesByNemoId(long nemoId) {
        return null;
    }

    public List<VodFile> queryHomelessVod() {
        return null;
    }

    public VodFile queryLatestHomelessVod() {
        return null;
    }


    public void createOrUpdateUploadFile(UploadFile item) {}

    public List<UploadFile> queryUploadFile(String status) {
        return null;
    }


    public void deleteUploadFile(long id) {

    }


    public void deleteUploadFile(long nemoId, String vodId) {}

    public void deleteUploadFileByNemoId(long nemoId) {}

    public void deleteFamilyAlbumByNemoId(long nemoId) {}

    public UploadFile queryUploadFile(long id) {
        return null;
    }

    public UploadFile queryUploadFile(long nemoId, String vodId) {

        return null;
    }

    public Album getLatestAlbum(long nemoId) {
        return null;
    }

    public VodFile getLatestVodFile(long nemoId) {
        return null;
    }

    public UploadFile getLatestUploadFile(long nemoId) {
        return null;
    }


    public Promotion getLatestPromotion() {

        return null;
    }

    public void deleteOtherPromotionsExclude(long startTime) {
    }

    public void deleteAllPromotions() {
    }

    public void createOrUpdatePromotion(final Promotion item) {}

    public void updatePromotion2HasRead() {}

    public LayerOperation queryLayerOperation() {
        return null;
    }


    public CloudMeetingRoom getCmr(String cmrNumber) {
        return null;
    }

    public boolean existCmr(String cmrNumber) {
        return false;
    }


    public List<CloudMeetingRoom> getCmrs() {
        // Unlike the other queries, returns a new empty list, so callers may iterate it without a
        // null check.
        return new ArrayList<CloudMeetingRoom>();
    }

    public void createOrUpdateCmr(CloudMeetingRoom cmr) {}

    public void deleteCmr(String cmrNumber) {}

    public void deleteCmr() {}

    /**
     * save layer
     * 
     * @param item
     */
    public void createOrUpdateLayerOperation(final LayerOperation item) {
    }

    public void deleteLayerOperation() {
    }

    public void updateLayerOperation2HasRead() {
    }

    public WelcomeOperation queryWelcomeOperation() {
        return null;
    }

    public void createOrUpdateWelcomeOperation(WelcomeOperation bean) {}

    public void deleteWelcomeOperation() {}

    public boolean hasUnreadNemoNettoolAdvice(long nemoId) {
        return false;
    }

    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId) {
        return null;
    }

    public void updateNemoNettoolAdvice2HasRead(long nemoId) {}

    public void saveNemoNettoolAdviceWithDeleteOldByNemoId(NemoNettoolAdvice bean) {}

    public boolean isAdminOrIsPrivacyOnlyOneNemo() {

        // Always false.
        return false;
    }

}
