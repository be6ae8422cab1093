/*
 * Builds java.net.URI objects for the SDK's REST, push, log, media and web-page endpoints by
 * filling path and query templates with String.format. Every builder reads shared static state:
 * the server host, the security key, the current user id and an optional ServerConfigResponse, so
 * the static setters must run before the builders. Most REST builders fill a path template and a
 * securityKey query, then hand both to httpUri, which adds the configured scheme, host and port.
 * Many static builders first try a base URL from the server config when one is set. If the config
 * is absent, or its URL fails to parse, they fall back to the default host or a built-in web
 * address.
 */
package com.valvirex.sdk.types;

import android.text.TextUtils;
import android.utils.BaseUtils;

import com.valvirex.sdk.NemoSDK;
import com.valvirex.sdk.rest.model.ServerConfigResponse;
import com.valvirex.sdk.utils.CommonDef;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.call.RemoteUri;
import com.valvirex.shared.call.UriPrivilege;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * HTTP请求URI的定义。
 */
public class Uris {


    /**
     * Public version segment spliced into both REST path prefixes and the vod prefix, so changing
     * it moves all of them together; the getTmpKey path spells out the same segment literally and
     * is not built from this constant.
     */
    public static final String REST_VERSION = "v3/";


    /**
     * Evaluates to "/api/rest/"; the char literals become text because each concatenation already
     * has a String operand.
     */
    private static final String PATH_REST_API = '/' + "api" + '/' + "rest"
            + '/';
    /**
     * With the constants above this is "/api/rest/v3/en/sdk/", the base for the conference, user
     * and call URL info paths.
     */
    private static final String PATH_PREFIX_WITH_SDK = PATH_REST_API + REST_VERSION + "en/sdk/";
    /**
     * Evaluates to "/api/rest/v3/en/"; most PATH_ templates append a relative path with %d or %s
     * slots to it, so PATH_LOGOUT formatted with user id 42 gives "/api/rest/v3/en/42/logout".
     */
    private static final String PATH_PREFIX = PATH_REST_API + REST_VERSION + "en/";
    /**
     * Evaluates to "/vod/v3/", outside the REST API tree; only PATH_VOD builds on it.
     */
    private static final String PATH_VOD_PREFIX = '/' + "vod" + '/' + REST_VERSION;


    private static final String PLATFORM = "platform=android";

    /**
     * 使用的网页入口地址
     */
    private final static String WEB_ENTRANCE = "www.web-entrance.example";
    /**
     * 创建会议
     */
    private static final String PATH_OPEN_API_CREATE_CONF = PATH_PREFIX_WITH_SDK
            + "conference";

    /**
     * Neither this template nor the create-conference one has a placeholder, so formatting them
     * with no arguments returns them unchanged.
     */
    private static final String PATH_OPEN_API_CREATE_USER = PATH_PREFIX_WITH_SDK
            + "user";

    /**
     * 添加页面举手
     */
    private static final String PATH_MEETING_HANDUP = "/api/rest/v1/page/handup";

    /**
     * 页面放下手
     */
    private static final String PATH_MEETING_HANDDOWN = "/api/rest/v1/page/mute";

    /**
     * 推送消息的path
     */
    private static final String PATH_PUSH = "/en/websocket/message";
    /**
     * 登录的path
     */
    private static final String PATH_LOGIN = PATH_PREFIX + "login";

    /**
     * 登出
     */
    private static final String PATH_LOGOUT = PATH_PREFIX + "%d/logout";

    /**
     * 联系人列表
     */
    private static final String PATH_CONTACT_LIST = PATH_PREFIX
            + "users/%d/buddyList";

    /**
     * Nemo请求列表
     */
    private static final String PATH_NEMO_LIST = PATH_PREFIX + "nemoreq/%d";

    /**
     * 设备列表
     */
    private static final String PATH_DEVICE_LIST = PATH_PREFIX
            + "user/%d/nemos";

    /**
     * Cloud Meeting
     * Room列表
     */
    private static final String PATH_CMR_LIST = PATH_PREFIX
            + "user/%d/cloudMeetingRooms";

    /**
     * friend请求列表
     */
    private static final String PATH_FRIEND_REQ_LIST = PATH_PREFIX
            + "users/%d/friendreq";

    /**
     * 登录用户信息
     */
    private static final String PATH_MYSELF = PATH_PREFIX + "myself";

    /**
     * 查询被叫的地址
     */
    private static final String PATH_CALLURL_INFO = PATH_PREFIX_WITH_SDK + "callUrlInfo";

    /**
     * 校验会议密码
     */
    private static final String PATH_CHECK_CONFERENCE_PWD = PATH_PREFIX + "cloudmeeting/validation";

    /**
     * 批量插入相册的path
     */
    private static final String PATH_UPLOAD_ALBUM = PATH_PREFIX
            + "album/%d/items";


    /**
     * 获取相册上传记录
     */
    private static final String PATH_ALBUM_LIST = PATH_PREFIX
            + "album/records/%d";

    /**
     * 删除相册中指定文件
     */
    private static final String PATH_ALBUM_DELETE = PATH_PREFIX
            + "album/%d/%s";


    /**
     * URL
     * ID获取
     */
    private static final String PATH_ADVERT_URLID = PATH_PREFIX
            + "pushedactivity/%s";

    /**
     * 点播空间容量查询
     */
    private static final String PATH_VOD_STORAGE_SPACE = PATH_PREFIX
            + "user_vod_duration";

    /**
     * 点播服务器址址
     */
    private static final String PATH_VOD_SERVER_ADDR = PATH_PREFIX
            + "vodfileserver";


    /**
     * 终端event上传接口
     */
    private static final String PATH_EVENT = PATH_PREFIX
            + "eventReport";

    /**
     * 终端crash信息上传接口
     */
    private static final String PATH_CRASH = PATH_PREFIX
            + "crashLogUpload";
    /**
     * 日志上传接口
     * */
    private static final String PATH_UPLOAD_LOG = PATH_PREFIX
            + "debugLogUpload";
    /**
     * 验证查询
     */
    private static final String PATH_VERIFICATION_CODE = PATH_PREFIX
            + "verificationCode";

    /**
     * 注册用户
     */
    private static final String PATH_REGISTER = PATH_PREFIX
            + "register";

    /**
     * 查询用户
     */
    private static final String PATH_QUERY_USER_URL = PATH_PREFIX
            + "users/query";

    /**
     * Invite friend
     */
    private static final String PATH_INVITE_FRIEND = PATH_PREFIX
            + "friendInvite/%d";

    /***
     * Add friend
     */
    private static final String PATH_ADD_FRIEND = PATH_PREFIX
            + "friendreq/%d/contacts/%d";

    /**
     * remove friend
     */
    private static final String PATH_REMOVE_FRIEND = PATH_PREFIX
            + "friend/%d/contacts/%d";
    /**
     * agree friend
     */
    private static final String PATH_AGREE_FRIEND_REQ = PATH_PREFIX
            + "friend/%d/contacts/%s";

    /**
     * agree invite
     */
    private static final String PATH_AGREE_INVITE_REQ = PATH_PREFIX
            + "friend/%d/contacts/%s";
    /**
     * Password
     */
    private static final String PATH_PASSWORD = PATH_PREFIX
            + "password/";
    /**
     * UserProfile
     */
    private static final String PATH_USERPROFILE = PATH_PREFIX
            + "userprofile/";
    /**
     * UserConfig
     */
    private static final String PATH_USERCONFIG = PATH_PREFIX
            + "user/%d/config";

    /**
     * ProfilePicture
     */
    private static final String PATH_PROFILE_PICTURE = PATH_PREFIX
            + "profilePicture/%d";

    /**
     * 上传Nemo头像
     */
    private static final String PATH_UPLOAD_NEMO_AVATAR = PATH_PREFIX
            + "nemo/%d/avatar";


    /**
     * 绑定设备
     */
    private static final String PATH_BIND_DEVICE_BY_CODE = PATH_PREFIX
            + "users/%d/bindDeviceByCode";

    /**
     * 添加或绑定设备
     */
    private static final String PATH_ADD_OR_BIND_NEMO_BY_CODE = PATH_PREFIX
            + "users/%d/addOrBindNemoByCode";

    /**
     * 绑定NEMO
     */
    private static final String PATH_BIND_DEVICE = PATH_PREFIX
            + "users/%d/bindDevice";

    /**
     * 解绑NEMO
     */
    private static final String PATH_UNBIND_DEVICE = PATH_PREFIX
            + "users/%d/unbindDevice";

    /**
     * 退出圈子
     */
    private static final String PATH_EXIT_CIRCLE = PATH_PREFIX
            + "circleofnemo/%d/member/%d";

    /**
     * vod
     */
    private static final String PATH_VOD = PATH_VOD_PREFIX
            + "play.link";
    /**
     * vod tubmail
     */
    private static final String PATH_VOD_THRB = PATH_PREFIX
            + "thumbnail";

    /**
     * nemo circle
     */
    private static final String PATH_NEMO_GROUP = PATH_PREFIX
            + "circleofnemo/%d";


    /**
     * Favorities list
     */
    private static final String PATH_FAVORITIES = PATH_PREFIX
            + "favorites/%d";

    /**
     * Favorities list
     */
    private static final String PATH_HOMELESS_VOD = PATH_PREFIX
            + "unboundnemo/favorites";


    /**
     * promotion list
     */
    private static final String PATH_PROMOTION = PATH_PREFIX
            + "systemtouser";

    /**
     * Operation Activity list
     */
    private static final String PATH_OPERATION_ACTIVITY = PATH_PREFIX
            + "operation_activity";

    /***
     * Change Nemo Circle list
     */
    private static final String PATH_CHANGE_NEMO_CIRCLE = PATH_PREFIX + "circleofnemo/%d/member/%d";

    /**
     * KeyEvent
     */
    private static final String PATH_KEY_EVENTS = PATH_PREFIX
            + "record_list";

    /***
     * notice time
     */
    private static final String PATH_NOTIFY_TIME = PATH_PREFIX
            + "latest_notification_timestamp/%d";


    /**
     * push notification token upload
     */
    private static final String PATH_PUSH_NOTIFICATION_URL = PATH_PREFIX
            + "device/%d/token_upload";
    /**
     * 生成点播公开链接
     */
    private static final String PATH_GEN_VOD_PUBLIC_URL = PATH_PREFIX
            + "vod_generate_public_link/%d/%d";
    /**
     * path for get public vod link
     */
    private static final String PATH_VOD_PUB = "/vodpub";
    /**
     * update Nemo Name
     */
    private static final String PATH_UPDATE_NEMO_NAME = PATH_PREFIX
            + "nemo/%d/displayName";

    /***
     *remove the metadata
     */
    private final static String PATH_REMOVE_METADATA = PATH_PREFIX
            + "remove_metadata/%d/%d";

    /***
     *update the user device config
     */
    private final static String PATH_UPDATE_USER_DEVICE_CONFIG = PATH_PREFIX
            + "nemo/%d/config";

    /***
     * Get the server config
     */
    private final static String PATH_SERVER_CONFIG = PATH_PREFIX
            + "getServerConfig";

    /**
     * Query nemo by nemo number
     */
    private static final String PATH_QUERY_NEMO_URL = PATH_PREFIX
            + "nemo_number/%s";

    /**
     * ADD nemo by nemo number
     */
    private static final String PATH_ADD_NEMO_URL = PATH_PREFIX
            + "nemoreq/%s/nemo_number/%s";

    /***
     * Agree add nemo
     */
    private static final String PATH_AGREE_ADD_NEMO_REQ_URL = PATH_PREFIX
            + "nemo/%s/nemo_number/%s";

    /**
     * Get virtual nemos
     */
    private static final String PATH_GETVIRTUAL_NEMOS_URL = PATH_PREFIX
            + "vnemolist/%s";


    /***
     * Get the user auth
     */
    private static final String PATH_OPT_MEMEBER_AUTH = PATH_PREFIX
            + "authority/%d/memberType/%s/memberId/%d";

    /**
     * Cloud Meeting Room share Url
     */
    private static final String PATH_CMR_SHARE = PATH_PREFIX
            + "cloudMeetingRooms/%s/shareUrl";

    /**
     * 所有链接都需要的securityKey
     */
    private static final String QUERY_SECURITY = "securityKey=%s";

    /**
     * Open API query holding only the external id; it has no securityKey parameter, so the URI
     * from getCreateConfUrl carries no key.
     */
    private static final String QUERY_OPEN_API_EXT_ID = "extId=%s";

    /**
     * Adds the display name after the external id; formatted with ("u1", "d1") it gives
     * "extId=u1&displayName=d1".
     */
    private static final String QUERY_OPEN_API_CREATE_USER = QUERY_OPEN_API_EXT_ID + "&displayName=%s";

    /**
     * Extends the two-slot template with a third slot, so it needs three arguments in the order
     * external id, display name, external user id.
     */
    private static final String QUERY_OPEN_API_CREATE_USER_EXTERNAL_USERID = QUERY_OPEN_API_CREATE_USER + "&externalUserId=%s";


    /**
     * Carries its own securityKey slot instead of appending QUERY_SECURITY, so callers pass the
     * key as the third argument after the conference number and the di value; both hand builders
     * share it.
     */
    private static final String QUERY_HANDUP = "cloudConfNo=%s&di=%s&securityKey=%s";

    /**
     * 查询Nemo的参数
     */
    private static final String PATH_QUERY_NUMBER = "number=%s&areaCode=%s&"
            + QUERY_SECURITY;

    /**
     * 查询用户
     */
    private static final String PATH_QUERY_USER_ARGS = "phone=%s&"
            + QUERY_SECURITY;

    /**
     * 联系人请求列表
     */
    private static final String QUERY_CONTACTS_REQUESTED = "state=requested&"
            + QUERY_SECURITY;

    /**
     * Bind Device
     */
    private static final String QUERY_BIND_DEVICE = "deviceId=%s&deviceSn=%s&"
            + QUERY_SECURITY;

    /**
     * UnBind device
     */
    private static final String QUERY_UNBIND_DEVICE = "deviceSn=%s&"
            + QUERY_SECURITY;

    /**
     * agree friend
     */
    private static final String QUERY_AGREE_FRIEND_REQ = "accept=yes&"
            + QUERY_SECURITY;

    /**
     * agree invite
     */
    private static final String QUERY_AGREE_INVITE_REQ = "methodBy=invitation&"
            + QUERY_SECURITY;

    /**
     * 联系人列表
     */
    private static final String QUERY_CONTACTS_FRIEND = "state=friend&"
            + QUERY_SECURITY;

    /**
     * 设备列表
     */
    private static final String QUERY_SECURITY_PRIVILEGE = "privilege=%d&"
            + QUERY_SECURITY;

    /**
     * 验证验证码
     */
    private static final String QUERY_VERIFY_VERI_CODE = "phone=%s&verificationCode=%s&"
            + QUERY_SECURITY;
    /**
     * 注册获取验证码
     */
    private static final String QUERY_VERIFY_CODE_FOR_REGISTER = "action=register&channel=%s&"
            + QUERY_SECURITY;
    /**
     * 重置密码获取验证码
     */
    private static final String QUERY_VERIFY_CODE_FOR_RESET_PWD = "action=resetpwd&channel=%s&"
            + QUERY_SECURITY;

    /**
     * vod query
     */
    private static final String QUERY_VOD = "fid=%d&cryptoKey=%s&"
            + QUERY_SECURITY;

    /**
     * vod thumbnail query
     */
    private static final String QUERY_VOD_THRB = "fileName=%s&fileId=%d&"
            + QUERY_SECURITY;

    /**
     * operator query
     */
    private static final String QUERY_OPERATORID = "operatorId=%d&"
            + QUERY_SECURITY;


    /**
     * album thumbnail
     */
    private static final String QUERY_ALBUM_THRB = "%s%s?"
            + QUERY_SECURITY;

    /**
     * Favorite Delete
     */
    private static final String QUERY_FAVORITE_DELETE = "fileId=%d&operatorId=%d&"
            + QUERY_SECURITY;


    /***
     * Change Nemo Circle
     */
    private static final String QUERY_CHANGE_NEMO_CIRCLE = "type=%s&"
            + QUERY_SECURITY;

    /***
     * iPeiban
     */
    private static final String QUERY_IPEIBAN = "platform=android&appVersion=%s&"
            + QUERY_SECURITY;

    /***
     * 公开链接
     */
    private static final String QUERY_VOD_PUB = "public_id=%s";

    /***
     * 上传通知token
     */
    private static final String QUERY_PUSH_NOTIFICATION = "deviceToken=%s&"
            + QUERY_SECURITY;

    /**
     * Forum login query with three slots, filled in order with app version, phone version and
     * system version.
     */
    private static final String QUERY_BBS_LOGIN_URI = "mod=logging&action=login&loginsubmit=yes&" +
            "device=mobile&v=%s&phone_v=%s&system_v=%s";
    /**
     * Same as the login query plus a tkey slot, so it takes four arguments; getBBSUrl fills the
     * last one from its own secureKey parameter.
     */
    private static final String QUERY_BBS_BROWSER_URI = "mod=logging&action=login&loginsubmit=yes&" +
            "device=mobile&v=%s&phone_v=%s&system_v=%s&" + "tkey=%s";
    /**
     * FAQ query whose fourth slot, username, is filled by getFAQUrl with the stored security key.
     */
    private static final String QUERY_FAQ_URI = "v=%s&phone_v=%s&system_v=%s&username=%s";
    /**
     * Longitude and latitude are %s slots, so callers pass them as already formatted strings and
     * no number formatting happens here.
     */
    private static final String QUERY_FEATURE_NEMO_URI = "platform=android&longitude=%s&latitude=%s&appVersion=%s&" + QUERY_SECURITY;

    /**
     * Same text as QUERY_FEATURE_NEMO_URI, kept as a separate constant for the live customer
     * service page.
     */
    private static final String QUERY_LIVE_CUSTTOMER_URI = "platform=android&longitude=%s&latitude=%s&appVersion=%s&" + QUERY_SECURITY;

    /**
     * Experience page query; platform is fixed and only the app version and the security key are
     * filled in.
     */
    private static final String QUERY_EXP_NEMO_URI = "platform=android&appVersion=%s&" + QUERY_SECURITY;

    /**
     * Needs five arguments in order: nemoId as a long for %d, then appVersion, adviceId,
     * adviceType and the security key.
     */
    private static final String QUERY_NEMO_CONFIG_PAGE_URL = "platform=android&nemoId=%d&appVersion=%s&adviceId=%s&adviceType=%s&" + QUERY_SECURITY;

    /**
     * Cloud meeting room settings query with its own securityKey slot, so the key is its second
     * argument.
     */
    private static final String QUERY_CMR_SETTING = "cloudConfNo=%s&securityKey=%s";
    /**
     * Get Server
     */
    private static AtomicReference<String> server = new AtomicReference<>(NemoSDK.getServerHost());


    /**
     * Current user id, 0 until setUserid runs; instance builders read it into user-scoped paths
     * such as the contact list and logout, so they are meaningful only after it is set.
     */
    private static long userid;

    /**
     * 适用于所有REST的安全密钥。
     */
    @SuppressWarnings("CanBeFinal")
    private static AtomicReference<String> secureKey = new AtomicReference<>(null);

    /**
     * Optional server-supplied set of endpoints; while it is null every config-aware builder takes
     * its fallback branch. It is a plain static field, not an AtomicReference like the host and
     * the key.
     */
    private static ServerConfigResponse serverConfig;


    public static void setUserid(long userid) {
        // The field is static, so the new id applies to every instance and to all later calls.
        Uris.userid = userid;
    }

    public static void setServerConfig(ServerConfigResponse serverConfig) {
        // Once set, the push, log, vod and web-page builders switch to the base URLs in this
        // response; passing null sends them back to their fallbacks.
        Uris.serverConfig = serverConfig;
    }

    public static String getSecurityKey() {
        // Returns the raw key, or null before setSecureKey has been called.
        return secureKey.get();
    }

    public static void setSecureKey(String sk) {
        // Builders read the reference each time they run, so every query built after this call
        // carries the new key; URIs built earlier keep the old one.
        secureKey.set(sk);
    }

    public static URI getServerConfigUri() {
        // secureKey is an AtomicReference, whose toString returns the current value, so %s writes
        // the key text, or the text null when no key is set.
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(PATH_SERVER_CONFIG, query);
    }

    /**
     * 获取服务器地址。
     *
     * @return 服务器地址。
     */
    public static String getServerAddress() {
        // The host starts as NemoSDK.getServerHost() when the class is loaded and changes only
        // through setServerAddress.
        return server.get();
    }

    /**
     * 设置服务器地址。
     *
     * @param serverAddr 服务器地址。
     */
    public static void setServerAddress(String serverAddr) {
        // Later calls to httpUri and the other host-based builders use the new host; URIs already
        // built keep the old one.
        server.set(serverAddr);
    }




    /**
     * Unlike the log builders, a malformed access server URL is not retried against the default
     * host: the URISyntaxException is rethrown as IllegalArgumentException.
     */
    public static URI getPush() {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        try {
            String pushUri = null;
            if (serverConfig != null) {
                // The config branch concatenates text and parses it with the single-argument
                // constructor, so the access server value must already carry its scheme and host.
                pushUri = serverConfig.getAccessServer() + PATH_PUSH + "?" + query;
                return new URI(pushUri);
            } else {
                // Without config the websocket scheme and port from CommonDef are joined with the
                // current host; this multi-argument constructor quotes illegal characters in the
                // path and query itself.
                return new URI(CommonDef.getWSSchema(), null, server.get(), CommonDef.getWSPort(), PATH_PUSH, query, null);
            }
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * Tries the log server from the config first; if that text fails to parse, the stack trace is
     * printed and control falls through to the same path on the default REST host.
     */
    public static URI getCrash() {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        String crashUri = null;
        if (serverConfig != null) {
            crashUri = serverConfig.getLogServer() + PATH_CRASH + "?" + query;
            try {
                return new URI(crashUri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return httpUri(PATH_CRASH, query);
    }

    /**
     * Same config-first shape as getCrash, pointed at the debug log upload path.
     */
    public static URI getDebugLogUpload() {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        String debugUri = null;
        if (serverConfig != null) {
            debugUri = serverConfig.getLogServer() + PATH_UPLOAD_LOG + "?" + query;
            try {
                return new URI(debugUri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return httpUri(PATH_UPLOAD_LOG, query);
    }

    public static URI getVodUri(String pCryptoKey, long pFid) {
        // Argument order follows QUERY_VOD rather than the parameter order: key "k" with fid 7
        // gives "fid=7&cryptoKey=k&securityKey=<key>".
        String query = String.format(Locale.US, QUERY_VOD, pFid, pCryptoKey,
                secureKey);
        try {
            if (serverConfig != null) {
                // The vod broker supplies scheme and host, and PATH_VOD ("/vod/v3/play.link") is
                // appended to it; a parse failure here is rethrown, not retried on the default
                // host.
                return new URI(serverConfig.getVodBroker() + PATH_VOD + "?" + query);
            } else {
                return new URI(CommonDef.getRestApiHttpSchema(), null,
                        server.get(), CommonDef.getRestApiHttpPort(),
                        PATH_VOD, query, null);
            }
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * The nested try lets a malformed config URL fall back to the built-in web entrance. Only a
     * failure of the fallback itself propagates as IllegalArgumentException. The fallback passes the
     * formatted query as the query argument of the multi-argument constructor.
     */
    public static URI getIpeibanWeb(String version) {
        // The version fills appVersion; the platform value is fixed in the template.
        String query = String.format(Locale.US, QUERY_IPEIBAN, version, secureKey);
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getIPeiban() + "?" + query);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            // Port -1 tells the URI constructor to leave the port out.
            return new URI("https", null, WEB_ENTRANCE, -1, "/ipeiban", query, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }


    /**
     * Always built on the default REST host, whether or not a server config is set.
     */
    public static URI getCallUrlInfo(String number) {
        // The area code slot receives null, which String.format writes as the text null, giving
        // "number=<n>&areaCode=null&securityKey=<key>".
        String query = String.format(Locale.US, PATH_QUERY_NUMBER, number, null, secureKey);
        try {
            return new URI(CommonDef.getRestApiHttpSchema(), null,
                    server.get(), CommonDef.getRestApiHttpPort(),
                    PATH_CALLURL_INFO, query, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }


    public static URI checkConferencePwd(String meetingNumber, String pwd) {
        // The query holds only the security key; the result points at the validation path on the
        // default REST host.
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        try {
            return new URI(CommonDef.getRestApiHttpSchema(), null,
                    server.get(), CommonDef.getRestApiHttpPort(),
                    PATH_CHECK_CONFERENCE_PWD, query, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getBuyNemoWeb() {
        try {
            if (serverConfig != null) {
                try {
                    // The configured shopping URL is used as it stands, with no query; if it fails
                    // to parse, the built-in shop page is returned.
                    return new URI(serverConfig.getShopping());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http", null, WEB_ENTRANCE, -1, "/buy", null, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getNemoAppWeb() {
        try {
            if (serverConfig != null) {
                try {
                    // Same pattern as the shop page: the configured download URL as it stands,
                    // else the built-in app path.
                    return new URI(serverConfig.getAppDownload());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http", null, WEB_ENTRANCE, -1, "/app", null, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getNemoWeb() {
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getOfficialSite());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            // A null path and query give a bare host URI with nothing after the host.
            return new URI("http", null, WEB_ENTRANCE, -1, null, null, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getServiceLicense() {
        try {
            // Unlike its sibling page builders, this one also falls back when the configured terms
            // URL is empty, as judged by BaseUtils.isEmpty.
            if (serverConfig != null && !BaseUtils.isEmpty(serverConfig.getTos())) {
                try {
                    return new URI(serverConfig.getTos());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http", null, WEB_ENTRANCE, -1, "/tos.html", null, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }

    }

    public static URI getForumLoginUrl(String version, String phoneVersion, String phoneSystem) {
        String query = String.format(Locale.US, QUERY_BBS_LOGIN_URI, version, phoneVersion, phoneSystem, secureKey);
        // Removes every space before parsing because the single-argument URI constructor rejects
        // spaces, which version or system strings can contain.
        query = query.replace(" ", "");
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getBbs() + "/member.php?" + query);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://bbs.forum-site.example/member.php?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    /**
     * The secureKey parameter shadows the static field of the same name, so the tkey slot receives
     * the caller's value, not the stored key.
     */
    public static URI getBBSUrl(String version, String phoneVersion, String phoneSystem, String secureKey) {
        String query = String.format(Locale.US, QUERY_BBS_BROWSER_URI, version, phoneVersion, phoneSystem, secureKey);
        query = query.replace(" ", "");
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getBbs() + "/member.php?" + query);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("https://bbs.forum-site.example/member.php?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }


    public static URI getFAQUrl(String version, String phoneVersion, String phoneSystem) {
        // The username slot of the FAQ template is filled with the stored security key.
        String query = String.format(Locale.US, QUERY_FAQ_URI, version, phoneVersion, phoneSystem, secureKey);
        query = query.replace(" ", "");
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getFaq() + "?" + query);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("https://www.forum-site.example/forum/faq?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getNewFeatureUrl() {
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getNewFetaure());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://www.forum-site.example/nemo/newFunction");
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getFeatureNemoUrl(String longitude, String latitude,
                                        String appVersion) {
        String query = String.format(Locale.US, QUERY_FEATURE_NEMO_URI, longitude, latitude, appVersion, secureKey);
        query = query.replace(" ", "");
        try {
            if (serverConfig != null) {
                try {
                    // An empty or null configured URL skips straight to the built-in page without
                    // any parse attempt.
                    if (!TextUtils.isEmpty(serverConfig.getFeaturenemo())) {
                        return new URI(serverConfig.getFeaturenemo() + "?" + query);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("https://www.video-service.example/opennemos/featurenemo/?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getliveCustomerServiceUrl(String longitude,
                                                String latitude, String appVersion) {
        String query = String.format(Locale.US, QUERY_LIVE_CUSTTOMER_URI, longitude, latitude, appVersion, secureKey);
        query = query.replace(" ", "");
        try {
            if (serverConfig != null) {
                try {
                    // Same empty-check and fallback pattern as the feature page, with the same
                    // query layout.
                    if (!TextUtils.isEmpty(serverConfig.getLiveCustomerService())) {
                        return new URI(serverConfig.getLiveCustomerService() + "?" + query);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("https://www.video-service.example/page/customer/live_service/?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getExpNemoUrl(String appVersion) {
        String query = String.format(Locale.US, QUERY_EXP_NEMO_URI, appVersion, secureKey);
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getOpennemos() + "?" + query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new URI("https://www.video-service.example/opennemos/?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getForumLogoutUrl() {
        try {
            if (serverConfig != null) {
                try {
                    // Builds the logout page on the configured forum host; no query and no key are
                    // attached.
                    return new URI(serverConfig.getBbs() + "/logout.php");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://bbs.forum-portal.example/logout.php");
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getUploadAlbumUrl(long nemoId) {
        // nemoId 5 gives the path "/api/rest/v3/en/album/5/items", which is then appended to the
        // image upload host from the config or to the built-in host.
        String albumList = String.format(Locale.US, PATH_UPLOAD_ALBUM, nemoId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getImageUpload() + albumList + "?" + query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new URI("https://www.video-service.example" + albumList + "?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getNemoConfigPageUrl(long nemoId, String appVersion, String adviceId, String adviceType) {
        // Five-argument format in the order nemoId, appVersion, adviceId, adviceType, security
        // key; nemoId must be a long for its %d slot.
        String query = String.format(Locale.US, QUERY_NEMO_CONFIG_PAGE_URL, nemoId, appVersion, adviceId, adviceType, secureKey);
        try {
            if (serverConfig != null) {
                try {
                    return new URI(serverConfig.getNemoConfigPageUrl() + "?" + query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new URI("https://www.video-service.example/nemoconfig?" + query);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public static URI getNemoConfigHelpPageUrl() {
        try {
            if (serverConfig != null) {
                try {
                    // Help page URL from the config, used as it stands; any exception falls back
                    // to the built-in help page.
                    return new URI(serverConfig.getNemoConfigHelpPageUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new URI("http://www.video-service.example/nemoconfig/configHelp.jsp");
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }


    public static String getAlbumServerUrl() {
        // Returns null when no config is set, so callers must handle a null prefix.
        return serverConfig != null ? serverConfig.getAlbumServerClearPrefix() : null;
    }


    public static String getForumData() {
        String str = null;
        if (serverConfig != null) {
            // Both branches assign the same template, so the config check does not change the
            // text.
            str = "username= %s & password= %s & referer=";
        } else {
            str = "username= %s & password= %s & referer=";
        }

        // Both the username and the password slots receive the security key.
        String data = String.format(str, getSecurityKey(), getSecurityKey());
        // The forum path is appended after formatting, so its %26, a percent-encoded ampersand,
        // never passes through String.format and stays encoded in the result.
        data += serverConfig.getBbs() + "/forum.php?mod=forumdisplay%26fid=38";
        return data;
    }

    public static String getServicePhone() {
        if (serverConfig != null) {
            return serverConfig.getServiceLine();
        }
        // Returns an empty string, not null, when no config is set.
        return "";
    }

    public static URI getVodThumbnail(String pFilename, long pFileid) {
        // The thumbnail always goes to the default REST host through httpUri; the filename and
        // file id fill fileName and fileId in that order.
        String query = String.format(Locale.US, QUERY_VOD_THRB, pFilename,
                pFileid, secureKey);
        return httpUri(PATH_VOD_THRB, query);
    }

    public static URI getAlbumUri(String albumUri, String filename) {
        URI thrmbail = null;
        // The album base and filename are joined directly, then "?securityKey=<key>" follows, so
        // ("h/a/", "p.jpg") gives "h/a/p.jpg?securityKey=<key>"; the base must end with its own
        // separator.
        String uri = String.format(Locale.US, QUERY_ALBUM_THRB, albumUri, filename,
                secureKey);
        try {
            thrmbail = new URI(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // A parse failure leaves this null, so callers get null rather than an exception.
        return thrmbail;
    }



    public static String appendSecrityKey(String uri) {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        // Leaves the text unchanged if it already mentions securityKey anywhere, so calling this
        // twice adds the key only once.
        if (!uri.contains("securityKey")) {
            // Joins with & when a query already exists and with ? otherwise: "x?a=1" becomes
            // "x?a=1&securityKey=<key>" and "x" becomes "x?securityKey=<key>".
            if (uri.contains("?")) {
                uri += "&";
            } else {
                uri += "?";
            }
            uri += query;
        }
        return uri;
    }

    public static URI httpUri(String pPath, String pQuery) {
        try {
            // Central REST builder: scheme and port come from CommonDef and the host from the
            // shared server reference; the multi-argument constructor percent-quotes characters
            // that are illegal in the path or query, and a null query yields a URI without a
            // question mark.
            return new URI(CommonDef.getRestApiHttpSchema(), null,
                    server.get(), CommonDef.getRestApiHttpPort(), pPath,
                    pQuery, null);
        } catch (URISyntaxException e) {
            // Rethrown unchecked, so the many callers need no try/catch of their own.
            throw new IllegalArgumentException("cannot create uri", e);
        }
    }

    public URI getEvent() {
        // An instance method, unlike getCrash and getDebugLogUpload, though it reads only static
        // state; it follows the same config-first, default-host fallback.
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        String eventUri = null;
        if (serverConfig != null) {
            eventUri = serverConfig.getLogServer() + PATH_EVENT + "?" + query;
            try {
                return new URI(eventUri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return httpUri(PATH_EVENT, query);
    }


    public static URI getCmrSetting(String cmrId) {
        String query = String.format(Locale.US, QUERY_CMR_SETTING, cmrId, secureKey);
        if (serverConfig != null) {
            // The configured cloud meeting room URL gets the query appended by getURI, which
            // returns null if the result fails to parse.
            return getURI(serverConfig.getCloudMeetingRoom(), query);
        }
        // Without config the query lands on the default host with an empty path.
        return httpUri("", query);
    }

    public static URI getNemoNumberHelpUrl() {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        if (serverConfig != null) {

            // Same as the settings builder, but the query holds only the security key.
            return getURI(serverConfig.getNemoNumberHelpUrl(), query);
        }
        return httpUri("", query);
    }

    private static URI getURI(String baseUri, String query) {
        // A null base becomes empty, so the result is then the relative URI "?<query>".
        if (baseUri == null) {
            baseUri = "";
        }
        // A base that already has a query gets & so the new parameters extend it; otherwise ?
        // starts the query.
        if (baseUri.contains("?")) {
            baseUri += "&";
        } else {
            baseUri += "?";
        }
        baseUri += query;
        try {
            return new URI(baseUri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Parse failures are printed and reported as null instead of thrown, unlike httpUri.
        return null;
    }

    /**
     * getLogin操作对应REST的登录。
     *
     * @return 构造的HTTP URI。
     */
    public URI getLogin() {
        // Passes a null query, so the login URI carries no query string at all.
        return httpUri(PATH_LOGIN, null);
    }


    public URI getVerificationCodeForRegister(String phone) {
        // The phone argument fills the channel slot, giving
        // "action=register&channel=<phone>&securityKey=<key>".
        String query = String.format(Locale.US, QUERY_VERIFY_CODE_FOR_REGISTER, phone,
                secureKey);
        return httpUri(PATH_VERIFICATION_CODE, query);
    }

    public URI getVerificationCodeForResetPwd(String phone) {

        // Same path as the register variant; only the action value differs, resetpwd instead of
        // register.
        String query = String.format(Locale.US, QUERY_VERIFY_CODE_FOR_RESET_PWD, phone,
                secureKey);
        return httpUri(PATH_VERIFICATION_CODE, query);
    }

    public URI checkVerificationCode(String phone, String verificationCode) {
        // Order is phone, then code, then key, matching the three slots of the template.
        String query = String.format(Locale.US, QUERY_VERIFY_VERI_CODE, phone, verificationCode,
                secureKey);
        return httpUri(PATH_VERIFICATION_CODE, query);
    }

    public URI getRegister() {
        // No query, so no securityKey is attached.
        return httpUri(PATH_REGISTER, null);
    }

    /**
     * getContactList操作对应REST的获取联系人列表。
     *
     * @return 构造的HTTP URI。
     */
    public URI getContactList() {
        // The path is filled from the stored userid, not from a parameter; the query asks for
        // state=friend.
        String pContactList = String.format(Locale.US, PATH_CONTACT_LIST,
                userid);
        String query = String.format(Locale.US, QUERY_CONTACTS_FRIEND, secureKey);
        return httpUri(pContactList, query);
    }

    /**
     * getAlbumList操作对应REST的获取相薄列表。
     *
     * @return 构造的HTTP URI。
     */
    public URI getAlbumList(long userId) {
        // Uses the userId parameter rather than the stored user id.
        String pAlbumList = String.format(Locale.US, PATH_ALBUM_LIST,
                userId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(pAlbumList, query);
    }

    /**
     * getDeleteAlbumFromNemo操作对应REST的删除相薄中的文件。
     *
     * @return 构造的HTTP URI。
     */
    public URI getDeleteAlbumFromNemo(long userId, String id, long operatorId) {
        // userId fills the album slot and id the file slot, so (3, "f9") gives
        // "/api/rest/v3/en/album/3/f9".
        String delete = String.format(Locale.US, PATH_ALBUM_DELETE,
                userId, id);
        // The operator id is a long for operatorId=%d; the key follows.
        String query = String.format(Locale.US, QUERY_OPERATORID, operatorId, secureKey);
        return httpUri(delete, query);
    }

    /**
     * getAdvertUrl操作对应REST的获取推送活动。
     *
     * @return 构造的HTTP URI。
     */
    public URI getAdvertUrl(String urlId) {
        // The urlId is a string, so any text is placed into the path as given and quoted later by
        // httpUri.
        String advertUrl = String.format(Locale.US, PATH_ADVERT_URLID, urlId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(advertUrl, query);
    }


    /**
     * getContactRequestedList 联系人请求列表
     *
     * @return 构造的HTTP URI。
     */
    public URI getContactRequestedList() {
        // Builds the same path and query as getFriendRequestedList.
        String pContactList = String.format(Locale.US, PATH_FRIEND_REQ_LIST,
                userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(pContactList, query);
    }

    /**
     * getNemoRequestedList 请求列表
     *
     * @return 构造的HTTP URI。
     */
    public URI getNemoRequestedList() {
        // The stored user id fills the nemoreq path, with a key-only query.
        String pNemoList = String.format(Locale.US, PATH_NEMO_LIST, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(pNemoList, query);
    }

    /**
     * getFriendRequestedList 请求列表
     *
     * @return 构造的HTTP URI。
     */
    public URI getFriendRequestedList() {
        // The same friend request path as getContactRequestedList, with the same key-only query.
        String pNemoList = String.format(Locale.US, PATH_FRIEND_REQ_LIST,
                userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(pNemoList, query);
    }

    /**
     * getGetFriendInvitation
     *
     * @return 构造的HTTP URI。
     */
    public URI getGetFriendInvitation() {
        // Reuses the invite path but adds state=requested, which sets it apart from
        // getInviteFriend's key-only query.
        String pFriendInvitation = String.format(Locale.US, PATH_INVITE_FRIEND,
                userid);
        String query = String.format(Locale.US, QUERY_CONTACTS_REQUESTED, secureKey);
        return httpUri(pFriendInvitation, query);
    }


    /**
     * 查询用户
     *
     * @param name user 名称，电话
     * @return 构造的HTTP URI。
     */
    public URI getQueryUser(String name) {
        // The name argument fills the phone parameter of the query.
        String query = String.format(Locale.US, PATH_QUERY_USER_ARGS, name,
                secureKey);
        return httpUri(PATH_QUERY_USER_URL, query);
    }

    public URI getInviteFriend() {
        // Same path as getGetFriendInvitation, but with only the security key in the query.
        String path = String.format(Locale.US, PATH_INVITE_FRIEND,
                userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getAddFriend(long friendUserId) {
        // Current user first, then the friend: userid 10 and friend 20 give
        // "/api/rest/v3/en/friendreq/10/contacts/20".
        String path = String.format(Locale.US, PATH_ADD_FRIEND,
                userid, friendUserId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getRemoveFriend(long friendUserId) {
        // Same slot order under the friend path instead of the friendreq path.
        String path = String.format(Locale.US, PATH_REMOVE_FRIEND,
                userid, friendUserId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getAgreeFriendReq(String frendUserId) {
        // The friend id is a String here and fills a %s slot; the query adds accept=yes.
        String path = String.format(Locale.US, PATH_AGREE_FRIEND_REQ,
                userid, frendUserId);
        String query = String.format(Locale.US, QUERY_AGREE_FRIEND_REQ, secureKey);
        return httpUri(path, query);
    }

    public URI getAgreeInviteReq(String frendUserId) {
        // Uses the same path text as the friend-accept builder; only the query differs, with
        // methodBy=invitation.
        String path = String.format(Locale.US, PATH_AGREE_INVITE_REQ,
                userid, frendUserId);
        String query = String.format(Locale.US, QUERY_AGREE_INVITE_REQ, secureKey);
        return httpUri(path, query);
    }

    public URI getDevicesList() {
        String pContactList = String.format(Locale.US, PATH_DEVICE_LIST,
                userid);
        // The three values go to UriPrivilege.getPrivilege, and its integer result fills
        // privilege=%d.
        String query = String.format(Locale.US, QUERY_SECURITY_PRIVILEGE,
                UriPrivilege.getPrivilege(new int[]{4, 8, 2}), secureKey);
        return httpUri(pContactList, query);
    }

    public URI getCloudMettingRoomsList() {
        String pContactList = String.format(Locale.US, PATH_CMR_LIST,
                userid);
        // Same privilege query as the device list, on the cloud meeting room path.
        String query = String.format(Locale.US, QUERY_SECURITY_PRIVILEGE,
                UriPrivilege.getPrivilege(new int[]{4, 8, 2}), secureKey);
        return httpUri(pContactList, query);
    }

    public URI getVodStorageSpace() {
        // Formatting a template with no placeholders returns it unchanged.
        String vodStorageSpace = String.format(Locale.US, PATH_VOD_STORAGE_SPACE);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(vodStorageSpace, query);
    }

    public URI getVodFileServer() {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        // Key-only query on the vod file server path of the default host.
        return httpUri(PATH_VOD_SERVER_ADDR, query);
    }

    public URI getBindDeviceByCode() {
        // The stored user id fills the bind-by-code path; any code travels outside this URI.
        String path = String.format(Locale.US, PATH_BIND_DEVICE_BY_CODE,
                userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getAddOrBindNemoByCode() {
        // Same pattern as bind-by-code, on the add-or-bind path.
        String path = String.format(Locale.US, PATH_ADD_OR_BIND_NEMO_BY_CODE,
                userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }


    public URI getBindDevice(long deviceId, String deviceSn) {
        String path = String.format(Locale.US, PATH_BIND_DEVICE,
                userid);
        // deviceId is a long formatted through %s, which prints its decimal digits.
        String query = String.format(Locale.US, QUERY_BIND_DEVICE, deviceId,
                deviceSn, secureKey);
        return httpUri(path, query);
    }

    public URI getUnBindDevice(String deviceSn) {
        String path = String.format(Locale.US, PATH_UNBIND_DEVICE,
                userid);
        // Only the serial number and the key go into the query.
        String query = String.format(Locale.US, QUERY_UNBIND_DEVICE, deviceSn,
                secureKey);
        return httpUri(path, query);
    }

    public URI getExitCircle(long nemoId) {
        // The nemo id comes first and the stored user id second, the reverse of the friend paths.
        String path = String.format(Locale.US, PATH_EXIT_CIRCLE,
                nemoId, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getSetPassword() {
        // No query, so no securityKey is attached.
        return httpUri(PATH_PASSWORD, null);
    }

    public URI getSetUserProfile() {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        // PATH_USERPROFILE ends with a slash, so the built path keeps the trailing slash.
        return httpUri(PATH_USERPROFILE, query);
    }

    public URI getGetUserConfig() {
        // The stored user id fills the config path.
        String path = String.format(Locale.US, PATH_USERCONFIG,
                userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getProfilePicture() {
        // The stored user id fills the picture path.
        String path = String.format(Locale.US, PATH_PROFILE_PICTURE,
                userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getUploadNemoAvatar(long nemoId) {
        // The nemoId argument, not the user id, fills the avatar path.
        String path = String.format(Locale.US, PATH_UPLOAD_NEMO_AVATAR,
                nemoId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getUserDeviceConfig(long nemoId) {
        // The nemoId argument fills the device config path.
        String path = String.format(Locale.US, PATH_UPDATE_USER_DEVICE_CONFIG,
                nemoId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }


    public URI getFavoritiesUri(long nemoId) {
        // The nemoId argument fills the favorites path with a key-only query.
        String path = String.format(Locale.US, PATH_FAVORITIES,
                nemoId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getHomelessVodUri() {
        // A placeholder-free template, formatted unchanged.
        String path = String.format(Locale.US, PATH_HOMELESS_VOD);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getPromotionUri() {
        // A placeholder-free template with a key-only query.
        String path = String.format(Locale.US, PATH_PROMOTION);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getOperationActivityUri() {
        // A placeholder-free template with a key-only query.
        String path = String.format(Locale.US, PATH_OPERATION_ACTIVITY);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getDeleteHomelessVodFileUri(long fileId) {
        String path = String.format(Locale.US, PATH_HOMELESS_VOD);
        // The stored user id fills the operatorId slot, after the file id.
        String query = String.format(Locale.US, QUERY_FAVORITE_DELETE, fileId, userid, secureKey);
        return httpUri(path, query);
    }

    public URI getNemoCircle(long nemoId) {
        // The nemoId argument fills the circle path.
        String path = String.format(Locale.US, PATH_NEMO_GROUP,
                nemoId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }


    public URI getDeleteFavorite(long nemoId, long fileId, long operatorId) {
        // Uses the same favorites path as getFavoritiesUri; the fileId and operatorId query
        // parameters set the delete request apart.
        String path = String.format(Locale.US, PATH_FAVORITIES,
                nemoId);
        String query = String.format(Locale.US, QUERY_FAVORITE_DELETE, fileId, operatorId, secureKey);
        return httpUri(path, query);
    }

    public URI getChangeNemoCircle(long nemoId, long operatorId, String type) {
        // The template has the same text as PATH_EXIT_CIRCLE, but here the second slot is the
        // operatorId argument rather than the stored user id.
        String path = String.format(Locale.US, PATH_CHANGE_NEMO_CIRCLE,
                nemoId, operatorId);
        String query = String.format(Locale.US, QUERY_CHANGE_NEMO_CIRCLE, type, secureKey);
        return httpUri(path, query);
    }

    public URI getKeyEvents() {
        // A placeholder-free template with a key-only query.
        String path = String.format(Locale.US, PATH_KEY_EVENTS);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getLastNotifyTime() {
        // The stored user id fills the timestamp path.
        String path = String.format(Locale.US, PATH_NOTIFY_TIME, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getSendPushNotificationToken(String token, Long deviceId) {
        // A null deviceId is written by %d as the text null, since String.format prints null for a
        // null argument.
        String path = String.format(Locale.US, PATH_PUSH_NOTIFICATION_URL, deviceId);
        String query = String.format(Locale.US, QUERY_PUSH_NOTIFICATION, token, secureKey);
        return httpUri(path, query);
    }

    public URI genVodPublicUrl(long vodFileId, long deviceId) {
        String path = String.format(Locale.US, PATH_GEN_VOD_PUBLIC_URL, userid, vodFileId);
        String query = null;
        // A device id of 0 makes the current user the operator: vod 7, device 0 and userid 10 give
        // path ".../vod_generate_public_link/10/7" with operatorId=10; otherwise operatorId is the
        // device id.
        if ((deviceId == 0)) {
            query = String.format(Locale.US, QUERY_OPERATORID, userid, secureKey);
        } else {
            query = String.format(Locale.US, QUERY_OPERATORID, deviceId, secureKey);
        }
        return httpUri(path, query);
    }

    public URI getUpdateNemoName(long nemoId) {
        // The nemoId argument fills the display name path.
        String path = String.format(Locale.US, PATH_UPDATE_NEMO_NAME, nemoId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getRemoveMetadata(long id) {
        // The stored user id comes first and the id argument second.
        String path = String.format(Locale.US, PATH_REMOVE_METADATA, userid, id);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getQueryNemoByNumber(String nemoNumber) {
        // The number is a String, so any text goes into the path as given.
        String path = String.format(Locale.US, PATH_QUERY_NEMO_URL, nemoNumber);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getAddNemoByNumber(String nemoNumber, String requestType) {
        // The request type fills the first slot and the number the second, the reverse of the
        // parameter order.
        String path = String.format(Locale.US, PATH_ADD_NEMO_URL, requestType, nemoNumber);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getAgreeAddNemoReq(String nemoNumber, String requestType) {
        String path = String.format(Locale.US, PATH_AGREE_ADD_NEMO_REQ_URL,
                requestType, nemoNumber);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getVirtualNemos() {
        // The long userid fills a %s slot, so it prints as plain digits.
        String path = String.format(Locale.US, PATH_GETVIRTUAL_NEMOS_URL, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getOptMemeberAuth(long nemoId, String memberType, long operatorId) {
        // Slots in order: nemo id, member type text, operator id.
        String path = String.format(Locale.US, PATH_OPT_MEMEBER_AUTH, nemoId, memberType, operatorId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getTmpKey(String compatierDeviceId) {
        // The literal path equals PATH_PREFIX plus "device/%s/tmpkey" with the current
        // REST_VERSION.
        String path = String.format(Locale.US, "/api/rest/v3/en/device/%s/tmpkey", compatierDeviceId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getLoginUser() {
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        // Key-only query on the myself path.
        return httpUri(PATH_MYSELF, query);
    }

    public URI getLogout() {
        // The stored user id fills the logout path, so it must be set for the URI to name the
        // right user.
        String path = String.format(Locale.US, PATH_LOGOUT, userid);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getCmrShareUrl(String cmrId) {
        String path = String.format(Locale.US, PATH_CMR_SHARE,
                cmrId);
        String query = String.format(Locale.US, QUERY_SECURITY, secureKey);
        return httpUri(path, query);
    }

    public URI getCreateConfUrl(String meetingId) {
        String path = String.format(Locale.US, PATH_OPEN_API_CREATE_CONF);
        // The meeting id fills extId and no security key is sent.
        String query = String.format(Locale.US, QUERY_OPEN_API_EXT_ID, meetingId);
        return httpUri(path, query);

    }

    public URI getCreateUserUrl(String userId, String displayName, String externalUserId) {
        String path = String.format(Locale.US, PATH_OPEN_API_CREATE_USER);
        String query = "";
        // When BaseUtils.isNotEmpty is false for externalUserId the two-slot query is used;
        // otherwise the three-slot template adds externalUserId.
        if (!BaseUtils.isNotEmpty(externalUserId)) {
            query = String.format(Locale.US, QUERY_OPEN_API_CREATE_USER, userId, displayName);
        } else {
            query = String.format(Locale.US, QUERY_OPEN_API_CREATE_USER_EXTERNAL_USERID, userId, displayName, externalUserId);
        }
        return httpUri(path, query);
    }

    /**
     * 让页面部分举手
     */
    public URI getHandup(String cloudConfNo) {
        String path = String.format(Locale.US, PATH_MEETING_HANDUP);
        // di is the identifier RemoteUri.generateUri builds from the stored user id and
        // DeviceType.SOFT; the path sits under v1, outside PATH_PREFIX.
        String query = String.format(Locale.US, QUERY_HANDUP, cloudConfNo, RemoteUri.generateUri(
                String.valueOf(userid), DeviceType.SOFT), secureKey);
        return httpUri(path, query);
    }

    /**
     * 让页面部分放下手
     */
    public URI getHanddown(String cloudConfNo) {
        String path = String.format(Locale.US, PATH_MEETING_HANDDOWN);
        // Shares the query template with getHandup; only the path differs.
        String query = String.format(Locale.US, QUERY_HANDUP, cloudConfNo, RemoteUri.generateUri(
                String.valueOf(userid), DeviceType.SOFT), secureKey);
        return httpUri(path, query);
    }
}
