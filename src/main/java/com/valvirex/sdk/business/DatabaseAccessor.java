/*
 * Keeps the SDK's cached data in memory: the login response, configs, timestamps and single
 * operations sit in plain fields, and models such as contacts, devices, circles, key events, vod
 * files, notifications, albums and promotions sit in concurrent maps keyed by each model's id or
 * record id. Callers store server responses through the save and createOrUpdate methods and read
 * them back through get and query methods, which filter with select and, where a comparator is
 * given, sort newest first. Circles own their user and device member collections, which userMember
 * and deviceMember search when members change. Ownership and privacy checks compare against the
 * cached login profile, so isMyDevice and hasPrivacy answer false until saveLoginResponse has
 * stored a response with a profile.
 */
package com.valvirex.sdk.business;

import android.annotation.SuppressLint;
import android.log.L;

import com.j256.ormlite.dao.EagerForeignCollection;
import com.j256.ormlite.dao.ForeignCollection;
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

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
     * Written only by updateLastNotifTime and read by getLastNotificationTimestamp; zero until the
     * first update.
     */
    private long lastNotificationTimestamp;
    /**
     * Replaced whole by saveVodStorageSpaceResponse and null until that first call.
     */
    private VodStorageSpace vodStorageSpace;
    /**
     * One layer operation rather than a map: createOrUpdateLayerOperation replaces it and
     * deleteLayerOperation sets it back to null.
     */
    private LayerOperation layerOperation;
    /**
     * One welcome operation, replaced by createOrUpdateWelcomeOperation and set to null by
     * deleteWelcomeOperation.
     */
    private WelcomeOperation welcomeOperation;

    /**
     * Each model by the id its getters give; a circle holds its user and device members.
     */
    private final Map<Long, UserProfile> contacts = new ConcurrentHashMap<>();
    /**
     * saveSyncDeviceListResponse replaces only the entries flagged seen, so devices put through
     * createOrUpdateDevice without that flag survive a device list sync.
     */
    private final Map<Long, UserDevice> devices = new ConcurrentHashMap<>();
    private final Map<Long, NemoCircle> circles = new ConcurrentHashMap<>();
    private final Map<Long, Config> deviceConfigs = new ConcurrentHashMap<>();
    /**
     * Keyed by the notification's string id, the same key deleteNotificationById and
     * deleteNotifications remove by.
     */
    private final Map<String, Notification> notifications = new ConcurrentHashMap<>();
    /**
     * Keyed by favorite id rather than file id, so lookups by file id scan every value.
     */
    private final Map<Long, VodFile> vodFiles = new ConcurrentHashMap<>();
    /**
     * Keyed by event id; saveTopKeyEvent and updatedAllKeyEvents cap each device at
     * MAX_NEMO_KEY_EVENTS through trimKeyEvents.
     */
    private final Map<Long, KeyNemoEvent> keyEvents = new ConcurrentHashMap<>();
    /**
     * Keyed by record id, so two albums with the same record id cannot both be stored, even for
     * different devices.
     */
    private final Map<String, Album> albums = new ConcurrentHashMap<>();
    private final Map<Long, UploadFile> uploadFiles = new ConcurrentHashMap<>();
    private final Map<String, Promotion> promotions = new ConcurrentHashMap<>();
    /**
     * Keyed by each room's getId; getCmr, existCmr and deleteCmr pass their cmrNumber as that key.
     */
    private final Map<String, CloudMeetingRoom> cmrs = new ConcurrentHashMap<>();
    /**
     * Only saveNemoNettoolAdviceWithDeleteOldByNemoId puts into this map, and it drops the nemo's
     * earlier advices first, so at most one advice per nemo id is stored.
     */
    private final Map<String, NemoNettoolAdvice> nettoolAdvices = new ConcurrentHashMap<>();

    /**
     * The most key events kept per device; older ones are dropped when more are saved.
     */
    private static final int MAX_NEMO_KEY_EVENTS = 10;

    /**
     * An ORMLite collection with no DAO behind it: it only holds the elements added to it.
     */
    private static <T> ForeignCollection<T> newCollection() {
        try {
            // The constructor declares SQLException, so it is rethrown unchecked below and callers
            // need no try block.
            return new EagerForeignCollection<T, Long>(null, null, null, null, null, false);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A condition on a stored model (java.util.function needs a newer Android than the SDK's minimum). */
    private interface Test<T> {
        /**
         * Returning true keeps the value in select and drops it in delete.
         */
        boolean test(T value);
    }

    /**
     * The values matching the test, in the order given, if one is.
     */
    private static <T> List<T> select(Collection<T> values, Test<T> test, Comparator<T> order) {
        // The result is a new list, so callers may sort or change it without touching the map it
        // came from.
        List<T> result = new ArrayList<>();
        // Iterates a live ConcurrentHashMap view: changes made by other threads during the loop
        // may or may not show up, and no ConcurrentModificationException is thrown.
        for (T value : values) {
            if (test.test(value)) {
                result.add(value);
            }
        }
        if (order != null) {
            // Collections.sort is stable, so values that compare equal keep the map's iteration
            // order, which is unspecified.
            Collections.sort(result, order);
        }
        return result;
    }

    /**
     * Drops the map's values matching the test.
     */
    private static <T> void delete(Map<?, T> map, Test<T> test) {
        // Removing through the values iterator of a ConcurrentHashMap removes the whole entry, key
        // included.
        for (Iterator<T> it = map.values().iterator(); it.hasNext(); ) {
            if (test.test(it.next())) {
                it.remove();
            }
        }
    }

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
        // An unknown id is ignored; no device is created. The stored object is changed in place.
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
        // Each contact is put by its id, so stored contacts with the same id are replaced and
        // contacts missing from the list are kept; a null list throws NullPointerException.
        for (UserProfile contact : contactList) {
            createOrUpdateContact(contact);
        }
    }


    /**
     * get all my contacts
     * 
     * @return
     */
    public List<UserProfile> getContacts() {
        // A copy of the values in the map's unspecified order.
        return new ArrayList<>(contacts.values());
    }

    /**
     * get all my nemoList
     * 
     * @return
     */
    public List<UserDevice> getMyDevices() {
        // isMyDevice looks each id up again and compares the device's user profile id with the
        // logged-in profile, so this list is empty while nobody is logged in.
        return select(devices.values(), d -> isMyDevice(d.getId()), null);
    }


    /**
     * get all NemoCircles
     * 
     * @return
     */
    public List<NemoCircle> getMyNemoCircles() {
        return queryNemoCircle();
    }


    /**
     * get VodStorageSpace
     * 
     * @return
     */
    public VodStorageSpace getMyStorageSpace() {
        return vodStorageSpace;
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
        // The devices of the synced device list and the circles' own nemos are the seen ones.
        return select(devices.values(), UserDevice::isSeenDevice, null);
    }

    /**
     * Each wrapper carries the device, whether it has an unread nettool advice, and whether the
     * user owns it or has privacy in one of its circles; the last two each scan a whole map for
     * every device.
     */
    public List<WrappedDevice> getWrappedDevices() {
        List<WrappedDevice> wrapped = new ArrayList<>();
        for (UserDevice device : getDevicesForDeviceList()) {
            WrappedDevice wd = new WrappedDevice();
            wd.setUserDevice(device);
            wd.setHaveNettooleAdvice(hasUnreadNemoNettoolAdvice(device.getId()));
            wd.setPrivacy(hasPrivacy(device.getId()));
            wrapped.add(wd);
        }
        return wrapped;
    }

    /**
     * get nemo avatar
     */
    public Map<String, String> queryNemoAvatarsByNemoNumber() {
        // Devices without a nemo number are skipped; when two devices share a number, the avatar
        // kept is whichever the iteration reaches last.
        Map<String, String> avatars = new HashMap<>();
        for (UserDevice device : devices.values()) {
            if (device.getNemoNumber() != null) {
                avatars.put(device.getNemoNumber(), device.getAvatar());
            }
        }
        return avatars;
    }

    @SuppressLint("UseSparseArrays")
    public Map<Long, String> queryNemoAvatarsByNemoId() {
        Map<Long, String> avatars = new HashMap<>();
        // Every stored device is included, seen or not, and a null avatar maps to null, which
        // HashMap allows.
        for (UserDevice device : devices.values()) {
            avatars.put(device.getId(), device.getAvatar());
        }
        return avatars;
    }


    /**
     * get all my nemoList for device list count.
     * 
     * @return
     */
    public long countDevicesForDeviceList() {
        // Builds the full filtered list only to count it.
        return getDevicesForDeviceList().size();
    }


    /**
     * Same lookup as getDeviceConfig: configs are keyed by the id the Config itself reports.
     */
    public Config getUserDeviceConfigById(long deviceId) {
        return deviceConfigs.get(deviceId);
    }

    public List<VodFile> getVodFiles() {
        return new ArrayList<>(vodFiles.values());
    }


    /**
     * A direct lookup, since vodFiles is keyed by favorite id.
     */
    public VodFile getVodFileByFavoriteId(long favoriteId) {
        return vodFiles.get(favoriteId);
    }

    /**
     * Get vodfile by fileId.
     * 
     * @param fileId
     * @return vod or null
     */
    public VodFile getVodFileByFileId(long fileId) {
        // If several favorites share the file id, which one comes back depends on the map's
        // iteration order.
        List<VodFile> files = select(vodFiles.values(), v -> v.getFileId() == fileId, null);
        return files.isEmpty() ? null : files.get(0);
    }

    public ServerConfigResponse getServerConfigResp() {
        return serverConfigResponse;
    }

    public void deleteVodFile(long favoriteId) {
        vodFiles.remove(favoriteId);
    }

    public void deleteVodFileByDevice(long nemoId) {

    }

    public void deleteVodFileByFileId(long fileId) {
        // Removes every favorite entry with that file id, not only the first found.
        delete(vodFiles, v -> v.getFileId() == fileId);
    }

    public List<KeyNemoEvent> getKeyNemoEvents(final long nemoId) {
        // Newest first by start time; trimKeyEvents relies on this order to keep the head of the
        // list.
        return select(keyEvents.values(), e -> e.getDevice() == nemoId,
                (a, b) -> Long.compare(b.getStartTime(), a.getStartTime()));

    }

    /**
     * delete key events by event id.
     *
     * @param eventId
     */
    public void removeKeyNemoEvent(final long eventId) {
        keyEvents.remove(eventId);
    }

    /**
     * update key events by event id.
     */
    public void updateKeyNemoEvent(final long eventId, final String displayName, final boolean openToCircle) {
        // Unknown ids are ignored; the stored object is changed in place, so anyone holding it
        // sees the new name and flag.
        KeyNemoEvent event = keyEvents.get(eventId);
        if (event != null) {
            event.setDisplayName(displayName);
            event.setOpenToCircle(openToCircle);
        }
    }

    /**
     * update key events by event id.
     * 
     * @param event
     */
    public void updateKeyNemoEvent(final KeyNemoEvent event) {
        // Adds or replaces without trimming, unlike saveTopKeyEvent, so a device can go past
        // MAX_NEMO_KEY_EVENTS this way.
        keyEvents.put(event.getId(), event);
    }


    public KeyNemoEvent getKeyNemoEvent(final long eventId) {
        return keyEvents.get(eventId);

    }


    public Config getDeviceConfig(long nemoId) {
        return deviceConfigs.get(nemoId);
    }


    public void saveVodStorageSpaceResponse(final VodStorageSpace vodStorageSpaceResponse) {
        vodStorageSpace = vodStorageSpaceResponse;
    }

    public void updateCallRecordPwd(String number, String pwd) {

    }

    public void createOrUpdateUserDeviceConfig(final Config deviceConfig) {
        // A config with an id already stored replaces the earlier one.
        deviceConfigs.put(deviceConfig.getId(), deviceConfig);
    }

    public void updateObserverPermission(final long nemoId, final boolean isObserver) {
        // Does nothing when no config is stored for that id.
        Config config = deviceConfigs.get(nemoId);
        if (config != null) {
            config.setHasObserverPermission(isObserver);
        }
    }

    public void updateEnableAutoRecord(final long nemoId, final String value) {

    }

    public void saveSyncDeviceListResponse(final List<UserDevice> items) {
        // The seen devices of the previous sync are dropped first, so a device no longer in the
        // list disappears; devices without the flag are left alone.
        delete(devices, UserDevice::isSeenDevice);
        for (UserDevice device : items) {
            // Each item is flagged before it is stored, so the next sync drops it again unless it
            // comes back; an empty list leaves no seen devices.
            device.setSeenDevice(true);
            devices.put(device.getId(), device);
        }
    }


    public void saveUserConfigResponse(UserConfig config) {
        // Replaces the previous config; null is stored as is.
        userConfig = config;
    }

    public void deleteAllNemoCircles() {
        circles.clear();
    }

    /**
     * Pairs circleIds[i] with deviceIds[i]; deviceIds must be at least as long as circleIds or the
     * loop throws ArrayIndexOutOfBoundsException. Removed circles keep their member collections,
     * unlike deleteNemoCircleData.
     */
    public void deleteNemoCirclesWithDeviceIds(long[] deviceIds, long[] circleIds) {
        for (int i = 0; i < circleIds.length; i++) {
            circles.remove(circleIds[i]);
            devices.remove(deviceIds[i]);
        }
    }


    /**
     * save favorite file
     * 
     * @param vodFiles
     */
    public void saveFavoriteFiles(final List<VodFile> vodFiles) {
        // Goes through saveVodFile, so each file lands under its favorite id and earlier files not
        // in the list are kept.
        for (VodFile vodFile : vodFiles) {
            saveVodFile(vodFile);
        }
    }



    public void saveVodToFavorite(KeyNemoEvent keyEvent) {

    }

    public void saveVodFile(VodFile vodFile) {
        // A file with the same favorite id replaces the stored one.
        vodFiles.put(vodFile.getFavoriteId(), vodFile);
    }


    public List<Notification> getNotificationByReadStatus(int readStatus) {
        // Newest first by timestamp; badge counts use this with NEW_MSG.
        return select(notifications.values(), n -> n.getReadStatus() == readStatus,
                (a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
    }

    public List<Notification> getAllNotifications() {
        // Every notification, newest first; the always-true test only copies the values.
        return select(notifications.values(), n -> true,
                (a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
    }

    public long countNewNotification() {
        return 0l;
    }


    public int getDeskTopBadgeCount() {
        // Builds and sorts the whole list of NEW_MSG notifications to count them.
        return getNotificationByReadStatus(Notification.ReadStatus.NEW_MSG).size();
    }

    /**
     * delete notification by msgId
     * 
     * @param msgId
     */
    public void deleteNotificationById(final String msgId) {
        notifications.remove(msgId);
    }

    /**
     * delete all notification
     * 
     */
    public void deleteAllNotifications() {
        notifications.clear();
    }

    /**
     * delete all notification under nemoId
     * 
     * @param requesterNemoId
     */
    public void deleteNotificationByNemoId(final long requesterNemoId) {
        // Matches the id on either side, requester or requestee device, so both directions of a
        // request are dropped.
        delete(notifications, n -> n.getRequesterNemoDeviceId() == requesterNemoId
                || n.getRequesteeNemoDeviceId() == requesterNemoId);
    }

    public void updateNotifsToHasRead() {
        // Marks every stored notification as read in place, whatever its device.
        for (Notification n : notifications.values()) {
            n.setReadStatus(Notification.ReadStatus.HAS_READ);
        }
    }

    public void deleteNotifications(List<Notification> bean) {
        for (Notification n : bean) {
            // Removes by each bean's id; beans that are not stored are ignored.
            notifications.remove(n.getId());
        }
    }

    public long getLastNotificationTimestamp() {
        return lastNotificationTimestamp;
    }

    public long getLastSyncDataTimestamp() {
        return lastSyncDataTimestamp;
    }

    public UserProfile getContactById(final long contactId) {
        return contacts.get(contactId);
    }

    public void createOrUpdateContact(final UserProfile contact) {
        contacts.put(contact.getId(), contact);
    }

    public void saveRequestedFriend(UserProfile user) {
    }

    public void saveRequestedByNemoNumber(UserProfile user) {
    }


    public List<NemoCircle> queryNemoCircle() {
        // A copy in the map's unspecified order.
        return new ArrayList<>(circles.values());
    }

    /**
     * query nemocircle count
     * 
     * @return
     */
    public long countNemoCircle() {
        // Counts every stored circle; the int size is widened to long.
        return circles.size();
    }

    /**
     * query by nemocircle id
     * 
     * @param nemocircleId
     * @return
     */
    public NemoCircle queryNemoCircleById(final long nemocircleId) {
        return circles.get(nemocircleId);
    }

    public List<NemoCircle> queryNemoCircleByManagerId(long managerId) {
        return null;
    }

    public List<NemoCircle> queryNemoCircleByDeviceId(long deviceId) {
        // Expects every stored circle to carry a nemo, since getNemo() is read on each one.
        return select(circles.values(), c -> c.getNemo().getId() == deviceId, null);
    }

    /**
     * save nemocircle, if already exist, then update nemocircle information
     * 
     * @param nemocircle
     */
    public void createOrUpdateNemoCircle(final NemoCircle nemocircle) {
        NemoCircle stored = circles.get(nemocircle.getId());
        // A circle without member collections takes over those of the stored circle with the same
        // id, so a circle update does not drop its members; a new circle gets empty in-memory
        // ones.
        if (nemocircle.getUsers() == null) {
            nemocircle.setUsers(stored != null ? stored.getUsers() : DatabaseAccessor.<UserNemoCircle>newCollection());
        }
        if (nemocircle.getNemos() == null) {
            nemocircle.setNemos(stored != null ? stored.getNemos() : DatabaseAccessor.<DeviceNemoCircle>newCollection());
        }
        // After this, getUsers and getNemos are not null for circles saved here, which the member
        // methods below rely on.
        circles.put(nemocircle.getId(), nemocircle);
    }

    /** The circle's member entry of that user, or null. */
    private static UserNemoCircle userMember(NemoCircle circle, long userId) {
        // Returns the first match, skipping entries that have no user.
        for (UserNemoCircle uc : circle.getUsers()) {
            if (uc.getUser() != null && uc.getUser().getId() == userId) {
                return uc;
            }
        }
        return null;
    }

    /** The circle's member entry of that device, or null. */
    private static DeviceNemoCircle deviceMember(NemoCircle circle, long deviceId) {
        // Returns the first match, skipping entries that have no device.
        for (DeviceNemoCircle dc : circle.getNemos()) {
            if (dc.getDevice() != null && dc.getDevice().getId() == deviceId) {
                return dc;
            }
        }
        return null;
    }

    public void updateUserNemoCirclePrivacyByDeviceId(final Long deviceId, final Long userId,
            final Boolean privacy) {
        // Applies the privacy to that user in every circle whose nemo is the device.
        for (NemoCircle circle : queryNemoCircleByDeviceId(deviceId)) {
            updateUserNemoCirclePrivacy(circle.getId(), userId, privacy);
        }
    }

    public void updateDeviceNemoCirclePrivacyByDeviceId(final Long deviceId, final Long nemoId,
            final Boolean privacy) {

    }

    public void updateUserNemoCirclePrivacy(final Long circleId, final Long userId,
            final Boolean privacy) {
        NemoCircle circle = circles.get(circleId);
        // An unknown circle, or a user who is not in it, leaves everything unchanged.
        UserNemoCircle uc = circle == null ? null : userMember(circle, userId);
        if (uc != null) {
            uc.setPrivacy(privacy);
        }
    }

    public void updateDeviceNemoCirclePrivacy(final Long circleId, final Long deviceId,
            final Boolean privacy) {
        NemoCircle circle = circles.get(circleId);
        // An unknown circle, or a device that is not a member of it, leaves everything unchanged.
        DeviceNemoCircle dc = circle == null ? null : deviceMember(circle, deviceId);
        if (dc != null) {
            dc.setPrivacy(privacy);
        }
    }

    /**
     * save userNemoCircle, if already exist, then update user's information
     * 
     * @param userNemoCircle
     */
    public void createOrUpdateUserNemoCircle(final UserNemoCircle userNemoCircle) {
        // Looks the circle up by id instead of using the one on the entry, then points the entry
        // at the stored circle so both sides refer to the same object.
        NemoCircle circle = circles.get(userNemoCircle.getCircle().getId());
        if (circle != null) {
            // Any earlier entry of the same user is removed before the add, so after it the user
            // has a single entry in this circle.
            circle.getUsers().remove(userMember(circle, userNemoCircle.getUser().getId()));
            userNemoCircle.setCircle(circle);
            circle.getUsers().add(userNemoCircle);
        }
    }

    /**
     * save deviceNemoCircle, if already exist, then update deviceNemoCircle information
     * 
     * @param deviceNemoCircle
     */
    public void createOrUpdateDeviceNemoCircle(final DeviceNemoCircle deviceNemoCircle) {
        NemoCircle circle = circles.get(deviceNemoCircle.getCircle().getId());
        if (circle != null) {
            // Same replace-then-add order as for users, keyed by device id, so each device has a
            // single entry after the add.
            circle.getNemos().remove(deviceMember(circle, deviceNemoCircle.getDevice().getId()));
            deviceNemoCircle.setCircle(circle);
            circle.getNemos().add(deviceNemoCircle);
        }
    }

    /**
     * delete nemocircle relative data.
     * 
     * @param nemocircleId
     * @param deleteCircle
     */
    public void deleteNemoCircleData(final long nemocircleId, final boolean deleteCircle) {
        // With deleteCircle false the circle stays stored but loses all its user and device
        // members.
        NemoCircle circle = deleteCircle ? circles.remove(nemocircleId) : circles.get(nemocircleId);
        if (circle != null) {
            circle.getUsers().clear();
            circle.getNemos().clear();
        }
    }

    public void deleteNemoCircle(final NemoCircle circle) {
        deleteNemoCircleData(circle.getId(), true);
    }

    /**
     * The device goes with the circles it is the nemo of.
     */
    public void removeDevice(final long deviceId) {
        devices.remove(deviceId);
        // Circles whose nemo is the device are removed whole; circles where it is only a member
        // device keep it in their member collection.
        delete(circles, c -> c.getNemo().getId() == deviceId);
    }


    public void removeDevicesByDeviceId(final long deviceId) {

    }



    public UserDevice getDeviceById(final long deviceId) {
        return devices.get(deviceId);
    }

    public void createOrUpdateDevice(final UserDevice device) {
        // Replaces any stored device with that id; the new object's own seen flag decides whether
        // it shows in the device list.
        devices.put(device.getId(), device);
    }

    public void updateDevice(final UserDevice device) {
        // Does the same as createOrUpdateDevice, so it also adds a device that was not stored.
        devices.put(device.getId(), device);
    }

    public void createIfNotExistsKeyEvent(final KeyNemoEvent keyEvent) {

    }

    public KeyNemoEvent queryKeyEventById(final long id) {
        return keyEvents.get(id);

    }



    public List<KeyNemoEvent> queryKeyEventByDeviceId(final long nemoId) {
        return null;
    }

    public void saveTopKeyEvent(final KeyNemoEvent keyEvent) {
        keyEvents.put(keyEvent.getId(), keyEvent);
        // Trims right after storing, so an event older than the device's ten newest is dropped
        // again at once; with ten newer events stored, saving an older one leaves it out.
        trimKeyEvents(keyEvent.getDevice());
    }

    /**
     * Keeps the device's newest MAX_NEMO_KEY_EVENTS key events.
     */
    private void trimKeyEvents(long nemoId) {
        // Takes the device's events newest first, so everything past the first MAX_NEMO_KEY_EVENTS
        // is the oldest.
        List<KeyNemoEvent> events = getKeyNemoEvents(nemoId);
        // With 13 events, subList(10, 13) removes the three oldest; with 4, Math.min gives
        // subList(4, 4) and nothing is removed.
        for (KeyNemoEvent event : events.subList(Math.min(MAX_NEMO_KEY_EVENTS, events.size()), events.size())) {
            keyEvents.remove(event.getId());
        }
    }

    public void saveServerConfigResp(ServerConfigResponse response) {
        // Replaces the previous response; null is stored as is and returned by
        // getServerConfigResp.
        serverConfigResponse = response;
    }

    public void updatedAllKeyEvents(final List<KeyNemoEvent> keyEvents) {
        // Replaces all stored events, for every device, with the given list.
        this.keyEvents.clear();
        for (KeyNemoEvent event : keyEvents) {
            this.keyEvents.put(event.getId(), event);
        }
        // Trims only after all events are stored; a device with several events in the list is
        // trimmed once per event, and only the first trim removes anything.
        for (KeyNemoEvent event : keyEvents) {
            trimKeyEvents(event.getDevice());
        }
    }

    /**
     * Drops the contact and its memberships in the circles; answers how many were dropped.
     */
    public int deleteContactRelatedData(final long contactId) {
        // The contact itself counts as one when it was stored.
        int deleted = contacts.remove(contactId) != null ? 1 : 0;
        for (NemoCircle circle : circles.values()) {
            // A circle adds one to the count when removing the contact's member entry reports a
            // change.
            if (circle.getUsers().remove(userMember(circle, contactId))) {
                deleted++;
            }
        }
        return deleted;

    }

    public void deleteUserNemoCircle(final List<UserNemoCircle> items) {
        for (UserNemoCircle uc : items) {
            // Only the circle id and user id of each item are used to find the stored entry; items
            // of circles not stored are skipped.
            NemoCircle circle = circles.get(uc.getCircle().getId());
            if (circle != null) {
                circle.getUsers().remove(userMember(circle, uc.getUser().getId()));
            }
        }
    }

    public void deleteDeviceNemoCircle(final List<DeviceNemoCircle> items) {
        for (DeviceNemoCircle dc : items) {
            NemoCircle circle = circles.get(dc.getCircle().getId());
            if (circle != null) {
                circle.getNemos().remove(deviceMember(circle, dc.getDevice().getId()));
            }
        }
    }

    public void updateEventFavorities(final long favoriteId, final long fileId, final boolean favorite) {
        // Unknown ids leave everything unchanged; the event is changed in place.
        KeyNemoEvent event = keyEvents.get(fileId);
        if (event != null) {
            event.setFavoriteId(favoriteId);
            event.setFavority(favorite);
        }
    }

    public void removeAutoRecordEventFavoritieStatus(final long fileId) {
        KeyNemoEvent event = keyEvents.get(fileId);
        if (event != null) {
            event.setFavority(false);
        }
    }

    public KeyNemoEvent setKeyNemoEventPlayed(long fileId) {
        KeyNemoEvent event = keyEvents.get(fileId);
        if (event != null) {
            event.setPlayed(true);
        }
        // The event now marked played, or null when none is stored under that id.
        return event;

    }


    public void createOrUpdateNotificationWithReadStatusCheck(final Notification bean) {
    }

    public void createOrUpdateNotification(final Notification bean) {
        // Keyed by the notification id, so a repeat replaces the stored one, read status included.
        notifications.put(bean.getId(), bean);
    }

    public void updateToFriend(long userProfileId) {
    }

    public void updateNotificationWhenFriendReqFinish(Notification bean) {
    }

    public boolean existNotification(String msgId) {
        return false;
    }

    public void updateLastNotifTime(long timeStamp) {
        lastNotificationTimestamp = timeStamp;
    }

    public void updateLastSyncDataTime(long timeStamp) {
        // Stored unchecked; read back by getLastSyncDataTimestamp, zero until first set.
        lastSyncDataTimestamp = timeStamp;
    }

    public boolean isMyDevice(long nemoId) {
        UserDevice device = devices.get(nemoId);
        UserProfile user = getLoginUser();
        // False when the device is unknown or nobody is logged in; otherwise compares the device's
        // owner profile id with the logged-in profile's id.
        return device != null && user != null && device.getUserProfileID() == user.getId();
    }


    public void createOrUpdateAlbum(Album album) {
    }


    public void createOrUpdateAlbumItem(final AlbumItem body) {
    }


    public void createOrUpdateAlbumItems(final List<AlbumItem> albumItems) {
    }

    public void deleteAlbum(String recordId) {
        albums.remove(recordId);
    }

    public void deleteAlbumByNemoId(long nemoId) {
    }

    public void createOrUpdateAlbumAndItems(boolean cleanSpecNemoData, Album album,
            List<AlbumItem> albumItems) {
    }


    /**
     * The device's albums become those given, each holding the items of its record.
     */
    public void saveAlbumsFromApi(long nemoId, List<Album> albums, List<AlbumRestData> listS) {
        // Every album of the device is dropped first, so albums missing from the new list are
        // gone; albums of other devices stay.
        deleteFamilyAlbumByNemoId(nemoId);
        for (Album album : albums) {
            // Each album gets a fresh collection holding the items of every rest record with its
            // record id, so two records with that id are merged.
            ForeignCollection<AlbumItem> items = newCollection();
            for (AlbumRestData data : listS) {
                // Each rest record's record id must not be null, as equals is called on it.
                if (data.getRecordid().equals(album.getRecordid())) {
                    items.addAll(data.getItems());
                }
            }
            album.setItems(items);
            this.albums.put(album.getRecordid(), album);
        }
    }



    public List<Album> queryAlbums(long nemoId) {
        // Newest first by timestamp; getLatestAlbum takes the head.
        return select(albums.values(), a -> a.getNemoid() == nemoId,
                (a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
    }

    public List<UploadFile> queryUploadFiles(long nemoId) {
        // Highest id first, so getLatestUploadFile takes the upload with the highest id.
        return select(uploadFiles.values(), u -> u.getNemoId() == nemoId,
                (a, b) -> Long.compare(b.getId(), a.getId()));
    }


    public long countUnreadVodFile(long nemoId) {
        // Counts the device's vod files whose read flag is false.
        return select(vodFiles.values(), v -> v.getDevice() == nemoId && !v.isHasRead(), null).size();
    }

    public long countUnreadVodFileExclued(long nemoId) {
        return 0;
    }

    public long countUnreadAlbum(long nemoId) {
        return select(albums.values(), a -> a.getNemoid() == nemoId && !a.isHasRead(), null).size();
    }

    public long countUnreadAlbum() {
        // Counts unread albums across all devices.
        return select(albums.values(), a -> !a.isHasRead(), null).size();
    }

    public void updateVodFileReadStatus(long nemoId, boolean hasRead) {
        // Marks every vod file of the device, read or not, in place.
        for (VodFile v : queryVodFilesByNemoId(nemoId)) {
            v.setHasRead(hasRead);
        }
    }


    public void updateAlbumReadStatus(long nemoId, boolean hasRead) {
        // Marks every album of the device in place.
        for (Album a : queryAlbums(nemoId)) {
            a.setHasRead(hasRead);
        }
    }

    public void updateVodPublicUrl(final long favoriteId, final long vodFileId, final String publicId) {
        // Only favoriteId selects the file; an unknown one leaves everything unchanged.
        VodFile v = vodFiles.get(favoriteId);
        if (v != null) {
            v.setPublicID(publicId);
        }
    }

    public void updateVodDisplayName(final long vodFileId, final String displayName) {
        // Goes through the file-id scan, so when several favorites share the file id only one of
        // them is renamed.
        VodFile v = getVodFileByFileId(vodFileId);
        if (v != null) {
            v.setDisplayName(displayName);
        }
    }

    public void updateNemoName(String newNemoName, long deviceId) {
        UserDevice device = devices.get(deviceId);
        if (device != null) {
            device.setDisplayName(newNemoName);
        }
    }

    public Album queryAlbumByRecordId(String recordId) {
        return albums.get(recordId);
    }



    public List<AlbumItem> queryAlbumItemByRecordID(String recordId) {
        return null;
    }



    public List<VodFile> queryVodFilesByNemoId(long nemoId) {
        return select(vodFiles.values(), v -> v.getDevice() == nemoId,
                (a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
    }

    /**
     * The vod files of devices no longer stored (unbound), newest first.
     */
    public List<VodFile> queryHomelessVod() {
        // A file counts as homeless when its device id is not a key in devices, whatever the
        // device's seen flag.
        return select(vodFiles.values(), v -> !devices.containsKey(v.getDevice()),
                (a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
    }

    public VodFile queryLatestHomelessVod() {
        List<VodFile> files = queryHomelessVod();
        return files.isEmpty() ? null : files.get(0);
    }


    public void createOrUpdateUploadFile(UploadFile item) {
        uploadFiles.put(item.getId(), item);
    }

    public List<UploadFile> queryUploadFile(String status) {
        return null;
    }


    public void deleteUploadFile(long id) {
        uploadFiles.remove(id);
    }


    public void deleteUploadFile(long nemoId, String vodId) {}

    public void deleteUploadFileByNemoId(long nemoId) {}

    public void deleteFamilyAlbumByNemoId(long nemoId) {
        // Removes every album whose nemo id matches.
        delete(albums, a -> a.getNemoid() == nemoId);
    }

    public UploadFile queryUploadFile(long id) {
        return uploadFiles.get(id);
    }

    public UploadFile queryUploadFile(long nemoId, String vodId) {

        return null;
    }

    public Album getLatestAlbum(long nemoId) {
        // Head of the newest-first list, or null when the device has no album.
        List<Album> lst = queryAlbums(nemoId);
        return lst.isEmpty() ? null : lst.get(0);
    }

    public VodFile getLatestVodFile(long nemoId) {
        List<VodFile> lst = queryVodFilesByNemoId(nemoId);
        return lst.isEmpty() ? null : lst.get(0);
    }

    public UploadFile getLatestUploadFile(long nemoId) {
        // Head of the highest-id-first list, or null when the device has no upload.
        List<UploadFile> lst = queryUploadFiles(nemoId);
        return lst.isEmpty() ? null : lst.get(0);
    }


    public Promotion getLatestPromotion() {

        // Latest by start time; the always-true test only copies the values.
        List<Promotion> lst = select(promotions.values(), p -> true,
                (a, b) -> Long.compare(b.getStartTime(), a.getStartTime()));
        return lst.isEmpty() ? null : lst.get(0);
    }

    public void deleteOtherPromotionsExclude(long startTime) {
        // Keeps only promotions whose start time equals the given one, which may be several.
        delete(promotions, p -> p.getStartTime() != startTime);
    }

    public void deleteAllPromotions() {
        promotions.clear();
    }

    public void createOrUpdatePromotion(final Promotion item) {
        // Keyed by the promotion id, so a repeat replaces the stored one.
        promotions.put(item.getId(), item);
    }

    public void updatePromotion2HasRead() {
        for (Promotion p : promotions.values()) {
            p.setHasRead(true);
        }
    }

    public LayerOperation queryLayerOperation() {
        return layerOperation;
    }


    public CloudMeetingRoom getCmr(String cmrNumber) {
        return cmrs.get(cmrNumber);
    }

    public boolean existCmr(String cmrNumber) {
        return cmrs.containsKey(cmrNumber);
    }


    public List<CloudMeetingRoom> getCmrs() {
        return new ArrayList<CloudMeetingRoom>(cmrs.values());
    }

    public void createOrUpdateCmr(CloudMeetingRoom cmr) {
        cmrs.put(cmr.getId(), cmr);
    }

    public void deleteCmr(String cmrNumber) {
        cmrs.remove(cmrNumber);
    }

    public void deleteCmr() {
        cmrs.clear();
    }

    /**
     * save layer
     * 
     * @param item
     */
    public void createOrUpdateLayerOperation(final LayerOperation item) {
        layerOperation = item;
    }

    public void deleteLayerOperation() {
        layerOperation = null;
    }

    public void updateLayerOperation2HasRead() {
        // Does nothing when no layer operation is stored.
        if (layerOperation != null) {
            layerOperation.setHasRead(true);
        }
    }

    public WelcomeOperation queryWelcomeOperation() {
        return welcomeOperation;
    }

    public void createOrUpdateWelcomeOperation(WelcomeOperation bean) {
        welcomeOperation = bean;
    }

    public void deleteWelcomeOperation() {
        welcomeOperation = null;
    }

    public boolean hasUnreadNemoNettoolAdvice(long nemoId) {
        return queryUnreadNemoNettoolAdvice(nemoId) != null;
    }

    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId) {
        // Any unread advice of the device; since saves keep one advice per nemo id, this is that
        // one when it is unread.
        List<NemoNettoolAdvice> lst = select(nettoolAdvices.values(), a -> a.getNemoId() == nemoId && !a.isHasRead(), null);
        return lst.isEmpty() ? null : lst.get(0);
    }

    public void updateNemoNettoolAdvice2HasRead(long nemoId) {
        for (NemoNettoolAdvice advice : nettoolAdvices.values()) {
            if (advice.getNemoId() == nemoId) {
                advice.setHasRead(true);
            }
        }
    }

    public void saveNemoNettoolAdviceWithDeleteOldByNemoId(NemoNettoolAdvice bean) {
        // Drops the device's earlier advices before storing the new one, so at most one per nemo
        // id remains.
        delete(nettoolAdvices, a -> a.getNemoId() == bean.getNemoId());
        nettoolAdvices.put(bean.getId(), bean);
    }

    /**
     * True for a device the user owns, or one in whose circle the user has privacy.
     */
    private boolean hasPrivacy(long nemoId) {
        // Owners count as having privacy without any circle lookup.
        if (isMyDevice(nemoId)) {
            return true;
        }
        UserProfile user = getLoginUser();
        for (NemoCircle circle : queryNemoCircleByDeviceId(nemoId)) {
            // With nobody logged in no member matches, so the result is false.
            UserNemoCircle uc = user == null ? null : userMember(circle, user.getId());
            // Boolean.TRUE.equals treats a null privacy as false.
            if (uc != null && Boolean.TRUE.equals(uc.getPrivacy())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the device list holds one device, and the user owns it or has privacy in its circle.
     */
    public boolean isAdminOrIsPrivacyOnlyOneNemo() {

        List<UserDevice> lst = getDevicesForDeviceList();
        // Two seen devices give false before hasPrivacy is asked, and an empty list gives false
        // too.
        return lst.size() == 1 && hasPrivacy(lst.get(0).getId());
    }

}
