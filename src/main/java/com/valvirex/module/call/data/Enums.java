/*
 * Collects the constant codes of the call module. String values cover call, content, layout,
 * recording, mute, media and log states; small int codes cover call direction, call mode, contact
 * actions and auto-answer. The class has no behaviour. CallInfo.getCallMode returns two of its int
 * codes, and Provision uses DEVICE_TYPE_HARD as its default device type. A string constant matches
 * only text with the same characters, so changing a value's spelling changes what it matches.
 */
package com.valvirex.module.call.data;

/**
 * Every member is public static final, so callers read the values directly and nothing here holds
 * state.
 */
public class Enums {

    /**
     * Layout mode values share the k prefix style used by the layout type and state values further
     * down.
     */
    public static final String LAYOUT_MODE_NEMO_APP = "kLayoutModeNemoApp";
    public static final String LAYOUT_MODE_NEMO_HOME = "kLayoutModeNemoHome";
    public static final String LAYOUT_MODE_NEMO_UNKNOW = "kLayoutModeUNKNOW";

    /**
     * DEVICE_TYPE_HARD is the starting deviceType of every Provision. These strings are separate
     * from the int codes DEVICE_NEMO and DEVICE_TVBOX below, and no shown code links the two sets.
     */
    public static final String DEVICE_TYPE_UNKNOWN = "UNKNOWN";
    public static final String DEVICE_TYPE_SOFT = "SOFT";
    public static final String DEVICE_TYPE_HARD = "HARD";
    public static final String DEVICE_TYPE_BROWSER = "BROWSER";
    public static final String DEVICE_TYPE_TEL = "TEL";
    public static final String DEVICE_TYPE_NEMONO = "NEMONO";
    public static final String DEVICE_TYPE_CONFERENCE = "CONFNO";
    public static final String DEVICE_TYPE_DESK = "DESK";
    public static final String DEVICE_TYPE_TVBOX = "TVBOX";
    public final static int DEVICE_NEMO = 2;
    public final static int DEVICE_TVBOX = 8;
    // 呼叫的状态值
    public static final String CALL_STATE_IDLE = "CALL_STATE_IDLE";
    /**
     * CallInfo keeps callState as a plain String and never checks it against these values.
     */
    public static final String CALL_STATE_INCOMING = "CALL_STATE_INCOMING";
    public static final String CALL_STATE_PROCESSING = "CALL_STATE_PROCESSING";
    public static final String CALL_STATE_OFFERING = "CALL_STATE_OFFERING";
    public static final String CALL_STATE_CONNECTED = "CALL_STATE_CONNECTED";
    public static final String CALL_STATE_DISCONNECTED = "CALL_STATE_DISCONNECTED";
    public static final String CALL_STATE_EARLY_MEDIA = "CALL_STATE_EARLY_MEDIA";

    //呼叫方向状态值
    public static final int CALL_DIRECTION_OUTGOING = 0; //向外
    /**
     * Direction codes run from 0 to 3 with no gaps: outgoing, incoming, missed, rejected.
     */
    public static final int CALL_DIRECTION_INCOMING = 1; //向内
    public static final int CALL_DIRECTION_MISSED = 2; //丢失
    public static final int CALL_DIRECTION_REJECT = 3; //拒绝

    // 演示状态
    public static final String CONTENT_STATE_IDLE = "CONTENT_STATE_IDLE";
    /**
     * CallInfo.contentState is also a free String with no check against these values.
     */
    public static final String CONTENT_STATE_OFFERING = "CONTENT_STATE_OFFERING";
    public static final String CONTENT_STATE_SENDING = "CONTENT_STATE_SENDING";
    public static final String CONTENT_STATE_RECEIVING = "CONTENT_STATE_RECEIVING";
    public static final String CONTENT_STATE_UNKNOW = "CONTENT_STATE_UNKNOW";

    //呼叫事件状态值
    public static final String CALL_EVENT_BUZZER = "CALL_EVENT_BUZZER";
    /**
     * Each event value is spelled exactly as its constant name.
     */
    public static final String CALL_EVENT_EMOTICON = "CALL_EVENT_EMOTICON";
    public static final String CALL_EVENT_CHANGE_TEL = "CALL_EVENT_CHANGE_TEL";
    public static final String CALL_EVENT_UNKNOWN = "CALL_EVENT_UNKNOWN";

    // 呼叫类型
    public static final int CALL_MODE_AUDIO_VIDEO = 0;
    /**
     * CallInfo.getCallMode can return only 0 or 1, so codes 2 to 7 never come from it. These ints
     * are distinct from the CallMode_AudioVideo text that CallInfo checks and from the string
     * CALL_MODE_AUDIO_VIDEO in Provision.
     */
    public static final int CALL_MODE_AUDIO_ONLY = 1;
    public static final int CALL_MODE_OBSERVER = 2; //被动加入
    public static final int CALL_MODE_OBSERVED = 3;
    public static final int CALL_MODE_TEL = 4;
    public static final int CALL_MODE_EMERGENCY = 5;
    public static final int CALL_MODE_CONTENT_ONLY = 6;
    public static final int CALL_MODE_AV_INACTIVE = 7;

    // 演示通道断开原因
    public static final String CONTENT_REASON_OK = "CONTENT_REASON_OK";
    /**
     * Every reason value is spelled exactly as its constant name, from CONTENT_REASON_OK to
     * CONTENT_REASON_UNKNOWN.
     */
    public static final String CONTENT_REASON_DISCONNECTED = "CONTENT_REASON_DISCONNECTED";
    public static final String CONTENT_REASON_NOCALLSESSION = "CONTENT_REASON_NOCALLSESSION";
    public static final String CONTENT_REASON_CONTENTWAR = "CONTENT_REASON_CONTENTWAR";
    public static final String CONTENT_REASON_INVALIDTYPE = "CONTENT_REASON_INVALIDTYPE";
    public static final String CONTENT_REASON_NETWORK_ERROR = "CONTENT_REASON_NETWORK_ERROR";
    public static final String CONTENT_REASON_TIMEOUT = "CONTENT_REASON_TIMEOUT";
    public static final String CONTENT_REASON_SERVER_FAIL = "CONTENT_REASON_SERVER_FAIL";
    public static final String CONTENT_REASON_UNSUPPORTED = "CONTENT_REASON_UNSUPPORTED";
    public static final String CONTENT_REASON_UNKNOWN = "CONTENT_REASON_UNKNOWN";

    //FECC
    public static final String FECC_TURN_LEFT = "FECC_TURN_LEFT";
    /**
     * Left and right moves come in TURN, STEP and STOP forms, and so do the tilt up and down
     * moves. Zoom has only IN and OUT, with no stop value of its own.
     */
    public static final String FECC_STEP_LEFT = "FECC_STEP_LEFT";
    public static final String FECC_TURN_RIGHT = "FECC_TURN_RIGHT";
    public static final String FECC_STEP_RIGHT = "FECC_STEP_RIGHT";
    public static final String FECC_TURN_STOP = "FECC_TURN_STOP";
    public static final String TILT_CAMERA_TURN_UP = "TILT_CAMERA_TURN_UP";
    public static final String TILT_CAMERA_STEP_UP = "TILT_CAMERA_STEP_UP";
    public static final String TILT_CAMERA_TURN_DOWN = "TILT_CAMERA_TURN_DOWN";
    public static final String TILT_CAMERA_STEP_DOWN = "TILT_CAMERA_STEP_DOWN";
    public static final String TILT_CAMERA_TURN_STOP = "TILT_CAMERA_TURN_STOP";
    public static final String FECC_ZOOM_IN = "FECC_ZOOM_IN";
    public static final String FECC_ZOOM_OUT = "FECC_ZOOM_OUT";

    //layout 相关
    public static final String LAYOUT_TYPE_SYMMETRICAL = "kLayoutTypeSymmetrical";
    public static final String LAYOUT_TYPE_NON_SYMMETRICAL = "kLayoutTypeNonSymmetrical";

    /**
     * Layout state values all carry the kLayoutState prefix, while the type values above use
     * kLayoutType.
     */
    public static final String LAYOUT_STATE_IDLE = "kLayoutStateIdle";
    public static final String LAYOUT_STATE_OBSERVING = "kLayoutStateObserving";
    public static final String LAYOUT_STATE_MUTE = "kLayoutStateMute";
    public static final String LAYOUT_STATE_ADDOTHER = "kLayoutStateAddother";
    public static final String LAYOUT_STATE_ADDOTHER_FAILED = "kLayoutStateAddotherFailed";
    public static final String LAYOUT_STATE_REQUESTING = "kLayoutStateRequesting";
    public static final String LAYOUT_STATE_NO_BANDWIDTH = "kLayoutStateNoBandwidth";
    public static final String LAYOUT_STATE_NO_DECODER = "kLayoutStateNoDecoder";
    public static final String LAYOUT_STATE_RECEIVED = "kLayoutStateReceived";
    public static final String LAYOUT_STATE_TELEPHONE = "kLayoutStateTelephone";
    public static final String LAYOUT_STATE_AUDIO_ONLY = "kLayoutStateAudioOnly";
    public static final String LAYOUT_STATE_RECEIVED_AUDIO_ONLY = "kLayoutStateReceivedAudioOnly";

    //日志输出文件等级
    public static final String LOG_LEVEL_ERROR = "LogLevel_Error";
    /**
     * Listed from Error through Warn and Info to Debug; each value carries a LogLevel_ prefix that
     * the constant names lack.
     */
    public static final String LOG_LEVEL_WARN = "LogLevel_Warn";
    public static final String LOG_LEVEL_INFO = "LogLevel_Info";
    public static final String LOG_LEVEL_DEBUG = "LogLevel_Debug";

    //媒体流类型
    public static final String MEDIA_TYPE_PEOPLE_VIDEO = "MeidaType_PeopleVideo";
    /**
     * Each value carries the MeidaType_ prefix exactly as written, and MEDIA_TYPE_AUDIO_SPEAKER is
     * the audio value with a _Speaker suffix.
     */
    public static final String MEDIA_TYPE_CONTEENT_VIDEO = "MeidaType_ConteentVideo";
    public static final String MEDIA_TYPE_AUDIO = "MeidaType_Audio";
    public static final String MEDIA_TYPE_AUDIO_SPEAKER = "MeidaType_Audio_Speaker";

    //静音状态
    public static final String MUTE_BY_USER = "MuteByUser";
    /**
     * Mute reasons are CamelCase words with a MuteBy prefix, unlike the upper-case groups here.
     */
    public static final String MUTE_BY_BWLIMIT = "MuteByBWLimit";
    public static final String MUTE_BY_NO_INPUT = "MuteByNoInput";
    public static final String MUTE_BY_CONF_MGMT = "MuteByConfMgmt";

    //medaCB的data标识
    public static final String MUTE_TYPE_INACTIVE = "inactive";
    /**
     * These four values are lowercase words; the member types below are the only other lowercase
     * group.
     */
    public static final String MUTE_TYPE_RECVONLY = "recvonly";
    public static final String MUTE_TYPE_SENDONLY = "sendonly";
    public static final String MUTE_TYPE_SENDRECV = "sendrecv";

    public static final String PEER_TYPE_PEER = "PeerType_Peer";  //点呼
    public static final String PEER_TYPE_CONF = "PeerType_Conf";  //会议呼叫

    // 录像状态
    public static final String RECORDING_STATE_IDLE = "RECORDING_STATE_IDLE";
    /**
     * Recording states in the listed order IDLE, STARTING, ACTING, STOPING, INACT; each value
     * matches its constant name.
     */
    public static final String RECORDING_STATE_STARTING = "RECORDING_STATE_STARTING";
    public static final String RECORDING_STATE_ACTING = "RECORDING_STATE_ACTING";
    public static final String RECORDING_STATE_STOPING = "RECORDING_STATE_STOPING";
    public static final String RECORDING_STATE_INACT = "RECORDING_STATE_INACT";

    //录像结果原因
    public static final String RECORD_REASON_OK = "RECORD_REASON_OK";
    /**
     * Each record reason value is spelled exactly as its constant name.
     */
    public static final String RECORD_REASON_PERMISSION_DENY = "RECORD_REASON_PERMISSION_DENY";
    public static final String RECORD_REASON_LOCAL_SPACE_WILL_FULL = "RECORD_REASON_LOCAL_SPACE_WILL_FULL";
    public static final String RECORD_REASON_LOCAL_SPACE_FULL = "RECORD_REASON_LOCAL_SPACE_FULL";
    public static final String RECORD_REASON_SERVER_SPACE_FULL = "RECORD_REASON_SERVER_SPACE_FULL";
    public static final String RECORD_REASON_TIMEOUT = "RECORD_REASON_TIMEOUT";
    public static final String RECORD_REASON_EXPIRE = "RECORD_REASON_EXPIRE";

    //联系人的删除和添加
    public final static String CONTACT_ACTION_ADD = "CONTACT_ACTION_ADD";      //联系人添加
    public final static String CONTACT_ACTION_REMOVE = "CONTACT_ACTION_REMOVE";    //联系人删除

    //添加联系号时打开type
    public static final int CONTACT_ACTION_TYPE_H5_HALF = 0;  //H5半屏
    /**
     * Screen types 0 to 2 with no gaps. The full-screen constant's name has a double underscore
     * and must be referenced as written.
     */
    public static final int CONTACT_ACTION__TYPE_H5_FULL = 1;  //H5全屏
    public static final int CONTACT_ACTION_TYPE_INTERNAL = 2;   //内屏


    //邀请加会 成员type
    public final static String MEMBER_TYPE_NEMO = "nemo";
    public final static String MEMBER_TYPE_USER = "user";

    /**
     * 自动接听类型，不自动接听
     */
    public static final int AUTO_ANSWER_NONE = 0;
    /**
     * Codes 0 to 2 with no gaps; only AUTO_ANSWER_NONE carries a documented meaning here.
     */
    public static final int AUTO_ANSWER_ALL = 1;
    public static final int AUTO_ANSWER_ENTERPRISE = 2;
}
