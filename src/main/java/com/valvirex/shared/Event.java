/*
 * Integer codes grouped into nested holder classes by area: Network, Push, Call, Business,
 * UserAction and SharingModule. Push, Call, Business and UserAction mostly derive their members
 * from a literal base (2000, 3000, 4000, 5000) plus an offset, so changing a base shifts its
 * block, while Network and SharingModule use literals only. The value ranges of the nested classes
 * do not overlap, so a value alone tells which class defines it. Every member is a static final
 * int with a constant initializer, so Java inlines it into code that reads it, and changing a
 * value needs that code recompiled.
 */
package com.valvirex.shared;

public final class Event {
    /**
     * Private so Event itself is never instantiated; its codes are read as
     * Event.Network.NETWORK_CHANGED, Event.Call.CA_IN_CALL and so on.
     */
    private Event() {
    }


    /**
     * Network holds a single code, 1000, the lowest value defined anywhere in Event.
     */
    public static final class Network {

        private Network() {
        }

        public final static int NETWORK_CHANGED = 1000;
    }

    /**
     * Push codes are 2000 and 2002 to 2007; offset 1 is never used, so no member equals 2001.
     */
    public static final class Push {

        public final static int PUSH_STATE_CHANGED = 2000;
        /**
         * First derived code: WS_BUSINESS = 2000 + 2 = 2002.
         */
        public final static int WS_BUSINESS = PUSH_STATE_CHANGED + 2;
        public final static int WS_REAL_NOTIFICATION = PUSH_STATE_CHANGED + 3;
        public final static int WS_BIND = PUSH_STATE_CHANGED + 4;
        public final static int WS_SIGNALING = PUSH_STATE_CHANGED + 5;
        public final static int WS_KICKED_OUT = PUSH_STATE_CHANGED + 6;
        /**
         * WS_TO_SEND = 2007 is the highest Push code, far below the Call base of 3000.
         */
        public final static int WS_TO_SEND = PUSH_STATE_CHANGED + 7;
    }

    /**
     * Call codes are MAKE_CALL_REQUST (3000) plus offsets 0 to 99, giving values 3000 to 3099;
     * offsets 46 to 51 and 73 are left unused, which leaves 93 members.
     */
    public static final class Call {

        private Call() {
        }

        /**
         * Every other Call code is derived from this literal, so changing it shifts all 93 Call
         * codes, this one included, by the same amount and keeps their gaps.
         */
        public final static int MAKE_CALL_REQUST = 3000;
        /**
         * Worked example: 3000 + 1 = 3001; the lines below mostly raise the offset by one each.
         */
        public final static int CA_CALL_MSG_SEND_REQUEST = MAKE_CALL_REQUST + 1;
        public final static int CA_MAKE_CALL_RESULT = MAKE_CALL_REQUST + 2;
        public final static int CA_INCOMMING_CALL = MAKE_CALL_REQUST + 3;
        public final static int CA_CALL_STATE_CHANGED = MAKE_CALL_REQUST + 4;
        public final static int CA_RECORDING_STATE_CHANGED = MAKE_CALL_REQUST + 5;
        public final static int CA_CONFEREE_STATE_CHANGED = MAKE_CALL_REQUST + 6;
        public final static int CA_ROSTER_RECV = MAKE_CALL_REQUST + 7;
        public final static int CA_REPORT_CALL_EVENT = MAKE_CALL_REQUST + 8;
        public final static int CA_ACTIVE_SPEAKER_CHANGED = MAKE_CALL_REQUST + 9;
        public final static int CA_VIDEO_STREAM_REQUESTED = MAKE_CALL_REQUST + 10;
        public final static int CA_VIDEO_STREAM_RELEASED = MAKE_CALL_REQUST + 11;
        public final static int CA_VIDEO_STREAM_RECEIVED = MAKE_CALL_REQUST + 12;
        public final static int CA_VIDEO_STREAM_REMOVED = MAKE_CALL_REQUST + 13;
        public final static int CA_AUDIO_STREAM_REQUESTED = MAKE_CALL_REQUST + 14;
        public final static int CA_AUDIO_STREAM_RELEASED = MAKE_CALL_REQUST + 15;
        public final static int CA_AUDIO_STREAM_RECEIVED = MAKE_CALL_REQUST + 16;
        public final static int CA_AUDIO_STREAM_REMOVED = MAKE_CALL_REQUST + 17;
        public final static int CA_OBSERVER_LIST_CHANGED = MAKE_CALL_REQUST + 18;
        public final static int CA_RECORDING_FILE_READY = MAKE_CALL_REQUST + 19;
        public final static int CA_CHECK_RECORDING_REQUEST = MAKE_CALL_REQUST + 20;
        public final static int CA_FACE_DETECTED = MAKE_CALL_REQUST + 21;
        public final static int CA_OBSERVERED_TO_MUTUAL = MAKE_CALL_REQUST + 22;
        public final static int CA_RECORD_EXPIRED = MAKE_CALL_REQUST + 23;
        public final static int CA_CALL_EXCEPTION = MAKE_CALL_REQUST + 24;
        public final static int CA_LAYOUT_CHANGED = MAKE_CALL_REQUST + 25;
        /**
         * CA_START_MOTOR = 3026 and CA_STOP_MOTOR = 3027 form a start and stop pair one apart, as
         * do later pairs such as CA_PLAY_MUSIC and CA_STOP_MUSIC at 3064 and 3065.
         */
        public final static int CA_START_MOTOR = MAKE_CALL_REQUST + 26;
        public final static int CA_STOP_MOTOR = MAKE_CALL_REQUST + 27;
        public final static int CA_ENABLE_AEC = MAKE_CALL_REQUST + 28;
        public final static int CA_ON_EVENT_REPORT = MAKE_CALL_REQUST + 29;
        public final static int CA_IN_CALL = MAKE_CALL_REQUST + 30;
        public final static int CA_INCOMING_CALL_OUT = MAKE_CALL_REQUST + 31;
        public final static int CA_PENDING_SURFACE_READY = MAKE_CALL_REQUST + 32;
        public final static int CA_CYCLE_CALL_NOTIFICATION = MAKE_CALL_REQUST + 33;
        public final static int CA_CALL_EVNET_REPORT = MAKE_CALL_REQUST + 34;
        public final static int CA_UPLOAD_LOG_FILE  = MAKE_CALL_REQUST + 35;
        public final static int CA_SET_AUDIO_FEATUROE = MAKE_CALL_REQUST + 36;
        public final static int CA_SPECCH_TEXT_UNDERSTAND = MAKE_CALL_REQUST + 37;
        public final static int CA_SCREEN_SAVER_ON = MAKE_CALL_REQUST + 38;
        public final static int CA_SCREEN_SAVER_OFF = MAKE_CALL_REQUST + 39;
        public final static int CA_SCREEN_ANIMATION_START = MAKE_CALL_REQUST + 40;
        public final static int CA_SCREEN_ANIMATION_END = MAKE_CALL_REQUST + 41;
        public final static int CA_RESET_EVBIAS = MAKE_CALL_REQUST + 42;
        public final static int CA_CHANGE_EVBIAS = MAKE_CALL_REQUST + 43;
        public final static int CA_FECC_EVENT = MAKE_CALL_REQUST + 44;
        /**
         * CA_SCREENSAVER_QUIT = 3045 closes the unbroken run that starts at 3000.
         */
        public final static int CA_SCREENSAVER_QUIT = MAKE_CALL_REQUST + 45;
        /**
         * The offset jumps from 45 to 52, so 3046 to 3051 match no Call member; this code is 3052.
         */
        public final static int CA_SCREENSAVER_SWITCH_SCENE = MAKE_CALL_REQUST + 52;
        public final static int CA_SCREEN_FACE_RESULT = MAKE_CALL_REQUST + 53;
        public final static int CA_MOTION_DETECTED = MAKE_CALL_REQUST + 54;
        public final static int CA_AUDIO_IN_IDLE = MAKE_CALL_REQUST + 55;
        public final static int CA_RELAY_INFO = MAKE_CALL_REQUST + 56;
        public final static int CA_NIGHT_MODE_ON = MAKE_CALL_REQUST + 57;
        public final static int CA_NIGHT_MODE_OFF = MAKE_CALL_REQUST + 58;
        public final static int CA_CONFERENCE_CALL = MAKE_CALL_REQUST + 59;

        /**
         * Blank lines only split the listing; counting carries on across them, so this is 3060
         * right after CA_CONFERENCE_CALL at 3059.
         */
        public final static int CA_BS_REQ_OP_NOTIFICATION = MAKE_CALL_REQUST + 60;
        public final static int CA_OUTGOING_CALL_DISCONNECTED = MAKE_CALL_REQUST + 61;
        public final static int CA_BS_DEL_OP_NOTIFICATION = MAKE_CALL_REQUST + 62;
        public final static int CA_INTELLIGENCE_EVENT_REPORT = MAKE_CALL_REQUST + 63;
        
        public final static int CA_PLAY_MUSIC = MAKE_CALL_REQUST + 64;
        public final static int CA_STOP_MUSIC = MAKE_CALL_REQUST + 65;

        public final static int CA_STOP_TILT_CAMERA = MAKE_CALL_REQUST + 66;
        public final static int CA_CONTENT_STATE_CHANGED = MAKE_CALL_REQUST + 67;
        public final static int CA_NEW_ALBUM_QUERY = MAKE_CALL_REQUST + 68;
        public final static int CA_VIDEO_AD_SCREEN_SAVER_ON = MAKE_CALL_REQUST + 69;
        public final static int CA_ENABLE_DRC = MAKE_CALL_REQUST + 70;
        public final static int CA_START_PLAY_FILE_SOUND = MAKE_CALL_REQUST + 71;
        public final static int CA_SET_AUDIO_EVENT = MAKE_CALL_REQUST + 72;
        /**
         * Offset 73 is skipped: CA_SET_AUDIO_EVENT above is 3072 and this code is 3074, so no Call
         * member equals 3073.
         */
        public final static int CA_VIDEO_STATUS_CHANGE  = MAKE_CALL_REQUST + 74;
        public final static int CA_CONFERNECE_MUTE_STATE_CHANGED = MAKE_CALL_REQUST + 75;
        public final static int CA_CALL_REPLACE = MAKE_CALL_REQUST + 76;
        public final static int CA_ALLOCATE_PORT_EXCEPTION = MAKE_CALL_REQUST + 77;
        public final static int CA_SET_CONTENT_SUPPORT = MAKE_CALL_REQUST + 78;
        /**
         * Written static final rather than final static; modifier order makes no difference, and
         * this is still the compile-time constant 3079.
         */
        public static final int CA_UPDATE_INCOMMING_RECENT = MAKE_CALL_REQUST + 79;
        public final static int CA_CALL_SESSION_CHANGED = MAKE_CALL_REQUST + 80;
        /**
         * CA_ANSWER_CALL = 3081 and CA_DROP_CALL = 3082; CA_DROP_CURRENT_CALL further down is a
         * different code, 3085.
         */
        public final static int CA_ANSWER_CALL = MAKE_CALL_REQUST + 81;
        public final static int CA_DROP_CALL = MAKE_CALL_REQUST + 82;

        public final static int CA_LAUNCH_CONFERENCE = MAKE_CALL_REQUST + 83;
        /**
         * Without the CA_ prefix but still in the Call range: 3000 + 84 = 3084.
         */
        public final static int MEDIA_MUTE_STATE_CHAGED = MAKE_CALL_REQUST + 84;
        public final static int CA_DROP_CURRENT_CALL = MAKE_CALL_REQUST + 85;
        /**
         * STATISTIC_INFO_START, STOP and UPDATE take 3086, 3087 and 3088, likewise without the CA_
         * prefix.
         */
        public final static int STATISTIC_INFO_START = MAKE_CALL_REQUST + 86;
        public final static int STATISTIC_INFO_STOP = MAKE_CALL_REQUST + 87;
        public final static int STATISTIC_INFO_UPDATE = MAKE_CALL_REQUST + 88;
        public final static int CA_RECORDING_NOTTIFICATION = MAKE_CALL_REQUST + 89;
        public final static int CA_CALL_REMOVE_SESSION = MAKE_CALL_REQUST + 90;
        public final static int CA_CALL_CHANGE_CALL_MODULE = MAKE_CALL_REQUST + 91;
        public final static int CA_START_WHITE_BOARD = MAKE_CALL_REQUST + 92;
        public final static int CA_WHITE_BOARD_STATE_CHANGED = MAKE_CALL_REQUST + 93;
        public final static int CA_CALL_ON_INCOMING_CALL_REQUEST = MAKE_CALL_REQUST + 94;
        public final static int CA_CALL_IN_INCOMING_CALL_ANSWER = MAKE_CALL_REQUST + 95;
        public final static int CA_CALL_REQUEST_FORCE_LAYOUT = MAKE_CALL_REQUST + 96;
        /**
         * CA_CALL_ON_CONTENT_START = 3097 and CA_CALL_ON_CONTENT_STOP = 3098 are distinct from
         * Business.BS_CONTENT_START and BS_CONTENT_STOP, which are 4134 and 4135.
         */
        public final static int CA_CALL_ON_CONTENT_START = MAKE_CALL_REQUST + 97;
        public final static int CA_CALL_ON_CONTENT_STOP = MAKE_CALL_REQUST + 98;
        /**
         * Highest Call code: 3000 + 99 = 3099; offsets up to 999 would still keep Call below the
         * Business base of 4000.
         */
        public final static int CA_CALL_ON__RECEIVE_CONTENT = MAKE_CALL_REQUST + 99;

    }

    /**
     * Business codes form two runs: BS_UPDATE_CALL_CONFIG (4000) plus offsets 0 to 35, then
     * BS_RESTAPI_RESPONSE_EXCEPTION (4101) plus offsets 0 to 59, with 4036 to 4100 unused between
     * them.
     */
    public static final class Business {

        private Business() {
        }

        /**
         * Base of the first run; only the members from here down to
         * BS_USER_OBSERVER_PERMISSION_CHANGE_RESPONSE are computed from it.
         */
        public final static int BS_UPDATE_CALL_CONFIG = 4000;
        /**
         * BS_START_PUSH = 4001 and BS_STOP_PUSH = 4002 sit directly after the base.
         */
        public final static int BS_START_PUSH = BS_UPDATE_CALL_CONFIG + 1;
        public final static int BS_STOP_PUSH = BS_UPDATE_CALL_CONFIG + 2;
        public final static int BS_REAL_NOTIFICATION = BS_UPDATE_CALL_CONFIG + 3;
        public final static int BS_HW_DEVICE_BIND = BS_UPDATE_CALL_CONFIG + 4;
        public final static int BS_HW_DEVICE_UNBIND = BS_UPDATE_CALL_CONFIG + 5;
        /**
         * LOGIN_RESPONSE lacks the BS_ prefix but still derives from the Business base: 4000 + 6 =
         * 4006.
         */
        public final static int LOGIN_RESPONSE = BS_UPDATE_CALL_CONFIG + 6;
        public final static int BS_QUERY_CYCLE_RESPONSE = BS_UPDATE_CALL_CONFIG + 7;

        /**
         * Offset 8 is skipped, so 4008 is unassigned; BS_RECORDING_FILE_RESPONSE is 4009.
         */
        public final static int BS_RECORDING_FILE_RESPONSE = BS_UPDATE_CALL_CONFIG + 9;
        public final static int BS_VOD_FILE_SERVER_RESPONSE = BS_UPDATE_CALL_CONFIG + 10;

        public final static int BS_SEND_ACTIVATION_CODE_RESPONSE = BS_UPDATE_CALL_CONFIG + 11;

        /**
         * Offsets 12 to 15 are skipped: BS_SEND_ACTIVATION_CODE_RESPONSE is 4011 and this code is
         * 4016.
         */
        public final static int BS_CHECK_AUTHORITY_OBSERVER_RESULT = BS_UPDATE_CALL_CONFIG + 16;
        public final static int BS_CHECK_ACTIVATION_CODE_RESPONSE = BS_UPDATE_CALL_CONFIG + 17;
        public final static int BS_CHECK_RECORDING_RESULT = BS_UPDATE_CALL_CONFIG + 18;
        public final static int BS_PROFILE_UPDATED = BS_UPDATE_CALL_CONFIG + 19;
        public final static int BS_VERSION_RESPONSE = BS_UPDATE_CALL_CONFIG + 20;
        /**
         * Offset 21 is skipped, so this code is 4000 + 22 = 4022.
         */
        public final static int BS_WS_INVALID_SECURITY_KEY = BS_UPDATE_CALL_CONFIG + 22;
        public final static int BS_REMOTE_BIND_CODE_RESPONSE = BS_UPDATE_CALL_CONFIG + 23;
        public final static int BS_PROFILE_DEVICE_UPDATED = BS_UPDATE_CALL_CONFIG + 24;
        public final static int BS_SERVER_CONFIG_RESPONSE = BS_UPDATE_CALL_CONFIG + 25;
        public final static int BS_CONTACT_LIST_NOTIFICATION = BS_UPDATE_CALL_CONFIG + 26;
        public final static int BS_UNBIND_REQUEST_RESPONSE = BS_UPDATE_CALL_CONFIG + 27;
        public final static int BS_NEMO_AUTHORITY_UPDATED = BS_UPDATE_CALL_CONFIG + 28;
        public final static int BS_USER_AUTHORITY_UPDATED = BS_UPDATE_CALL_CONFIG + 29;
        public final static int BS_GET_NEMONUMBER_RESPONSE = BS_UPDATE_CALL_CONFIG + 30;
        public final static int BS_FEATURE_SETTING_CHANGED = BS_UPDATE_CALL_CONFIG + 31;

        public final static int BS_GET_FEATURE_PROVISION_RESPONSE = BS_UPDATE_CALL_CONFIG + 32;
        public final static int BS_UPLOAD_FEATURE_PROVISION_RESPONSE = BS_UPDATE_CALL_CONFIG + 33;
        public final static int BS_AI_SETTING_RECORDING_CHANGED = BS_UPDATE_CALL_CONFIG + 34;
        /**
         * Last member of the first run, 4000 + 35 = 4035.
         */
        public final static int BS_USER_OBSERVER_PERMISSION_CHANGE_RESPONSE = BS_UPDATE_CALL_CONFIG + 35;

        /**
         * Second base, written as the literal 4101 rather than as an offset of 4000, so changing
         * BS_UPDATE_CALL_CONFIG leaves this run in place; changing this one moves it and every
         * code below except BS_CHANGE_NEMO_NAME_RESPONSE.
         */
        public final static int BS_RESTAPI_RESPONSE_EXCEPTION = 4101;
        /**
         * Worked example: success and fail sit right after the base, at 4102 and 4103.
         */
        public final static int BS_RESTAPI_RESPONSE_SUCCESS = BS_RESTAPI_RESPONSE_EXCEPTION + 1;
        public final static int BS_RESTAPI_RESPONSE_FAIL = BS_RESTAPI_RESPONSE_EXCEPTION + 2;

        public final static int BS_QUERY_ALBUM_RESPONSE = BS_RESTAPI_RESPONSE_EXCEPTION + 3;
        public final static int BS_GET_AREA_CODE_RESPONSE = BS_RESTAPI_RESPONSE_EXCEPTION + 4 ;
        public final static int BS_UPDATE_RELAY_CONFIG = BS_RESTAPI_RESPONSE_EXCEPTION + 5;
        public final static int BS_ALBUM_ADD_NOTIFYCATION = BS_RESTAPI_RESPONSE_EXCEPTION + 6;
        public final static int BS_ALBUM_DELETE_NOTIFYCATION = BS_RESTAPI_RESPONSE_EXCEPTION + 7;
        public final static int BS_QUERY_VOD_METADATA_RESPONSE = BS_RESTAPI_RESPONSE_EXCEPTION + 8 ;
        public final static int BS_NEW_ALBUM_NOTIFICATOIN = BS_RESTAPI_RESPONSE_EXCEPTION + 9;
        public final static int BS_CLEAN_NEW_ALBUM_NOTIFICATOIN = BS_RESTAPI_RESPONSE_EXCEPTION + 10;
        public final static int BS_UPDATE_LOCATION = BS_RESTAPI_RESPONSE_EXCEPTION + 11;
        public final static int BS_GET_PSTN_AVAILABLE_TIME = BS_RESTAPI_RESPONSE_EXCEPTION + 12;
        public final static int BS_CA_RES_OP_NOTIFICATION = BS_RESTAPI_RESPONSE_EXCEPTION + 13;
        public final static int BS_CUSTOMED_FEATURES_RESPONSE = BS_RESTAPI_RESPONSE_EXCEPTION + 14;
        public final static int BS_CUSTOMED_FEATURES_ICON_UPDATE = BS_RESTAPI_RESPONSE_EXCEPTION + 15;
        public final static int BS_UPDATE_MY_INFO = BS_RESTAPI_RESPONSE_EXCEPTION + 16;
        public final static int BS_GET_NEMO_INFO_RESPONSE = BS_RESTAPI_RESPONSE_EXCEPTION + 17;
        public final static int BS_UPATE_NEMO_STATUS_RESPONSE = BS_RESTAPI_RESPONSE_EXCEPTION + 18;
        public final static int BS_CDR_RESULT = BS_RESTAPI_RESPONSE_EXCEPTION + 19;
        public final static int BS_NEW_ALBUM_COVER_READY = BS_RESTAPI_RESPONSE_EXCEPTION + 20;
        public final static int BS_CLEAN_NEMO_NOTIFICATION = BS_RESTAPI_RESPONSE_EXCEPTION + 21;
        public final static int BS_NEMO_NOTIFICATION_CONSUMED = BS_RESTAPI_RESPONSE_EXCEPTION + 22;
        public final static int BS_NEW_ALBUM_NOTIFICATOIN_CONSUMED = BS_RESTAPI_RESPONSE_EXCEPTION + 23;
        public final static int BS_SET_NEW_FLOW_CONTROL = BS_RESTAPI_RESPONSE_EXCEPTION + 24;
        public final static int BS_NETWORK = BS_RESTAPI_RESPONSE_EXCEPTION + 25;
        public final static int BS_NEW_ALBUM_QUERY_RES = BS_RESTAPI_RESPONSE_EXCEPTION + 26;
        public final static int BS_SHOW_SERVICE_NEMO = BS_RESTAPI_RESPONSE_EXCEPTION +27;
        public static final int BS_SHOW_PUBLIC_NEMO = BS_RESTAPI_RESPONSE_EXCEPTION + 28;
        public static final int BS_SHOW_YELLOW_0PAGE = BS_RESTAPI_RESPONSE_EXCEPTION + 29;
        public static final int BS_API_REPORT_ASSERT = BS_RESTAPI_RESPONSE_EXCEPTION + 30;
        public static final int BS_UPDATE_RECENTCALL = BS_RESTAPI_RESPONSE_EXCEPTION + 31;
        public static final int BS_GET_CONTACT_INFO_RESPONSE = BS_RESTAPI_RESPONSE_EXCEPTION + 32;
        public static final int BS_CONTENT_START = BS_RESTAPI_RESPONSE_EXCEPTION + 33;
        public static final int BS_CONTENT_STOP = BS_RESTAPI_RESPONSE_EXCEPTION + 34;
        public static final int BS_GET_ENTERPRISE_MODE_RESPONSE = BS_RESTAPI_RESPONSE_EXCEPTION + 35;
        public static final int BS_CHANGE_NEMO_USE_MODE_RESPONSE = BS_RESTAPI_RESPONSE_EXCEPTION + 36;
        public static final int BS_GET_URI_INFO_RESPONSE = BS_RESTAPI_RESPONSE_EXCEPTION + 37;
        public static final int BS_VALIDATE_PWD_RESPONSE = BS_RESTAPI_RESPONSE_EXCEPTION + 38;
        public static final int BS_GET_REMOTE_URI_INFO_RESPONSE = BS_RESTAPI_RESPONSE_EXCEPTION+ 39;
        public static final int BS_UPDATE_DORY_CONNECTION_RESULT = BS_RESTAPI_RESPONSE_EXCEPTION+ 40;
        public static final int BS_NSD_SERVER_LIST_CHANGED = BS_RESTAPI_RESPONSE_EXCEPTION+ 41;
        public static final int BS_SET_ORIENTTATION = BS_RESTAPI_RESPONSE_EXCEPTION+ 42;
        public static final int BS_CIRCLE_UPDATED = BS_RESTAPI_RESPONSE_EXCEPTION+ 43;
        /**
         * Offset 44 is skipped: BS_CIRCLE_UPDATED is 4144 and BS_FEEDBACK is 4146, so 4145 is
         * unassigned.
         */
        public static final int BS_FEEDBACK = BS_RESTAPI_RESPONSE_EXCEPTION+ 45;
        public static final int BS_DO_LOGIN_BIND = BS_RESTAPI_RESPONSE_EXCEPTION+ 46;
        public static final int BS_LOGIN_BIND_FAILED = BS_RESTAPI_RESPONSE_EXCEPTION + 47;
        public static final int BS_CHANGE_FEATURE_SETTING = BS_RESTAPI_RESPONSE_EXCEPTION + 48;
        public static final int BS_CHANGE_ADMIN = BS_RESTAPI_RESPONSE_EXCEPTION + 49;
        public static final int BS_NEMO_REQ_REC = BS_RESTAPI_RESPONSE_EXCEPTION + 50;
        public static final int BS_NEMO_REQ_FINISH_REC = BS_RESTAPI_RESPONSE_EXCEPTION + 51;
        public static final int BS_SEND_INVITE_MESSAGE = BS_RESTAPI_RESPONSE_EXCEPTION + 52;
        public static final int BS_DO_LOGIN_WITHOUT_BIND = BS_RESTAPI_RESPONSE_EXCEPTION + 53;
        /**
         * A literal rather than an offset, yet 4155 equals 4101 + 54 and fills the slot between
         * BS_DO_LOGIN_WITHOUT_BIND (4154) and BS_HAND_UP (4156); if the base changes, this code
         * keeps 4155 while its neighbours move.
         */
        public static final int BS_CHANGE_NEMO_NAME_RESPONSE = 4155;
        public static final int BS_HAND_UP = BS_RESTAPI_RESPONSE_EXCEPTION + 55;
        public static final int BS_HAND_DOWN = BS_RESTAPI_RESPONSE_EXCEPTION + 56;
        public static final int BS_WS_CONNECTED = BS_RESTAPI_RESPONSE_EXCEPTION + 57;
        /**
         * Offset 58 is skipped after BS_WS_CONNECTED (4158), so 4159 is unassigned;
         * BS_SWITCH_CAMERA = 4101 + 59 = 4160 is the highest Business code.
         */
        public static final int BS_SWITCH_CAMERA = BS_RESTAPI_RESPONSE_EXCEPTION + 59;
    }

    /**
     * UserAction holds 5000 and REQUEST_QUIT_APP = 5000 + 1 = 5001, both above every Business
     * code.
     */
    public static final class UserAction {

        private UserAction() {
        }

        public final static int REQUEST_MEDIA_MUTE = 5000;
        public final static int REQUEST_QUIT_APP  = REQUEST_MEDIA_MUTE + 1;
    }

    /**
     * SharingModule writes each code as its own literal, 15001 to 15005, so no base ties them
     * together and a change to one moves no other.
     */
    public static final class SharingModule {
        public static final int RESOURCE_SHARING_WHITEBOARD_MESSAGE = 15001;
        public static final int RESOURCE_SHARING_WHITEBOARD_START = 15002;
        public static final int RESOURCE_SHARING_WHITEBOARD_STOP = 15003;
        public static final int RESOURCE_SHARING_WHITEBOARD_ERROR = 15004;
        /**
         * Differs from RESOURCE_SHARING_WHITEBOARD_MESSAGE only by a trailing S but has its own
         * value, 15005 against 15001.
         */
        public static final int RESOURCE_SHARING_WHITEBOARD_MESSAGES = 15005;
    }

}
