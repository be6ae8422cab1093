/*
 * Checks RestService against a RestStandIn server running in the same process under Robolectric.
 * setUp gives every test a fresh server seeded with one enterprise and one meeting that has a
 * password. It then points the private-cloud address at that server and sets the default AppID
 * header. Most tests create a user and log in through the login helper, which puts the returned
 * security key and user id into Uris so that later calls carry them. Server refusals surface as
 * HttpFailException, and errorCode turns them into the server's code so tests can compare it with
 * RestStandIn's constants.
 */
package com.valvirex.sdk.module.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.http.request.BaseRequest;
import android.utils.PrivateCloudUtils;

import com.valvirex.sdk.SdkConfig;
import com.valvirex.sdk.model.FaceInfo;
import com.valvirex.sdk.module.rest.model.CallUrlInfoResponse;
import com.valvirex.sdk.module.rest.model.CreateUserResponse;
import com.valvirex.sdk.module.rest.model.LoginParams;
import com.valvirex.sdk.module.rest.model.LoginResponse;
import com.valvirex.sdk.module.rest.model.RecordUrlInfoResponse;
import com.valvirex.sdk.module.rest.model.ServerConfig;

import io.reactivex.Observable;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class RestServiceTest {
    /**
     * A new server per test, so enterprises, meetings, faces and issued keys from one test never
     * reach the next.
     */
    private RestStandIn server;
    /**
     * The address, key and user id set in setUp and login go through static calls, not through
     * this object.
     */
    private final RestService rest = new RestService();

    @Before
    public void setUp() throws Exception {
        server = new RestStandIn();
        // Every createUser and addFace here uses "ent-1".
        server.addEnterprise("ent-1");
        // Meeting 9100 has password 1234, which the call-url, password, hand and recording tests
        // rely on.
        server.addMeeting("9100", "Weekly", "1234");
        // what NemoSDK.init does for a private cloud
        PrivateCloudUtils.init(RuntimeEnvironment.getApplication());
        // Routes the requests to the in-process server, as the matrix application server check in
        // serverAndUserConfigFollowTheLogin confirms.
        PrivateCloudUtils.setPrivateCloudAddress(server.address());
        Uris.setServerAddress(SdkConfig.getDefaultServerAddress());
        BaseRequest.addDefaultHeader("AppID", "com.example.host_ab12");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Creates the user in ent-1, or gets the same user back for an external id already used, and
     * logs it in as a soft device. Calling it again with another id switches the current user,
     * because the key and id in Uris are overwritten.
     */
    private LoginResponse login(String externalId) {
        CreateUserResponse user = rest.createUser("ent-1", "Ann", externalId).blockingFirst();
        LoginResponse response = rest.login(new LoginParams(user.getUserName(), user.getPassword(),
                1800, 4, "arm", "sn-1", LoginParams.SOFT_DEVICE)).blockingFirst();
        // what NemoSDK.saveLoginResponse does
        Uris.setSecureKey(response.getSecurityKey());
        Uris.setUserid(response.getUserProfile().getId());
        return response;
    }

    /**
     * Blocks on the call and returns the errorCode of the HttpFailException it throws. Any other
     * exception propagates unchanged, and a call that succeeds fails the test.
     */
    private static int errorCode(Observable<?> call) {
        try {
            call.blockingFirst();
        } catch (HttpFailException e) {
            return e.msg.errorCode;
        }
        fail("no error");
        // Never reached, since fail throws.
        return 0;
    }

    @Test
    public void createdUserLogsInAndGetsAnIssuedKey() {
        CreateUserResponse user = rest.createUser("ent-1", "Ann", "ext-7").blockingFirst();
        // A second createUser with the same enterprise and external id returns the same user name,
        // so users are keyed by external id.
        assertEquals(user.getUserName(), rest.createUser("ent-1", "Ann", "ext-7").blockingFirst().getUserName());
        LoginResponse response = login("ext-7");
        assertTrue(server.isIssuedKey(response.getSecurityKey()));
        // The created user's name comes back as the profile's cell phone, and the login counts as
        // anonymous.
        assertEquals(user.getUserName(), response.getUserProfile().getCellPhone());
        assertTrue(response.isAnnonymous());
    }

    @Test
    public void unknownEnterpriseReachesCallerAsErrorCode() {
        // ent-2 was never added, so the server's refusal must reach the caller as
        // UNKNOWN_ENTERPRISE.
        assertEquals(RestStandIn.UNKNOWN_ENTERPRISE, errorCode(rest.createUser("ent-2", "Ann", "ext-7")));
    }

    @Test
    public void serverAndUserConfigFollowTheLogin() {
        login("ext-1");
        ServerConfig config = rest.getServerConfig().blockingFirst();
        assertEquals(server.address(), config.getMatrixApplicationServer());
        // Face detection is "false" while the enterprise has no face.
        assertEquals("false", rest.getUserConfig().blockingFirst().getEnableFaceDetect());
        server.addFace("ent-1", 5, "Bo", "CTO");
        // The second fetch sees the face added after the first, so the value is not held from the
        // earlier call.
        assertEquals("true", rest.getUserConfig().blockingFirst().getEnableFaceDetect());
    }

    @Test
    public void connectionTestComparesTheServedTextAndCommits() {
        login("ext-1");
        // The first connection test in the served config supplies the address, the timeout and the
        // expected text.
        ServerConfig.ConnectionTest test = rest.getServerConfig().blockingFirst().getConnectionTest().get(0);
        String expected = test.getTest().getResult();
        // An empty result means the text matched, and it matches even when upper-cased, so the
        // comparison ignores case. A different text gives "UNPARSABLE_RESPONSE".
        assertEquals("", rest.connectionTest(test.getAddr(), test.getTimeout(), expected.toUpperCase(), 0).blockingFirst());
        assertEquals("UNPARSABLE_RESPONSE", rest.connectionTest(test.getAddr(), test.getTimeout(), "other", 0).blockingFirst());
        // Each commit for the same address returns the server's running count: "1", then "2".
        assertEquals("1", rest.commitConnectionTestResult(3, test.getAddr(), "OK", "").blockingFirst());
        assertEquals("2", rest.commitConnectionTestResult(3, test.getAddr(), "OK", "").blockingFirst());
    }

    @Test
    public void connectionTestToAClosedPortIsUnreachable() throws Exception {
        // Started only to get a free address; once closed, that port refuses connections.
        RestStandIn closed = new RestStandIn();
        String addr = "https://" + closed.address() + "/nettest";
        closed.close();
        assertEquals("UNREACHABLE", rest.connectionTest(addr, 2000, "x", 0).blockingFirst());
    }

    @Test
    public void callUrlInfoDescribesTheMeeting() {
        login("ext-1");
        CallUrlInfoResponse info = rest.getCallUrlInfo("9100").blockingFirst();
        // A meeting number resolves to "<number>@CONFERENCE" with the conference type. isEnablePwd
        // is true because 9100 was added with a password, and an unknown number fails with
        // UNKNOWN_NUMBER.
        assertEquals("9100@CONFERENCE", info.getCallUrl());
        assertEquals(CallUrlInfoResponse.CALL_URL_INFO_TYPE_CONFERENCE, info.getNumberType());
        assertTrue(info.isEnablePwd());
        assertEquals(RestStandIn.UNKNOWN_NUMBER, errorCode(rest.getCallUrlInfo("9999")));
    }

    @Test
    public void meetingPasswordIsChecked() {
        login("ext-1");
        // A right password yields 0. A wrong one is an HTTP failure, not a non-zero result.
        assertEquals(Integer.valueOf(0), rest.checkCloudMeetingPwd("9100", "1234").blockingFirst());
        assertEquals(RestStandIn.WRONG_MEETING_PASSWORD, errorCode(rest.checkCloudMeetingPwd("9100", "4321")));
    }

    @Test
    public void logoutGivesTheKeyBack() {
        LoginResponse response = login("ext-1");
        assertEquals(Integer.valueOf(0), rest.logout().blockingFirst());
        // The server no longer treats the key as issued, yet Uris still holds it, so the next
        // signed call fails with BAD_SECURITY_KEY.
        assertFalse(server.isIssuedKey(response.getSecurityKey()));
        assertEquals(RestStandIn.BAD_SECURITY_KEY, errorCode(rest.getServerConfig()));
    }

    @Test
    public void handsGoUpAndDownPerDevice() {
        login("ext-1");
        // Each result is the meeting's count of raised hands. Trace: ext-1 raises for 1, ext-2
        // raises for 2, ext-2 lowers back to 1, and ext-1, logged in again, ends speech with
        // result 0.
        assertEquals(Integer.valueOf(1), rest.handup("9100").blockingFirst());
        login("ext-2");
        assertEquals(Integer.valueOf(2), rest.handup("9100").blockingFirst());
        assertEquals(Integer.valueOf(1), rest.handDown("9100").blockingFirst());
        login("ext-1");
        assertEquals(Integer.valueOf(0), rest.endSpeech("9100").blockingFirst());
    }

    @Test
    public void recordingIsAuthorizedThenItsStorageChecked() {
        login("ext-1");
        // A grant for a known meeting carries the recording URL that checkRecordingStorage then
        // accepts.
        RecordUrlInfoResponse grant = rest.checkRecordingPermission("9100").blockingFirst();
        assertTrue(grant.isAuthorize());
        rest.checkRecordingStorage(grant.getRecordingUrl()).blockingFirst();
        // An unknown number is not an error, only authorize false.
        assertFalse(rest.checkRecordingPermission("9999").blockingFirst().isAuthorize());
        // The granted URL with "0" appended was never granted and fails with NO_RECORDING_GRANT.
        assertEquals(RestStandIn.NO_RECORDING_GRANT, errorCode(rest.checkRecordingStorage(grant.getRecordingUrl() + "0")));
    }

    @Test
    public void faceInfoSingleAndBatch() {
        // No login in this test: face lookups need only the enterprise id and face id.
        server.addFace("ent-1", 5, "Bo", "CTO");
        server.addFace("ent-1", 6, "Cy", "CFO");
        FaceInfo face = rest.getFaceInfo("ent-1", 6).blockingFirst();
        assertEquals("Cy", face.getName());
        assertEquals("CFO", face.getPosition());
        // Ids 5, 7 and 6 give two faces: unknown 7 is left out, and the rest keep the requested
        // order, 5 then 6.
        List<FaceInfo> faces = rest.getMultiFaceInfo("ent-1", new long[]{5, 7, 6}).blockingFirst();
        assertEquals(2, faces.size());
        assertEquals(5, faces.get(0).getFaceId());
        assertEquals("CFO", faces.get(1).getPosition());
    }
}
