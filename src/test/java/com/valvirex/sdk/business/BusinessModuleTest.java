package com.valvirex.sdk.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.log.LogSettings;
import android.os.Message;
import android.utils.PrivateCloudUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvirex.sdk.model.CreateMeetingParam;
import com.valvirex.sdk.model.OpenApiConf;
import com.valvirex.sdk.model.OpenApiUser;
import com.valvirex.sdk.rest.model.CallUrlInfoRestData;
import com.valvirex.sdk.rest.model.CommunityRules;
import com.valvirex.sdk.rest.model.Config;
import com.valvirex.sdk.rest.model.LoginParams;
import com.valvirex.sdk.rest.model.LoginResponse;
import com.valvirex.sdk.rest.model.NemoCircle;
import com.valvirex.sdk.rest.model.Notification;
import com.valvirex.sdk.rest.model.RegisterParams;
import com.valvirex.sdk.rest.model.RestMessage;
import com.valvirex.sdk.rest.model.ShareModel;
import com.valvirex.sdk.rest.model.SimpleNemoInfo;
import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.sdk.rest.model.UserNemoCircle;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.sdk.service.BoundService;
import com.valvirex.sdk.types.Uris;
import com.valvirex.shared.call.ReportEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.IServiceAIDL;
import stubs.BusinessRestStandIn;
import stubs.PushStandIn;
import stubs.RestStandIn;
import stubs.ShadowCallSdkJni;
import vulture.module.VultureModuleContainer;
import vulture.module.base.IAinemoModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * The business jobs as the app calls them through the bound service's IServiceAIDL, answered on the
 * client's Messenger: BusinessModule, its processor and RestApiAccessor against the REST stand-in, the
 * service's push module against the push stand-in and its call module against the engine stand-in.
 * The event report, which the call module starts, goes through a module container of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessModuleTest {
    private static final String EXT_ID = "ent-1";

    /** Keeps a copy of each message a module gets. */
    private static final class Recorder implements IAinemoModule {
        private final ModuleTag tag;
        /**
         * onMessage adds and await iterates, possibly on different threads. The copy-on-write list
         * lets await scan a snapshot while new messages are still arriving.
         */
        private final List<Message> messages = new CopyOnWriteArrayList<>();

        Recorder(ModuleTag tag) {
            this.tag = tag;
        }

        @Override
        public ModuleTag getModuleTag() {
            return tag;
        }

        @Override
        public void onMessage(ModuleTag from, Message message) {
            // Message.obtain(message) keeps a copy, because a handled Message may be recycled once
            // onMessage returns.
            messages.add(Message.obtain(message));
        }

        @Override
        public void setContainer(IModuleContainer container) {
        }

        @Override
        public void destroy() {
        }

        /** The n-th message (from 1) with that code, waiting up to 10 s for it. */
        Message await(int what, int n) throws InterruptedException {
            // The deadline uses nanoTime, which does not jump when the wall clock changes.
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            while (System.nanoTime() < end) {
                // Counting starts again on each pass over every kept message, so n is an ordinal
                // over the whole run. For example, await(4080, 2) returns the second 4080 ever
                // received.
                int seen = 0;
                for (Message m : messages) {
                    if (m.what == what && ++seen == n) {
                        return m;
                    }
                }
                Thread.sleep(20);
            }
            // Fails the test, naming the module tag, the code and the ordinal that never came.
            throw new AssertionError(tag + " got no message " + what + " #" + n);
        }

        Message await(int what) throws InterruptedException {
            // The first message with that code.
            return await(what, 1);
        }
    }

    private RestStandIn rest;
    private PushStandIn pushServer;
    private ProxySelector systemSelector;
    private Context context;
    /**
     * Holds the test's Messenger side. Its await, like Recorder's, counts replies of a code over
     * the whole test.
     */
    private BoundService bound;
    private IServiceAIDL service;

    @Before
    public void setUp() throws Exception {
        ShadowCallSdkJni.reset();
        rest = new RestStandIn();
        rest.addEnterprise(EXT_ID);
        // the push server at the private-cloud address (port 80)
        pushServer = new PushStandIn(rest::isIssuedKey, rest::uriOfKey);
        pushServer.start(80);
        systemSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(rest.business.portSelector());
        context = RuntimeEnvironment.getApplication();
        // what the host app's NemoSDK.init sets up before the service runs; the test's Messenger is the app
        LogSettings.init(".valvirex.sdk." + context.getPackageName(), "com.valvirex.sdk.log", "sdk_logcat.log", "sdk.zip");
        PrivateCloudUtils.init(context);
        PrivateCloudUtils.setPrivateCloudAddress("127.0.0.1");
        Uris.setServerAddress("127.0.0.1");
        Uris.setServerConfig(null);
        // No server config and no key, so each test starts logged out and uses the built-in URLs
        // until a provision arrives.
        Uris.setSecureKey(null);
        bound = new BoundService(null);
        service = bound.service;
    }

    @After
    public void tearDown() throws Exception {
        pushServer.stop();
        rest.close();
        ProxySelector.setDefault(systemSelector);
        PrivateCloudUtils.deletePrivateCloudAddress();
        bound.controller.destroy();
        ShadowCallSdkJni.drain();
    }

    private OpenApiUser createTempUser(String displayName, String externalUserId, int n) throws Exception {
        service.createTempUser(EXT_ID, displayName, externalUserId);
        // n is the ordinal of the 5001 reply. The third user created in a test waits for n = 3.
        Message created = bound.await(5001, n);
        // arg1 carries the reply's status. Only 200 returns a user.
        assertEquals(200, created.arg1);
        return (OpenApiUser) created.obj;
    }

    private LoginResponse login(String account, String password, int n) throws Exception {
        service.login(new LoginParams(account, password, 1800, 4, "arm64", "sn-phone", 1));
        // 4080 answers a login. Its obj is the LoginResponse when arg1 is 200.
        Message reply = bound.await(4080, n);
        assertEquals(200, reply.arg1);
        return (LoginResponse) reply.obj;
    }

    private LoginResponse loginTempUser() throws Exception {
        OpenApiUser user = createTempUser("Ann", "ann", 1);
        // The test's first user creation and first login.
        return login(user.getUserName(), user.getPassword(), 1);
    }

    /** Logs the user out (the n-th logout) and logs in with account (the m-th login). */
    private LoginResponse switchTo(OpenApiUser account, int n, int m) throws Exception {
        service.logout();
        // Waits for the n-th logout reply (4086) before logging in again, so the new login does
        // not overlap the logout.
        bound.await(4086, n);
        return login(account.getUserName(), account.getPassword(), m);
    }

    /** An image as the app uploads it. */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 2 by 2 ARGB bitmap compressed to PNG at quality 100, so the upload is a real PNG.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The n-th provision (from 1) the call module gave the engine, waiting up to 10 s for it. */
    private static String provision(int n) throws InterruptedException {
        // 500 passes of 20 ms give the 10 s wait. Each pass rescans every setConfig request from
        // the start.
        for (int i = 0; i < 500; i++) {
            int seen = 0;
            for (String request : ShadowCallSdkJni.requests("setConfig")) {
                // Each setConfig request is JSON whose config field holds JSON as a string. Only
                // configs that name a "uri" count as provisions.
                String config = JsonParser.parseString(request).getAsJsonObject().get("config").getAsString();
                if (config.contains("\"uri\"") && ++seen == n) {
                    return config;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no provision #" + n);
    }

    /** The server pushes a notification text (category 3) to the user, once the user's push connection is up. */
    private void push(String uri, String text) throws InterruptedException {
        // The loop retries every 20 ms, up to 500 times, while push returns 0, which covers the
        // time before the user's push session is open.
        for (int i = 0; i < 500 && pushServer.push(uri, 3, text) == 0; i++) {
            Thread.sleep(20);
        }
    }

    /** The circle's member users by id, with their privacy. */
    private static List<String> members(NemoCircle circle) {
        List<String> members = new ArrayList<>();
        for (UserNemoCircle member : circle.getUsers()) {
            // Each member becomes "id:privacy", such as "12:true", so whole lists compare with
            // Arrays.asList in order.
            members.add(member.getUser().getId() + ":" + member.getPrivacy());
        }
        return members;
    }

    private static CommunityRules[] privacy(boolean value) {
        CommunityRules rule = new CommunityRules();
        rule.setAuthName("privacy");
        rule.setAuthValue(value);
        // A single rule named privacy with the given value.
        return new CommunityRules[]{rule};
    }

    /** Waits up to 10 s for the user's push sessions to number count. */
    private void awaitPushSessions(String uri, int count) throws InterruptedException {
        for (int i = 0; i < 500 && pushServer.sessionCount(uri) != count; i++) {
            Thread.sleep(20);
        }
        // Asserting after the loop makes a timeout fail with the expected and actual session
        // counts.
        assertEquals(count, pushServer.sessionCount(uri));
    }

    @Test
    public void tempUserLogsInAndTheServiceIsSetUp() throws Exception {
        OpenApiUser user = createTempUser("Ann", "ann", 1);
        LoginResponse response = login(user.getUserName(), user.getPassword(), 1);

        long userId = response.getUserProfile().getId();
        assertFalse(service.checkNeedLogin());
        assertEquals(userId, service.getLoginUser().getId());
        assertEquals(response.getUserDevice().getId(), service.getLoginDevice().getId());
        // The login opens exactly one push session under the user's uri, "<id>@SOFT".
        awaitPushSessions(userId + "@SOFT", 1);
        String provision = provision(1);
        // The first provision names the user's uri and display name.
        assertTrue(provision, provision.contains(userId + "@SOFT"));
        assertTrue(provision, provision.contains("\"displayName\":\"Ann\""));
        // the user config (flowControl "true") lands in the debugging preferences
        for (int i = 0; i < 250 && !context.getSharedPreferences(context.getPackageName() + "_debugging_preferences", 0)
                .getBoolean("enable_new_fc", false); i++) {
            Thread.sleep(20);
        }
        // Checked again after the wait, so a preference that never changes fails here.
        assertTrue(context.getSharedPreferences(context.getPackageName() + "_debugging_preferences", 0)
                .getBoolean("enable_new_fc", false));
    }

    @Test
    public void wrongPasswordReachesTheAppAsRestMessage() throws Exception {
        OpenApiUser user = createTempUser("Ann", "ann", 1);
        service.login(new LoginParams(user.getUserName(), "wrong", 1800, 4, "arm64", "sn-phone", 1));
        Message reply = bound.await(4080);
        assertEquals(400, reply.arg1);
        assertEquals(RestStandIn.BAD_CREDENTIALS, ((RestMessage) reply.obj).getErrorCode());
        // A failed login leaves the service needing a login.
        assertTrue(service.checkNeedLogin());
    }

    @Test
    public void callUrlLookupAndMeetingPassword() throws Exception {
        rest.addMeeting("900100", "Weekly", "4321");
        loginTempUser();

        service.getCallUrlInfo("900100", "Ann");
        Message info = bound.await(4600);
        assertEquals(200, info.arg1);
        // The meeting number gets the @CONFERENCE suffix. The reply reports a password because the
        // meeting was added with one.
        assertEquals("900100@CONFERENCE", ((CallUrlInfoRestData) info.obj).getCallUrl());
        assertTrue(((CallUrlInfoRestData) info.obj).isEnablePwd());

        service.checkConferencePwd("900100", "0000");
        // Each check replies 4601. The wrong password gives 402 and the right one 200, read as the
        // first and second 4601.
        assertEquals(402, bound.await(4601, 1).arg1);
        service.checkConferencePwd("900100", "4321");
        assertEquals(200, bound.await(4601, 2).arg1);
    }

    @Test
    public void createMeeting() throws Exception {
        // Runs with no login at all.
        service.createConf(EXT_ID, new CreateMeetingParam(0, 3600000, "Planning", 5, true));
        Message created = bound.await(5000);
        assertEquals(200, created.arg1);
        OpenApiConf conf = (OpenApiConf) created.obj;
        assertNotNull(conf.getMeetingNumber());
        // The created conference gets a 4-character password.
        assertEquals(4, conf.getPassword().length());
    }

    @Test
    public void serverConfigIsAppliedToProvisionAndPush() throws Exception {
        LoginResponse response = loginTempUser();
        // Waits for the provision the login gave the engine before asking for the server config.
        provision(1);

        service.getServerProvision();
        bound.await(4087);
        provision(2);
        assertEquals("wss://" + rest.address() + "/en/websocket/message?securityKey=" + response.getSecurityKey(),
                Uris.getPush().toString());
    }

    @Test
    public void registerWithCodeThenChangePassword() throws Exception {
        String phone = "13800000001";
        service.sendActivationCode(phone, "sms", "sn-phone");
        assertEquals(200, bound.await(4081).arg1);
        String code = rest.business.codeSentTo(phone);

        service.checkVerificationCode(phone, code);
        assertEquals(200, bound.await(4082).arg1);
        service.register(new RegisterParams(phone, "pw-1", code, "Bob", phone, ""));
        assertEquals(200, bound.await(4061).arg1);

        login(phone, "pw-1", 1);
        service.changePassword("wrong", "pw-2");
        // The wrong old password is refused with 400 as the first 4083. The second 4083 carries
        // the accepted change.
        Message refused = bound.await(4083, 1);
        assertEquals(400, refused.arg1);
        service.changePassword("pw-1", "pw-2");
        assertEquals(200, bound.await(4083, 2).arg1);
        service.logout();
        bound.await(4086);
        // The second login of the test, with the new password.
        login(phone, "pw-2", 2);
    }

    @Test
    public void friendRequestAgreedAndRemovedInvitationListedAndAgreed() throws Exception {
        OpenApiUser bob = createTempUser("Bob", "bob", 1);
        OpenApiUser carl = createTempUser("Carl", "carl", 2);
        // Ann is the third temp user created here, so her 5001 reply is the third.
        OpenApiUser annUser = createTempUser("Ann", "ann", 3);
        LoginResponse ann = login(annUser.getUserName(), annUser.getPassword(), 1);

        long annId = ann.getUserProfile().getId();
        long bobId = rest.business.idOf(bob.getUserName());
        long carlId = rest.business.idOf(carl.getUserName());
        service.addFriend(bobId, "hello", new long[0], null);
        assertEquals(200, bound.await(4065).arg1);
        List<JsonObject> requests = rest.business.friendRequestsTo(bobId);
        assertEquals(1, requests.size());
        assertEquals("hello", requests.get(0).get("message").getAsString());
        assertEquals(annId, requests.get(0).get("from").getAsLong());
        service.inviteFriend(carl.getUserName(), new long[0], null);
        // Carl is invited by user name, not by id.
        assertEquals(200, bound.await(4071).arg1);

        // Bob agrees (once: the request is then used up) and later removes Ann, who is gone from both lists
        switchTo(bob, 1, 2);
        service.agreeFriendReq(String.valueOf(annId), new long[0]);
        assertEquals(200, bound.await(4066, 1).arg1);
        assertTrue(rest.business.friendsOf(annId).contains(bobId));
        assertTrue(rest.business.friendsOf(bobId).contains(annId));
        // The second agree finds no request left and replies with NO_REQUEST.
        service.agreeFriendReq(String.valueOf(annId), new long[0]);
        assertEquals(BusinessRestStandIn.NO_REQUEST, ((RestMessage) bound.await(4066, 2).obj).getErrorCode());
        service.removeFriend(annId);
        assertEquals(200, bound.await(4070).arg1);
        assertFalse(rest.business.friendsOf(annId).contains(bobId));
        assertFalse(rest.business.friendsOf(bobId).contains(annId));

        // Carl finds Ann's invitation in his list and agrees to it
        switchTo(carl, 2, 3);
        service.syncFriendInvitation();
        Message invitations = bound.await(4072);
        assertEquals(200, invitations.arg1);
        // The invitations arrive in the reply's data bundle under "business.response.list.data".
        // Carl has one, from Ann.
        assertEquals(1, invitations.getData().getParcelableArrayList("business.response.list.data").size());
        service.agreeFriendInvitation(annId);
        assertEquals(200, bound.await(4073).arg1);
        // Agreeing makes Carl and Ann friends on both sides.
        assertTrue(rest.business.friendsOf(carlId).contains(annId));
        assertTrue(rest.business.friendsOf(annId).contains(carlId));
    }

    @Test
    public void profileNameAndPictureChangedUserQueriedConfigSynced() throws Exception {
        OpenApiUser bob = createTempUser("Bob", "bob", 1);
        OpenApiUser ann = createTempUser("Ann", "ann", 2);
        login(ann.getUserName(), ann.getPassword(), 1);

        service.updateDisplayName("Ann B.");
        assertEquals(200, bound.await(4067).arg1);
        // The new name reaches both the server profile and the service's cached login user.
        assertEquals("Ann B.", rest.business.profileOf(ann.getUserName()).get("displayName").getAsString());
        assertEquals("Ann B.", service.getLoginUser().getDisplayName());

        service.uploadProfilePicture(png());
        Message picture = bound.await(4068);
        assertEquals(200, picture.arg1);
        // The reply's obj is the picture URL the server stored, and the login user then carries
        // that URL.
        assertEquals(rest.business.profileOf(ann.getUserName()).get("profilePicture").getAsString(), picture.obj);
        assertEquals(picture.obj, service.getLoginUser().getProfilePicture());

        service.queryUser(bob.getUserName());
        assertEquals(rest.business.idOf(bob.getUserName()), ((UserProfile) bound.await(4064, 1).obj).getId());
        service.queryUser("nobody");
        // An unknown name gives the second 4064, with UNKNOWN_USER in its RestMessage.
        assertEquals(BusinessRestStandIn.UNKNOWN_USER, ((RestMessage) bound.await(4064, 2).obj).getErrorCode());

        // synced at login, then on request, and read back
        service.syncUserConfig();
        // The second 4074 is awaited because the login already synced the user config once. The
        // config then read back gives 600 storage minutes.
        assertEquals(200, bound.await(4074, 2).arg1);
        assertEquals(600, service.getUserConfig().getStorageInMinutes());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void devicesBoundByCodeFoundByNumberJoinedRenamedAndConfigured() throws Exception {
        rest.business.addDevice(777, "NEMO-777", "Living room");
        rest.business.addDevice(778, "NEMO-778", "Hall");
        OpenApiUser bob = createTempUser("Bob", "bob", 1);
        OpenApiUser annUser = createTempUser("Ann", "ann", 2);
        // Two devices to bind, and a virtual device already tied to Ann's account.
        rest.business.addVirtualDevice(779, "Ann's room", annUser.getUserName());
        LoginResponse ann = login(annUser.getUserName(), annUser.getPassword(), 1);
        long annId = ann.getUserProfile().getId();
        long bobId = rest.business.idOf(bob.getUserName());

        service.bindDeviceByCode(rest.business.bindCodeOf(777), 777, "NEMO-777");
        assertEquals(200, bound.await(4107).arg1);
        assertEquals(annId, rest.business.ownerOf(777));
        // A device-list sync (4100) follows the bind and is waited for before the next bind.
        bound.await(4100);
        service.addOrBindNemoByCode(rest.business.bindCodeOf(778), 778, "sn-phone", false);
        // addOrBindNemoByCode answers 4111 with 0 in obj, not with a status in arg1.
        assertEquals(0, bound.await(4111).obj);
        assertEquals(annId, rest.business.ownerOf(778));
        service.queryNemoByNumber("NEMO-778", false);
        SimpleNemoInfo info = (SimpleNemoInfo) bound.await(4112).obj;
        assertEquals(778, info.getDeviceId());
        // The device's admin is reported by display name.
        assertEquals("Ann", info.getAdmin());
        service.getVirtualNemos();
        List<UserDevice> virtual = (List<UserDevice>) bound.await(4114).obj;
        assertEquals(1, virtual.size());
        assertEquals(779, virtual.get(0).getId());

        service.updateNemoName("Kitchen", 777);
        assertEquals("Kitchen", bound.await(4105).obj);
        assertEquals("Kitchen", rest.business.deviceOf(777).get("displayName").getAsString());
        boolean listed = false;
        for (UserDevice device : service.getDevicesForDeviceList()) {
            // The flag is ORed over the whole list, so the device's position in it does not
            // matter.
            listed |= device.getId() == 777 && device.getDisplayName().equals("Kitchen");
        }
        assertTrue(listed);
        Config config = new Config();
        config.setId(777);
        config.setReceiveCallNemoNotification("false");
        config.setReceiveWatchNemoNotification("true");
        service.updateUserDeviceConfig(config);
        assertEquals(200, bound.await(4106).arg1);
        assertEquals("false", rest.business.deviceOf(777).getAsJsonObject("config").get("receiveCallNemoNotification").getAsString());
        // The new config is read back from the service by device id.
        assertEquals("true", service.getUserDeviceConfigById(777).getReceiveWatchNemoNotification());
        service.uploadNemoAvatar(777, png());
        String avatar = bound.await(4076).getData().getString("avatar");
        assertEquals(rest.business.deviceOf(777).get("avatar").getAsString(), avatar);
        service.getTmpKey();
        Object key = bound.await(4904).obj;
        assertEquals(rest.business.tmpKeyOf(ann.getUserDevice().getId()), key);

        // Bob asks to join the hall's circle and may not rename it; Ann lets him in
        switchTo(bob, 1, 2);
        service.addNemoByNumber(bobId, "user", "NEMO-778", "let me in", null);
        assertEquals(200, bound.await(4109).arg1);
        service.updateNemoName("Mine", 778);
        // Bob's rename of a device he does not own is refused as the second 4105, with
        // NOT_ALLOWED.
        assertEquals(BusinessRestStandIn.NOT_ALLOWED, ((RestMessage) bound.await(4105, 2).obj).getErrorCode());
        // Ann's return is the second logout and the third login of the test.
        switchTo(annUser, 2, 3);
        service.agreeAddNemoReq("NEMO-778", "user", bobId, null);
        assertEquals(200, bound.await(4110).arg1);
        // Agreeing to Bob's request makes him a member of device 778's circle.
        assertTrue(rest.business.membersOf(778).contains(bobId));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recordingsFavouredRenamedLinkedListedAndDeleted() throws Exception {
        rest.business.addDevice(777, "NEMO-777", "Living room");
        rest.business.addRecording(777, 501, "rec-501.mp4", 120);
        rest.business.addRecording(777, 502, "rec-502.mp4", 30);
        LoginResponse response = loginTempUser();
        long annId = response.getUserProfile().getId();
        service.bindDevice(777, "NEMO-777");
        // Waits for the bind reply so device 777 is Ann's before its recordings are favoured.
        bound.await(4101);

        service.requestFavorities(777, 501, "Birthday", true);
        Message added = bound.await(4044);
        assertEquals(200, added.arg1);
        long favoriteId = ((List<Long>) added.obj).get(0);
        assertEquals(favoriteId, rest.business.favoritesOf(777).get(0).get("favoriteId").getAsLong());
        service.requestFavorities(777, 999, "None", true);
        // Recording 999 was never added, so favouring it fails with 400 as the second 4044.
        assertEquals(400, bound.await(4044, 2).arg1);
        service.updateFavoriteName(501, "Party");
        assertEquals(200, bound.await(4053).arg1);
        assertEquals("Party", rest.business.favoritesOf(777).get(0).get("displayName").getAsString());
        service.genVodPublicUrl(501, favoriteId, annId);
        String link = bound.await(4050).getData().getString("publicUrl");
        assertTrue(link, link.endsWith(rest.business.favoritesOf(777).get(0).get("publicID").getAsString()));
        service.removeVodPublicUrl(favoriteId, 501);
        assertEquals(200, bound.await(4051).arg1);
        assertFalse(rest.business.favoritesOf(777).get(0).has("publicID"));

        service.syncStorageSpace();
        assertEquals(200, bound.await(4047).arg1);
        assertNotNull(service.getMyStorageSpace());

        // entering a circle, the app lists the devices' favourites and key events again; a recording's metadata goes
        // (the listing the bind started may have ended after the favourite was added)
        int listed = (int) bound.received.stream().filter(m -> m.what == 4049).count();
        push(annId + "@SOFT", "{\"events\":[{\"type\":\"YOU_ENTER_A_CIRCLE\",\"content\":\"{}\",\"timestamp\":1700}]}");
        assertEquals(200, bound.await(4049, listed + 1).arg1);
        // The listing reflects the favourite's new name.
        assertEquals("Party", service.getVodFiles().get(0).getDisplayName());
        assertEquals(200, bound.await(4041).arg1);
        // The key-event sync (4041) leaves two key events for device 777.
        assertEquals(2, service.getKeyNemoEvents(777).size());
        service.removeMetadata(502);
        assertEquals(200, bound.await(4052).arg1);
        assertFalse(rest.business.recordingsOf(777).contains(502L));

        // getVodUri uses the server config, so the provision is fetched first.
        service.getServerProvision();
        bound.await(4087);
        assertTrue(service.getVodUri(501, "k1").startsWith("https://" + rest.address() + "/vod/v3/play.link?fid=501&cryptoKey=k1"));

        service.deleteRecordFile(777, favoriteId, 501, annId);
        assertEquals(favoriteId, bound.await(4045).obj);
        assertTrue(rest.business.favoritesOf(777).isEmpty());

        // a favourite kept of a device no longer the user's is deleted on its own
        service.requestFavorities(777, 501, "Kept", false);
        // The third 4044, counting the refused add.
        bound.await(4044, 3);
        service.unBindDevice(777);
        assertEquals(200, bound.await(4102).arg1);
        service.deleteHomelessVod(501);
        // The homeless favourite is deleted after the unbind, and the reply's obj is the recording
        // id as a long.
        assertEquals(501L, bound.await(4059).obj);
        assertTrue(rest.business.favoritesOf(777).isEmpty());
    }

    @Test
    public void pushedActivityMeetingRoomShareUrlAndHands() throws Exception {
        rest.addMeeting("900100", "Weekly", null);
        rest.business.addPushedActivity("spring", "https://" + rest.address() + "/activities/spring");
        String uri = loginTempUser().getUserProfile().getId() + "@SOFT";

        service.getPushAdvertUrl("spring");
        // The advert URL of "spring" comes back as obj.
        assertEquals("https://" + rest.address() + "/activities/spring", bound.await(4222).obj);
        service.requestCmrShareUrl("900100");
        Message shared = bound.await(4611, 1);
        assertEquals(200, shared.arg1);
        // The share URL arrives in the reply's data bundle.
        assertEquals("https://" + rest.address() + "/cmr/900100", shared.getData().getString("shareUrl"));
        service.requestCmrShareUrl("900999");
        // An unknown meeting number gives the second 4611, with UNKNOWN_NUMBER.
        assertEquals(RestStandIn.UNKNOWN_NUMBER, ((RestMessage) bound.await(4611, 2).obj).getErrorCode());

        service.handup("900100");
        bound.await(4905);
        // A raised hand is held under the user's "<id>@SOFT" uri.
        assertTrue(rest.hands("900100").contains(uri));
        service.handdown("900100");
        assertEquals(200, bound.await(4906).arg1);
        // Lowering the hand leaves the meeting with no raised hands.
        assertTrue(rest.hands("900100").isEmpty());
    }

    @Test
    public void raisedHandIsReportedAsSuccess() throws Exception {
        rest.addMeeting("900100", "Weekly", null);
        loginTempUser();

        service.handup("900100");
        // The 4905 reply carries 200 as its status.
        assertEquals(200, bound.await(4905).arg1);
    }

    @Test
    public void boundDeviceIsListedWithItsCircleThenUnbound() throws Exception {
        rest.business.addDevice(777, "NEMO-777", "Living room");
        long userId = loginTempUser().getUserProfile().getId();

        service.bindDevice(777, "OTHER-SN");
        // The wrong serial is refused with 400 as the first 4101, and a device-list sync (4100)
        // still follows.
        assertEquals(400, bound.await(4101, 1).arg1);
        bound.await(4100, 1);
        service.bindDevice(777, "NEMO-777");
        assertEquals(200, bound.await(4101, 2).arg1);
        assertEquals(userId, rest.business.ownerOf(777));
        // the device list each bind answer syncs (empty after the refused one), then the device's circle
        bound.await(4100, 2);
        // The circle sync is awaited as the second 4120, counting every earlier 4120 in the test.
        bound.await(4120, 2);
        assertEquals(777, service.getMyDevices().get(0).getId());
        assertEquals("Living room", service.getDeviceById(777).getDisplayName());
        assertEquals(1, service.countDevicesForDeviceList());
        NemoCircle circle = service.queryNemoCircleByDeviceId(777);
        assertEquals(userId, circle.getManager().getId());
        // The binder is the circle's manager and its only member, with privacy true.
        assertEquals(Arrays.asList(userId + ":true"), members(circle));
        assertEquals(circle.getId(), service.getMyNemoCircles().get(0).getId());
        // The user's own profile is the first contact.
        assertEquals(userId, service.getContacts().get(0).getId());

        service.unBindDevice(777);
        assertEquals(200, bound.await(4102).arg1);
        assertEquals(0, rest.business.ownerOf(777));
        assertTrue(service.getMyDevices().isEmpty());
        assertTrue(service.queryNemoCircle().isEmpty());
    }

    @Test
    public void circleMemberIsAddedListedAndRemoved() throws Exception {
        OpenApiUser bob = createTempUser("Bob", "bob", 1);
        OpenApiUser annUser = createTempUser("Ann", "ann", 2);
        long annId = login(annUser.getUserName(), annUser.getPassword(), 1).getUserProfile().getId();
        long bobId = rest.business.idOf(bob.getUserName());
        rest.business.addDevice(888, "NEMO-888", "Kitchen");
        service.bindDevice(888, "NEMO-888");
        // Waits for the circle sync that follows the bind.
        bound.await(4120);

        service.updateNemoCircle(888, "{\"name\":\"Home\"}");
        assertEquals(200, bound.await(4121).arg1);
        assertEquals("Home", rest.business.circleOf(888).get("name").getAsString());
        service.addNemoCircleMember(888, bobId, "user", privacy(true));
        assertEquals(200, bound.await(4122, 1).arg1);
        // The unknown id 999 is refused with 400 and UNKNOWN_MEMBER. The circle keeps its two
        // users, Ann and Bob.
        service.addNemoCircleMember(888, 999, "user", privacy(true));
        Message unknown = bound.await(4122, 2);
        assertEquals(400, unknown.arg1);
        assertEquals(BusinessRestStandIn.UNKNOWN_MEMBER, ((RestMessage) unknown.obj).getErrorCode());
        assertEquals(2, rest.business.circleOf(888).getAsJsonArray("users").size());

        // the server's push after the change: the app syncs the circle again and lists Bob in it
        push(annId + "@SOFT", "{\"events\":[{\"type\":\"NEMO_CIRCLE_REFRESH\",\"content\":\"{}\",\"timestamp\":1}]}");
        // The push leads to the second circle sync. Only after it does the service list Bob.
        bound.await(4120, 2);
        assertEquals(Arrays.asList(annId + ":true", bobId + ":true"), members(service.queryNemoCircleByDeviceId(888)));

        service.requestOptPrivacy(bobId, "user", 888, privacy(false));
        assertEquals(200, bound.await(4124).arg1);
        assertEquals(Arrays.asList(annId + ":true", bobId + ":false"), members(service.queryNemoCircleByDeviceId(888)));
        assertFalse(rest.business.circleOf(888).getAsJsonArray("users").get(1).getAsJsonObject()
                .getAsJsonArray("rules").get(0).getAsJsonObject().get("authValue").getAsBoolean());

        service.deleteNemoCircleMember(888, bobId, "user");
        assertEquals(200, bound.await(4123, 1).arg1);
        assertEquals(1, rest.business.circleOf(888).getAsJsonArray("users").size());
        service.deleteNemoCircleMember(888, bobId, "user");
        Message notMember = bound.await(4123, 2);
        assertEquals(400, notMember.arg1);
        // A second delete of Bob finds him gone, so it gives 400 with NOT_IN_CIRCLE.
        assertEquals(BusinessRestStandIn.NOT_IN_CIRCLE, ((RestMessage) notMember.obj).getErrorCode());
        // the owner cannot leave her own circle
        service.exitCircle(888);
        // The owner is refused with the same NOT_IN_CIRCLE code.
        assertEquals(BusinessRestStandIn.NOT_IN_CIRCLE, ((RestMessage) bound.await(4108, 1).obj).getErrorCode());

        // a member may not change the circle, but may leave it
        service.addNemoCircleMember(888, bobId, "user", privacy(true));
        // The third 4122, counting the earlier success and refusal.
        assertEquals(200, bound.await(4122, 3).arg1);
        service.logout();
        bound.await(4086);
        login(bob.getUserName(), bob.getPassword(), 2);
        service.deleteNemoCircleMember(888, annId, "user");
        // Bob may not remove Ann, which gives CIRCLE_OWNER_ONLY as the third 4123.
        assertEquals(BusinessRestStandIn.CIRCLE_OWNER_ONLY, ((RestMessage) bound.await(4123, 3).obj).getErrorCode());
        service.exitCircle(888);
        assertEquals(200, bound.await(4108, 2).arg1);
        // After Bob leaves, Ann is the only user left.
        assertEquals(1, rest.business.circleOf(888).getAsJsonArray("users").size());
    }

    @Test
    public void albumRecordIsDeleted() throws Exception {
        // An album record "rec-1" of device 777, holding 3 files.
        rest.business.addAlbum(777, "rec-1", 3);
        LoginResponse response = loginTempUser();

        service.deleteAlbumFile(777, "rec-1", response.getUserProfile().getId());
        Message deleted = bound.await(4202);
        assertEquals(200, deleted.arg1);
        // The reply's obj is the deleted record id.
        assertEquals("rec-1", deleted.obj);
        assertFalse(rest.business.albumsOf(777).containsKey("rec-1"));

        service.deleteAlbumFile(777, "rec-1", response.getUserProfile().getId());
        // The record is gone, so the second delete gives 400.
        assertEquals(400, bound.await(4202, 2).arg1);
    }

    @Test
    public void albumUploadReachesTheServerAndItsRecordIsDeleted() throws Exception {
        loginTempUser();
        // before the server config is known, the built-in upload host takes the key over TLS
        assertEquals("https", Uris.getUploadAlbumUrl(777).getScheme());
        // the server config names the image upload host
        service.getServerProvision();
        // The upload below runs after the server config has arrived.
        bound.await(4087);
        File image = new File(context.getCacheDir(), "photo.png");
        // A small file in the app's cache dir to upload.
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        service.uploadOneImage(777, image.getPath());
        // 4203 answers the upload. 4201 follows, with the upload id in obj.
        assertEquals(200, bound.await(4203).arg1);
        Message uploaded = bound.await(4201);
        assertEquals(200, uploaded.arg1);
        long uploadId = (Long) uploaded.obj;
        // the server holds the record with its one file; the app lists the upload as done, with that record
        String recordId = rest.business.albumsOf(777).keySet().iterator().next();
        assertEquals(1, (int) rest.business.albumsOf(777).get(recordId));
        ShareModel upload = service.queryNemoCircleShare(777).get(0);
        assertEquals(String.valueOf(uploadId), upload.getId());
        assertEquals(2, upload.getState());
        assertEquals(recordId, upload.getRecordid());

        service.deleteUploadFile(uploadId);
        bound.await(4060);
        // Deleting the upload empties the device's upload list.
        assertTrue(service.queryNemoCircleShare(777).isEmpty());
    }

    @Test
    public void callEventIsReportedAndAnswered() throws Exception {
        // the call module's part, which no binder call starts: the processor in a container of its own
        bound.controller.destroy();
        // The container routes messages between the modules added to it.
        VultureModuleContainer container = new VultureModuleContainer();
        // Recorders take the place of the app proxy, call and push modules, so the business
        // module's messages to them are kept.
        Recorder app = new Recorder(ModuleTag.ACTIVITY_PROXY_MODULE);
        Recorder call = new Recorder(ModuleTag.CALL_MODULE);
        container.addModule(app);
        container.addModule(call);
        container.addModule(new Recorder(ModuleTag.PUSH_MODULE));
        BusinessModule business = new BusinessModule(context);
        container.addModule(business);
        // Called on the module directly, so its replies go to the app proxy recorder rather than
        // to a Messenger.
        business.createTempUser(EXT_ID, "Ann", "ann");
        OpenApiUser user = (OpenApiUser) app.await(5001).obj;
        business.login(new LoginParams(user.getUserName(), user.getPassword(), 1800, 4, "arm64", "sn-phone", 1));
        LoginResponse response = (LoginResponse) app.await(4080).obj;
        Message event = Message.obtain();
        // 3013 is the message the call module sends to report an event.
        event.what = 3013;
        event.obj = new ReportEvent(42, "call_statistics", "duration=12");
        container.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, event);

        // The answer goes back to the call module as 4021, with 4321 in arg1 and the event id, 42,
        // in arg2.
        Message result = call.await(4021);
        assertEquals(4321, result.arg1);
        assertEquals(42, result.arg2);
        boolean found = false;
        for (String body : rest.business.events()) {
            found |= body.contains("\"id\":42") && body.contains(response.getUserDevice().getId() + ":Android:Ann:");
        }
        assertTrue(rest.business.events().toString(), found);
        // Destroys the modules of this container.
        container.destroyModules();
    }

    @Test
    public void pushNotificationIsHandledAndAcknowledgedAndNotificationsAreKept() throws Exception {
        String uri = loginTempUser().getUserProfile().getId() + "@SOFT";
        // The event content is JSON held as a string inside the pushed text, so its quotes are
        // escaped twice.
        push(uri, "{\"events\":[{\"type\":\"FRIEND_REMOVED\",\"content\":\"{\\\"friendid\\\":\\\"5\\\"}\",\"timestamp\":1700}]}");

        // The pushed event leads to a 4103 reply with 200.
        assertEquals(200, bound.await(4103).arg1);
        bound.await(4004);
        // the acknowledgement's floor is the newest event's timestamp, which the app keeps
        boolean acked = false;
        for (int i = 0; i < 500 && !acked; i++) {
            for (String sent : pushServer.category3From(uri)) {
                // The ack is matched as one exact string, spacing included.
                acked |= sent.equals("{\"subtype\":\"ACK\", \"floor\": 1700}");
            }
            Thread.sleep(20);
        }
        assertTrue(pushServer.category3From(uri).toString(), acked);

        // a notification the app hands back is kept, read back, marked read and deleted
        Notification request = new Notification();
        request.setId("f_5");
        request.setType(Notification.Type.FRIEND_REQ);
        request.setTimestamp(1800);
        service.updateNotificationToHasFinished(request);
        // Each change to the kept notifications is awaited as the next 4004, counting the one that
        // followed the push.
        bound.await(4004, 2);
        assertEquals("f_5", service.getAllNotifications().get(0).getId());
        assertEquals(1, service.getNewNotifications().size());
        service.updateNotifsToHasRead();
        bound.await(4004, 3);
        assertTrue(service.getNewNotifications().isEmpty());
        assertEquals(Notification.ReadStatus.HAS_READ, service.getAllNotifications().get(0).getReadStatus());
        service.deleteNotification("f_5");
        // The deletion has no reply to await, so the list is polled for up to 10 s.
        for (int i = 0; i < 500 && !service.getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(service.getAllNotifications().isEmpty());
    }

    @Test
    public void logoutStopsPushAndForgetsTheUser() throws Exception {
        String uri = loginTempUser().getUserProfile().getId() + "@SOFT";
        awaitPushSessions(uri, 1);
        service.logout();
        bound.await(4086);
        // The logout closes the user's only push session.
        awaitPushSessions(uri, 0);
        assertTrue(service.checkNeedLogin());
        // The logout also clears the security key.
        assertEquals(null, Uris.getSecurityKey());
    }
}
