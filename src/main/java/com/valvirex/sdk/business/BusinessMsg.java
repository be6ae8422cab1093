package com.valvirex.sdk.business;

/**
 * Message codes for business requests and results. Each value must stay unique because handlers
 * switch on them.
 */
public class BusinessMsg {

    private BusinessMsg(){}
    /**
     * Regular business codes start at 10001 and run upward one at a time. 10022 is unused.
     */
    public final static int LOGIN = 10001; // login
    public final static int LOGOUT = 10002; // logout
    public final static int SEND_ACTIVATION_CODE = 10003; // request activation code
    public final static int REGISTER = 10004; // register
    public final static int QUERY_USER = 10005;// query user
    public final static int ADD_FRIEND = 10006; // add friend
    public final static int REMOVE_FRIEND = 10007; // remove friend
    public final static int AGREE_FRIEND_REQ = 10008;// agree friend request

    public final static int NOTIFS_HAS_READ = 10009;// user notification status -> has read
    public final static int BIND_DEVICE = 10010;// bind device

    public final static int UN_BIND_DEVICE = 10011;// unbind device

    public final static int UPDATE_DISPLAY_NAME = 10012;// update display name

    public final static int CHANGE_PASSWORD = 10013; // change password

    public final static int UPLOAD_PROFILE_PICTURE = 10014; // upload profile picture

    public final static int UPDATE_KICKED_OUT_MSG = 10015; // update kicked out message

    public static final int SYNC_VOD_SPACE = 10016;// sync vod space

    public static final int CHECK_VERIFY_CODE = 10017;// check verify code

    public static final int CLEAR_NOTIFS = 10018;// clean user notifications

    public final static int SEND_AV_CODE_RESET_PWD = 10019; // send AV code for reset password

    public final static int CHANGE_PASSWORD_RESET = 10020; // reset password

    public final static int REQUEST_FAVORITIES = 10021; // request favorities

    /**
     * Follows 10021 directly; the numbering skips 10022.
     */
    public final static int MARK_KEY_EVENT_PLAYED = 10023; // mark key event as played

    public static final int UPDATE_NEMO_CIRCLE = 10024;// update nemo circle

    public final static int DELETE_RECORD_FILE = 10025;// delete record file

    public static final int ADD_CIRCLE_MEMBER = 10026; // add circle member

    public static final int DELETE_CIRCLE_MEMBER = 10027; // delete circle member

    public static final int GEN_VOD_PUBLIC_URL = 10028; // generate vod public url

    public static final int UPDATE_NEMO_NAME = 10029; // update nemo name

    public static final int REMOVE_VOD_PUBLIC_URL = 10030; // remove vod public url

    public static final int REMOVE_METADATA = 10031;//remove metadata

    public static final int UPDATE_FAVORITIES_NAME = 10032; // update favorities name

    public static final int UPDATE_USERDEVICE_CONFIG = 10033; // update user device configuration

    public static final int BIND_DEVICE_BY_CODE = 10034; // bind device by code

    public static final int INVITE_FRIEND = 10035; // invite friend

    public static final int SYNC_FRIEND_INVITATION = 10036; // sync friend invitation

    public static final int AGREE_FRIEND_INVITATION = 10037; // agree friend invitation

    public static final int SYNC_SERVER_PROVISION = 10038; // sync server provision

    public static final int SEND_FEEDBACK = 10039; // send feedback

    public final static int EXIT_CIRCLE = 10040; //exit circle

    public final static int AGREE_ADD_NEMO_REQ = 10041;//agree add nemo request

    public final static int ADD_OR_BIND_NEMO_BY_CODE = 10042;//add / bind nemo by code

    public final static int QUERY_NEMO_BY_NUMBER = 10043;//query nemo by number

    public final static int ADD_NEMO_BY_NUMBER = 10044;//add nemo by number

    public final static int GET_VIRTUAL_NEMO_BY_USERID = 10045;//get virtual nemo by userId 

    public final static int OPT_AUTHORITY = 10046;//opt authority

    public final static int DELETE_USER_NOTIFICATION_BY_ID = 10047;//delete user notifications by id

    public final static int UPDATE_NEMO_NOTIFICATION_TO_HAS_FINISHED = 10048;//update nemo notification to has finished

    /**
     * The response code 10049 and the request code 10050 are separate values. Do not merge them.
     */
    public final static int UPLOAD_ALBUM_FILE_RESPONSE = 10049;//upload album file response

    public final static int UPLOAD_ALBUM_FILE = 10050;//upload album file

    public final static int DELETE_ALBUM_FILE = 10051;//delete album file

    public final static int DELETE_UPLOAD_FILE = 10052;//delete upload file

    public final static int RE_UPLOAD_ALBUM_FILE = 10053;//re-upload album file

    public final static int QUERY_TMPKEY_REQUEST = 10054;//query tmpKey request

    public final static int DELETE_HOMELESS_RECORD_FILE = 10055;//delete homeless record file

    public final static int UPDATE_PROMOTION_TO_READ = 10056;//update promotion to read

    public final static int UPDATE_LOCAL_CONFIG = 10057;//update local config

    public final static int UPDATE_SHARE_2_HAS_READ = 10058;// update share status -> has read

    public final static int UPDATE_DESKTOP_BADGE = 10059;// update desktop badge

    public final static int REPORT_PROMOTION = 10060;// report promotion

    public final static int SEND_PUSH_NOTIFICATION_TOKEN = 10061;// send push notification token

    public final static int REPORT_SHARE_EVENT = 10062;// report share event

    public final static int REPORT_OPERATION_ACTIVITY = 10063; // report operation activity

    public final static int GET_ADVERT_URL = 10064; // get advert url

    public final static int CLIENT_HAS_NEW_VERSION = 10065; // has new client version

    public final static int REPORT_UPGRADE_EVENT = 10066; // report upgrade event

    public final static int UPLOAD_NEMO_AVATAR = 10067; // upload nemo avatar

    public final static int REPORT_VERIFICATION_CODE = 10068; // report verification code

    public final static int REPORT_APP_STATUS = 10069; // report app status

    /**
     * NETTOOLE is spelled this way in the name; keep it as written wherever the constant is
     * referenced.
     */
    public final static int UPDATE_NEMO_NETTOOLE_ADVICE_2_HAS_READ = 10070; // update nettoole advice -> has read

    public final static int UPDATE_NEW_FEATURE = 10071; // update new feature

    public final static int BROADCAST_LOCATION = 10072; // broadcast location

    public final static int REQUEST_CMR_SHARE_URL= 10073; // request cmr share url

    public final static int QUERY_CALLURL_INFO_BY_NUMBER= 10074; // query callurl info by number

    public final static int CHECK_ROOM_PWD= 10075; // check room password

    public final static int SAVE_CALL_RECORD= 10076; // save call record

    public final static int REPORT_CMR_SHARE= 10077; // report cmr share

    public final static int HANDUP= 10078; // hand up

    public final static int HANDDOWN= 10079; // hand down

    /**
     * Open API codes use a separate block starting at 11000, away from the 10000 range. New open
     * API codes belong here.
     */
    public final static int OPEN_API_CREATE_CONF= 11000; // create conf

    public final static int OPEN_API_CREATE_USER = 11001; // create user

}
