package com.valvirex.sdk.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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
import com.valvirex.sdk.rest.model.LoginParams;
import com.valvirex.sdk.rest.model.LoginResponse;
import com.valvirex.sdk.rest.model.NemoCircle;
import com.valvirex.sdk.rest.model.Notification;
import com.valvirex.sdk.rest.model.RegisterParams;
import com.valvirex.sdk.rest.model.RestMessage;
import com.valvirex.sdk.rest.model.ShareModel;
import com.valvirex.sdk.rest.model.UserNemoCircle;
import com.valvirex.sdk.service.BoundService;
import com.valvirex.sdk.types.Uris;
import com.valvirex.shared.call.ReportEvent;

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
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            while (System.nanoTime() < end) {
                int seen = 0;
                for (Message m : messages) {
                    if (m.what == what && ++seen == n) {
                        return m;
                    }
                }
                Thread.sleep(20);
            }
            throw new AssertionError(tag + " got no message " + what + " #" + n);
        }

        Message await(int what) throws InterruptedException {
            return await(what, 1);
        }
    }

    private RestStandIn rest;
    private PushStandIn pushServer;
    private ProxySelector systemSelector;
    private Context context;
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
        Message created = bound.await(5001, n);
        assertEquals(200, created.arg1);
        return (OpenApiUser) created.obj;
    }

    private LoginResponse login(String account, String password, int n) throws Exception {
        service.login(new LoginParams(account, password, 1800, 4, "arm64", "sn-phone", 1));
        Message reply = bound.await(4080, n);
        assertEquals(200, reply.arg1);
        return (LoginResponse) reply.obj;
    }

    private LoginResponse loginTempUser() throws Exception {
        OpenApiUser user = createTempUser("Ann", "ann", 1);
        return login(user.getUserName(), user.getPassword(), 1);
    }

    /** The n-th provision (from 1) the call module gave the engine, waiting up to 10 s for it. */
    private static String provision(int n) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            int seen = 0;
            for (String request : ShadowCallSdkJni.requests("setConfig")) {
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
        for (int i = 0; i < 500 && pushServer.push(uri, 3, text) == 0; i++) {
            Thread.sleep(20);
        }
    }

    /** The circle's member users by id, with their privacy. */
    private static List<String> members(NemoCircle circle) {
        List<String> members = new ArrayList<>();
        for (UserNemoCircle member : circle.getUsers()) {
            members.add(member.getUser().getId() + ":" + member.getPrivacy());
        }
        return members;
    }

    private static CommunityRules[] privacy(boolean value) {
        CommunityRules rule = new CommunityRules();
        rule.setAuthName("privacy");
        rule.setAuthValue(value);
        return new CommunityRules[]{rule};
    }

    /** Waits up to 10 s for the user's push sessions to number count. */
    private void awaitPushSessions(String uri, int count) throws InterruptedException {
        for (int i = 0; i < 500 && pushServer.sessionCount(uri) != count; i++) {
            Thread.sleep(20);
        }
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
        awaitPushSessions(userId + "@SOFT", 1);
        String provision = provision(1);
        assertTrue(provision, provision.contains(userId + "@SOFT"));
        assertTrue(provision, provision.contains("\"displayName\":\"Ann\""));
        // the user config (flowControl "true") lands in the debugging preferences
        for (int i = 0; i < 250 && !context.getSharedPreferences(context.getPackageName() + "_debugging_preferences", 0)
                .getBoolean("enable_new_fc", false); i++) {
            Thread.sleep(20);
        }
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
        assertTrue(service.checkNeedLogin());
    }

    @Test
    public void callUrlLookupAndMeetingPassword() throws Exception {
        rest.addMeeting("900100", "Weekly", "4321");
        loginTempUser();

        service.getCallUrlInfo("900100", "Ann");
        Message info = bound.await(4600);
        assertEquals(200, info.arg1);
        assertEquals("900100@CONFERENCE", ((CallUrlInfoRestData) info.obj).getCallUrl());
        assertTrue(((CallUrlInfoRestData) info.obj).isEnablePwd());

        service.checkConferencePwd("900100", "0000");
        assertEquals(402, bound.await(4601, 1).arg1);
        service.checkConferencePwd("900100", "4321");
        assertEquals(200, bound.await(4601, 2).arg1);
    }

    @Test
    public void createMeeting() throws Exception {
        service.createConf(EXT_ID, new CreateMeetingParam(0, 3600000, "Planning", 5, true));
        Message created = bound.await(5000);
        assertEquals(200, created.arg1);
        OpenApiConf conf = (OpenApiConf) created.obj;
        assertNotNull(conf.getMeetingNumber());
        assertEquals(4, conf.getPassword().length());
    }

    @Test
    public void serverConfigIsAppliedToProvisionAndPush() throws Exception {
        LoginResponse response = loginTempUser();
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
        Message refused = bound.await(4083, 1);
        assertEquals(400, refused.arg1);
        service.changePassword("pw-1", "pw-2");
        assertEquals(200, bound.await(4083, 2).arg1);
        service.logout();
        bound.await(4086);
        login(phone, "pw-2", 2);
    }

    @Test
    public void friendRequestReachesTheOtherUser() throws Exception {
        OpenApiUser bob = createTempUser("Bob", "bob", 1);
        OpenApiUser annUser = createTempUser("Ann", "ann", 2);
        LoginResponse ann = login(annUser.getUserName(), annUser.getPassword(), 1);

        long bobId = rest.business.idOf(bob.getUserName());
        service.addFriend(bobId, "hello", new long[0], null);
        assertEquals(200, bound.await(4065).arg1);
        List<JsonObject> requests = rest.business.friendRequestsTo(bobId);
        assertEquals(1, requests.size());
        assertEquals("hello", requests.get(0).get("message").getAsString());
        assertEquals(ann.getUserProfile().getId(), requests.get(0).get("from").getAsLong());
    }

    @Test
    public void boundDeviceIsListedWithItsCircleThenUnbound() throws Exception {
        rest.business.addDevice(777, "NEMO-777", "Living room");
        long userId = loginTempUser().getUserProfile().getId();

        service.bindDevice(777, "OTHER-SN");
        assertEquals(400, bound.await(4101, 1).arg1);
        bound.await(4100, 1);
        service.bindDevice(777, "NEMO-777");
        assertEquals(200, bound.await(4101, 2).arg1);
        assertEquals(userId, rest.business.ownerOf(777));
        // the device list each bind answer syncs (empty after the refused one), then the device's circle
        bound.await(4100, 2);
        bound.await(4120, 2);
        assertEquals(777, service.getMyDevices().get(0).getId());
        assertEquals("Living room", service.getDeviceById(777).getDisplayName());
        assertEquals(1, service.countDevicesForDeviceList());
        NemoCircle circle = service.queryNemoCircleByDeviceId(777);
        assertEquals(userId, circle.getManager().getId());
        assertEquals(Arrays.asList(userId + ":true"), members(circle));
        assertEquals(circle.getId(), service.getMyNemoCircles().get(0).getId());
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
        bound.await(4120);

        service.updateNemoCircle(888, "{\"name\":\"Home\"}");
        assertEquals(200, bound.await(4121).arg1);
        assertEquals("Home", rest.business.circleOf(888).get("name").getAsString());
        service.addNemoCircleMember(888, bobId, "user", privacy(true));
        assertEquals(200, bound.await(4122, 1).arg1);
        service.addNemoCircleMember(888, 999, "user", privacy(true));
        Message unknown = bound.await(4122, 2);
        assertEquals(400, unknown.arg1);
        assertEquals(BusinessRestStandIn.UNKNOWN_MEMBER, ((RestMessage) unknown.obj).getErrorCode());
        assertEquals(2, rest.business.circleOf(888).getAsJsonArray("users").size());

        // the server's push after the change: the app syncs the circle again and lists Bob in it
        push(annId + "@SOFT", "{\"events\":[{\"type\":\"NEMO_CIRCLE_REFRESH\",\"content\":\"{}\",\"timestamp\":1}]}");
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
        assertEquals(BusinessRestStandIn.NOT_IN_CIRCLE, ((RestMessage) notMember.obj).getErrorCode());
        // the owner cannot leave her own circle
        service.exitCircle(888);
        assertEquals(BusinessRestStandIn.NOT_IN_CIRCLE, ((RestMessage) bound.await(4108, 1).obj).getErrorCode());

        // a member may not change the circle, but may leave it
        service.addNemoCircleMember(888, bobId, "user", privacy(true));
        assertEquals(200, bound.await(4122, 3).arg1);
        service.logout();
        bound.await(4086);
        login(bob.getUserName(), bob.getPassword(), 2);
        service.deleteNemoCircleMember(888, annId, "user");
        assertEquals(BusinessRestStandIn.CIRCLE_OWNER_ONLY, ((RestMessage) bound.await(4123, 3).obj).getErrorCode());
        service.exitCircle(888);
        assertEquals(200, bound.await(4108, 2).arg1);
        assertEquals(1, rest.business.circleOf(888).getAsJsonArray("users").size());
    }

    @Test
    public void albumRecordIsDeleted() throws Exception {
        rest.business.addAlbum(777, "rec-1", 3);
        LoginResponse response = loginTempUser();

        service.deleteAlbumFile(777, "rec-1", response.getUserProfile().getId());
        Message deleted = bound.await(4202);
        assertEquals(200, deleted.arg1);
        assertEquals("rec-1", deleted.obj);
        assertFalse(rest.business.albumsOf(777).containsKey("rec-1"));

        service.deleteAlbumFile(777, "rec-1", response.getUserProfile().getId());
        assertEquals(400, bound.await(4202, 2).arg1);
    }

    @Test
    public void albumUploadReachesTheServerAndItsRecordIsDeleted() throws Exception {
        loginTempUser();
        // the server config names the image upload host
        service.getServerProvision();
        bound.await(4087);
        File image = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        service.uploadOneImage(777, image.getPath());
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
        assertTrue(service.queryNemoCircleShare(777).isEmpty());
    }

    @Test
    public void callEventIsReportedAndAnswered() throws Exception {
        // the call module's part, which no binder call starts: the processor in a container of its own
        bound.controller.destroy();
        VultureModuleContainer container = new VultureModuleContainer();
        Recorder app = new Recorder(ModuleTag.ACTIVITY_PROXY_MODULE);
        Recorder call = new Recorder(ModuleTag.CALL_MODULE);
        container.addModule(app);
        container.addModule(call);
        container.addModule(new Recorder(ModuleTag.PUSH_MODULE));
        BusinessModule business = new BusinessModule(context);
        container.addModule(business);
        business.createTempUser(EXT_ID, "Ann", "ann");
        OpenApiUser user = (OpenApiUser) app.await(5001).obj;
        business.login(new LoginParams(user.getUserName(), user.getPassword(), 1800, 4, "arm64", "sn-phone", 1));
        LoginResponse response = (LoginResponse) app.await(4080).obj;
        Message event = Message.obtain();
        event.what = 3013;
        event.obj = new ReportEvent(42, "call_statistics", "duration=12");
        container.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, event);

        Message result = call.await(4021);
        assertEquals(4321, result.arg1);
        assertEquals(42, result.arg2);
        boolean found = false;
        for (String body : rest.business.events()) {
            found |= body.contains("\"id\":42") && body.contains(response.getUserDevice().getId() + ":Android:Ann:");
        }
        assertTrue(rest.business.events().toString(), found);
        container.destroyModules();
    }

    @Test
    public void pushNotificationIsHandledAndAcknowledgedAndNotificationsAreKept() throws Exception {
        String uri = loginTempUser().getUserProfile().getId() + "@SOFT";
        push(uri, "{\"events\":[{\"type\":\"FRIEND_REMOVED\",\"content\":\"{\\\"friendid\\\":\\\"5\\\"}\",\"timestamp\":1700}]}");

        assertEquals(200, bound.await(4103).arg1);
        bound.await(4004);
        // the acknowledgement's floor is the newest event's timestamp, which the app keeps
        boolean acked = false;
        for (int i = 0; i < 500 && !acked; i++) {
            for (String sent : pushServer.category3From(uri)) {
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
        bound.await(4004, 2);
        assertEquals("f_5", service.getAllNotifications().get(0).getId());
        assertEquals(1, service.getNewNotifications().size());
        service.updateNotifsToHasRead();
        bound.await(4004, 3);
        assertTrue(service.getNewNotifications().isEmpty());
        assertEquals(Notification.ReadStatus.HAS_READ, service.getAllNotifications().get(0).getReadStatus());
        service.deleteNotification("f_5");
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
        awaitPushSessions(uri, 0);
        assertTrue(service.checkNeedLogin());
        assertEquals(null, Uris.getSecurityKey());
    }
}
