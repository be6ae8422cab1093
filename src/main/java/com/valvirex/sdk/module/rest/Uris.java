/*
 * Builds the URIs for the SDK's REST and push endpoints from static state shared by the whole
 * process: the server address, the security key and the user id. Most builders go through httpUri,
 * which first calls PrivateCloud to split the current address into a host and an optional port, so
 * a setServerAddress call takes effect on the next URI built. getPush, checkConferencePwd and
 * getCallUrlInfo repeat that split themselves and take their scheme from ConnectionDefaults. The
 * key and user id are read as each URI is built, so they must be set before the builders that use
 * them run.
 */
package com.valvirex.sdk.module.rest;

import android.log.L;
import android.text.TextUtils;
import android.utils.ConnectionDefaults;
import android.utils.StringUtils;

import com.valvirex.module.call.data.RemoteUri;
import com.valvirex.sdk.SdkConfig;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class Uris {
    /**
     * Stays 0 until setUserid is called; formatted into the logout and config paths and into the
     * device identity of handup, handdown and endSpeech.
     */
    private static long userId;


    public static void setUserid(long userId) {
        Uris.userId = userId;
    }

    public static String getSecurityKey() {
        return securityKey.get();
    }

    public static void setSecureKey(String securityKey) {
        Uris.securityKey.set(securityKey);
    }

    /**
     * Reassigned from serverAddressHolder on every PrivateCloud call, so writing it directly does
     * not change the next URI; setServerAddress does.
     */
    static public String serverAddress;

    private static String portSeparator = ":";
    /**
     * host and port are scratch values rewritten by every PrivateCloud call and read straight
     * after it by the URI builders.
     */
    private static String host=null;
    private static String port=null;

    /**
     * Splits the current address at its first colon: "srv:8443" gives host "srv" and port "8443",
     * and "srv" gives port null. "srv:" gives an empty port, which the builders treat as absent
     * and replace with the default port. A null address throws NullPointerException at contains.
     */
    public static void PrivateCloud() {
        serverAddress = serverAddressHolder.get();
        if (serverAddress.contains(portSeparator)) {
            int index = serverAddress.indexOf(portSeparator);
            host =  serverAddress.substring(0, index);
            port =  serverAddress.substring(index+1, serverAddress.length());
        } else {
            host =  serverAddress;
            port =  null;
        }
    }

    /**
     * Always uses https. An explicit port must be numeric, or Integer.valueOf throws
     * NumberFormatException; with no port, ConnectionDefaults.getPort() is used. This URI
     * constructor percent-encodes characters that are illegal in the path or query, such as spaces
     * in a display name.
     */
    public static URI httpUri(String path, String query) {
        PrivateCloud();
        if (!TextUtils.isEmpty(port)) {
            try {
                return new URI(
                        "https",
                        null,
                        host,
                        Integer.valueOf(port).intValue(),
                        path,
                        query,
                        null);
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException("cannot create uri", e);
            }
        } else  {
            try {
                return new URI(
                        "https",
                        null,
                        host,
                        ConnectionDefaults.getPort(),
                        path,
                        query,
                        null);
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException("cannot create uri", e);
            }
        }
    }

    /**
     * Get face info uri
     */
    public static URI getFaceInfoUri(String enterpriseId, long faceId) {
        String path = "/api/rest/external/v3/face/userInfo";
        // For example, enterprise e1 and face 42 give enterpriseId=e1&faceUserId=42.
        String query = String.format(Locale.US, "enterpriseId=%s&faceUserId=%s", enterpriseId,faceId);
        return httpUri(path,query);
    }

    public static URI getMultiFaceInfoUri(String enterpriseId) {
        String path = "/api/rest/external/v3/face/batch/userInfo";
        String query = String.format(Locale.US, "enterpriseId=%s", enterpriseId);
        return httpUri(path,query);
    }

    /**
     * Get all sever relative information
     */
    public static URI getServerConfigUri() {
        String path = "/api/rest/v3/en/getServerConfig";
        // securityKey here is the AtomicReference itself; its toString gives String.valueOf of the
        // held value, so an unset key appears as the text null.
        String query = String.format(Locale.US, "securityKey=%s", securityKey);
        return httpUri(path,query);
    }

    /**
     * Targets a fixed log host rather than the configured server, with dataType log and deviceType
     * AndroidASDK. Spaces are stripped from username, and a null username throws
     * NullPointerException. The single-argument URI constructor does not encode, so an illegal
     * character raises URISyntaxException, and the method then falls back to httpUri on the
     * configured server, which encodes it.
     */
    public static URI getDebugLogUpload(String subject, String account, String deviceNumber,
                                        String username, long deviceId, String deviceType) {
        String path = "/api/rest/v3/en/debugLogUpload";
        String query = String.format(Locale.US, "securityKey=%s&" +
                        "subject=%s&dataType=%s&deviceType=%s&userId=%d&account=%s&number=%s&" +
                        "userDisplayName=%s&deviceId=%d&deviceDisplayName=%s",
                securityKey, subject, "log", "AndroidASDK", userId, account, deviceNumber, username.replace(" ", ""), deviceId, deviceType);
        String url ="https://log.vendor.example/api/rest/v3/en/debugLogUpload?"+query;
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return httpUri(path, query);
    }

    /**
     * The push address uses the configured server's host and carries only the security key in its
     * query; a URISyntaxException becomes IllegalArgumentException, as in httpUri.
     */
    public static URI getPush() {
        PrivateCloud();
        String query = String.format(Locale.US, "securityKey=%s", securityKey);
        try {
            // Uses the host part of the server address with its ":port" when one is given, else
            // the socket port from ConnectionDefaults, with the socket scheme.
            return new URI(
                    ConnectionDefaults.getSocketScheme(),
                    null,
                    host,
                    TextUtils.isEmpty(port) ? ConnectionDefaults.getSocketPort() : Integer.valueOf(port).intValue(),
                    "/websocket/message",
                    query,
                    null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI endSpeech(String confNumber) {
        String url = String.format(Locale.US, "/api/rest/v2/page/mute");
        // di is the identity RemoteUri.generateUri builds from the user id and the SOFT type;
        // handup and handdown build the same query.
        String param = String.format(Locale.US, "meetingId=%s&di=%s&securityKey=%s", confNumber,
                RemoteUri.generateUri(String.valueOf(userId), "SOFT"),securityKey);
        // The logged URL is built without the query, and that extra httpUri call runs PrivateCloud
        // again.
        L.i("Uris", "endSpeech url:" + httpUri(url, null).toString());
        return httpUri(url, param);
    }

    public static URI handup(String confNumber) {
        String url = String.format(Locale.US, "/api/rest/v2/page/handup");
        String param = String.format(Locale.US, "meetingId=%s&di=%s&securityKey=%s", confNumber,
                RemoteUri.generateUri(String.valueOf(userId), "SOFT"),securityKey);
        return httpUri(url, param);
    }

    public static URI handdown(String confNumber) {
        String url = String.format(Locale.US, "/api/rest/v2/page/handdown");
        String param = String.format(Locale.US, "meetingId=%s&di=%s&securityKey=%s", confNumber,
                RemoteUri.generateUri(String.valueOf(userId), "SOFT"),securityKey);
        return httpUri(url, param);
    }

    /**
     * Holds the address PrivateCloud reads. It starts from SdkConfig's default and is replaced by
     * setServerAddress.
     */
    static private AtomicReference<String> serverAddressHolder = new AtomicReference<>(SdkConfig.getDefaultServerAddress());

    static private AtomicReference<String> securityKey = new AtomicReference<>(null);

    public static String getServerAddress() {
        return serverAddressHolder.get();
    }

    public static void setServerAddress(String _serverAddress) {
        serverAddressHolder.set(_serverAddress);
    }

    public static URI getCreateMeetingUrl(String nickname) {
        String url = String.format(Locale.US, "/api/rest/v3/en/sdk/conference");
        String param = String.format(Locale.US, "extId=%s", nickname);
        return httpUri(url, param);
    }

    /**
     * externalUserId is added only when non-empty: a, b and c give
     * extId=a&displayName=b&externalUserId=c, while an empty externalUserId gives
     * extId=a&displayName=b.
     */
    public static URI getCreateUserUrl(String nickname, String displayName, String externalUserId) {
        String url = String.format(Locale.US, "/api/rest/v3/en/sdk/user");
        String param = "";
        if (StringUtils.isEmpty(externalUserId)) {
            param = String.format(Locale.US, "extId=%s&displayName=%s", nickname, displayName );
        } else {
            param = String.format(Locale.US, "extId=%s&displayName=%s&externalUserId=%s", nickname, displayName, externalUserId );
        }
        return httpUri(url, param);
    }

    /**
     * check the number whether is a locked number,and a correct password is needed
     */
    public static URI checkConferencePwd() {
        // Repeats httpUri's host and port logic inline, but takes the scheme from
        // ConnectionDefaults.getScheme() instead of a fixed https.
        PrivateCloud();
        String query = String.format(Locale.US, "securityKey=%s", securityKey);
        if (!TextUtils.isEmpty(port)) {
            try {
                return new URI(
                        ConnectionDefaults.getScheme(),
                        null,
                        host,
                        Integer.valueOf(port).intValue(),
                        "/api/rest/v3/en/cloudmeeting/validation",
                        query,
                        null);
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException("cannot create uri", e);
            }
        } else  {
            try {
                return new URI(
                        ConnectionDefaults.getScheme(),
                        null,
                        host,
                        ConnectionDefaults.getPort(),
                        "/api/rest/v3/en/cloudmeeting/validation",
                        query,
                        null);
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException("cannot create uri", e);
            }
        }

    }

    /**
     * Login
     */
    public static URI getLogin() {
        // httpUri runs twice here, once only for the log line, so the address is split twice.
        L.i("getLogin"+httpUri("/api/rest/v3/en/sdk/login", null).toString());
        return httpUri("/api/rest/v3/en/sdk/login", null);
    }

    /**
     * getUserConfig
     */
    public static URI getUserConfig(){
        String query = String.format(Locale.US, "securityKey=%s", securityKey);
        // userId is formatted with %s, so 57 gives /api/rest/v3/en/user/57/config; the logged URI
        // leaves out the query.
        String path = String.format(Locale.US, "/api/rest/v3/en/user/%s/config",userId);
        L.i("getUserConfig:"+httpUri(path,null).toString());
        return httpUri(path,query);
    }

    /**
     * Login out
     */
    public static URI getLoginOut() {
        // With userId 57 the path is /api/rest/v3/en/sdk/57/logout.
        String path = String.format(Locale.US, "/api/rest/v3/en/sdk/%d/logout", userId);
        String query = String.format(Locale.US, "securityKey=%s", securityKey);
        return httpUri(path, query);
    }

    public static URI getCallUrlInfo(String confNumber) {
        // Like checkConferencePwd, this takes its scheme from ConnectionDefaults rather than a
        // fixed https.
        PrivateCloud();
        String query = String.format(Locale.US, "number=%s&areaCode=%s&securityKey=%s", confNumber,null,getSecurityKey());
        if (!TextUtils.isEmpty(port)) {
            try {
                return new URI(
                        ConnectionDefaults.getScheme(),
                        null,
                        host,
                        Integer.valueOf(port).intValue(),
                        "/api/rest/v3/en/sdk/callUrlInfo",
                        query,
                        null);
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException("cannot create uri", e);
            }
        } else  {
            try {
                return new URI(
                        ConnectionDefaults.getScheme(),
                        null,
                        host,
                        ConnectionDefaults.getPort(),
                        "/api/rest/v3/en/sdk/callUrlInfo",
                        query,
                        null);
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException("cannot create uri", e);
            }
        }
    }


    public static URI getCheckRecordingPermission(String confNumber) {
        String path = "/api/rest/v3/en/recording/authorization";
        String query = String.format(Locale.US, "confNumber=%s&securityKey=%s", confNumber, securityKey);
        return httpUri(path, query);
    }

    /**
     *  Check recording storage
     * @param recordingUrl recording url to check
     */
    public static URI getCheckRecordingStorage(String recordingUrl) {
        String path = "/api/rest/v3/en/charge/storage";
        String query = String.format(Locale.US, "recordingUrl=%s&securityKey=%s", recordingUrl, securityKey);
        return httpUri(path, query);
    }

    /**
     * Upload test result of connection
     */
    public static URI commitConnectionTestResult() {
        String url = String.format(Locale.US, "/api/rest/v3/en/networktopology");
        String param = String.format(Locale.US, "securityKey=%s", securityKey);
        return httpUri(url, param);
    }
}
