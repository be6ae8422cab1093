package com.valvirex.module.call.data;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Enums {
    /**
     * Layout mode for sdk.
     */
    @StringDef({LAYOUT_MODE_NEMO_APP, LAYOUT_MODE_NEMO_HOME, LAYOUT_MODE_NEMO_UNKNOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutMode {
    }

    /**
     * The string values are what get compared and passed on, so changing one breaks every match
     * against it even if the constant name stays.
     */
    public static final String LAYOUT_MODE_NEMO_APP = "kLayoutModeNemoApp";

    public static final String LAYOUT_MODE_NEMO_HOME = "kLayoutModeNemoHome";

    public static final String LAYOUT_MODE_NEMO_UNKNOW = "kLayoutModeUNKNOW";

    /**
     * Device type enums.
     */
    @StringDef({DEVICE_TYPE_UNKNOWN, DEVICE_TYPE_SOFT, DEVICE_TYPE_HARD, DEVICE_TYPE_BROWSER, DEVICE_TYPE_TEL, DEVICE_TYPE_NEMONO, DEVICE_TYPE_CONFERENCE, DEVICE_TYPE_DESK, DEVICE_TYPE_TVBOX})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {
    }

    public static final String DEVICE_TYPE_UNKNOWN = "UNKNOWN";
    public static final String DEVICE_TYPE_SOFT = "SOFT";
    public static final String DEVICE_TYPE_HARD = "HARD";
    public static final String DEVICE_TYPE_BROWSER = "BROWSER";
    public static final String DEVICE_TYPE_TEL = "TEL";
    public static final String DEVICE_TYPE_NEMONO = "NEMONO";
    /**
     * The value "CONFNO" differs from the constant name, so match on the value, not the name.
     */
    public static final String DEVICE_TYPE_CONFERENCE = "CONFNO";
    public static final String DEVICE_TYPE_DESK = "DESK";        //桌面客户端
    public static final String DEVICE_TYPE_TVBOX = "TVBOX";


    /**
     * These int device codes are separate from the DeviceType strings, and nothing here maps one
     * to the other.
     */
    public static final int DEVICE_NEMO = 2;
    public static final int DEVICE_TVBOX = 8;
    /**
     * Call state.
     */
    @StringDef({CALL_STATE_IDLE, CALL_STATE_INCOMING, CALL_STATE_PROCESSING, CALL_STATE_OFFERING, CALL_STATE_CONNECTED, CALL_STATE_DISCONNECTED, CALL_STATE_EARLY_MEDIA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallState {
    }

    public static final String CALL_STATE_IDLE = "CALL_STATE_IDLE";                   /* idle, ready to accept or make a call    */
    public static final String CALL_STATE_INCOMING = "CALL_STATE_INCOMING";               /* remote make a call, local is ringing    */
    public static final String CALL_STATE_PROCESSING = "CALL_STATE_PROCESSING";             /* local had accept the call but network not ready  */
    public static final String CALL_STATE_OFFERING = "CALL_STATE_OFFERING";                /* call to remote, it is ringing           */
    public static final String CALL_STATE_CONNECTED = "CALL_STATE_CONNECTED";                /* both local and remote had accept call,media transfer normally */
    public static final String CALL_STATE_DISCONNECTED = "CALL_STATE_DISCONNECTED";
    public static final String CALL_STATE_EARLY_MEDIA = "CALL_STATE_EARLY_MEDIA";

    /**
     * Call direction for call history.
     */
    @IntDef({CALL_DIRECTION_OUTGOING, CALL_DIRECTION_INCOMING, CALL_DIRECTION_MISSED, CALL_DIRECTION_REJECT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallDirection {
    }

    /**
     * Direction codes start at 0 and run through 3, so a plain int outside 0..3 has no meaning
     * here.
     */
    public static final int CALL_DIRECTION_OUTGOING = 0;
    public static final int CALL_DIRECTION_INCOMING = 1;
    public static final int CALL_DIRECTION_MISSED = 2;
    public static final int CALL_DIRECTION_REJECT = 3;

    /**
     * Content state, which is state for a content session
     */
    @StringDef({CONTENT_STATE_IDLE, CONTENT_STATE_OFFERING, CONTENT_STATE_SENDING, CONTENT_STATE_RECEIVING, CONTENT_STATE_UNKNOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentState {
    }

    /**
     * The trailing notes give the order a content session moves through: idle, then offering or
     * sending or receiving.
     */
    public static final String CONTENT_STATE_IDLE = "CONTENT_STATE_IDLE";                  // idle, can send a content request
    public static final String CONTENT_STATE_OFFERING = "CONTENT_STATE_OFFERING";               // has sent a content request, waiting remote response
    public static final String CONTENT_STATE_SENDING = "CONTENT_STATE_SENDING";                 // has accepted other's request, preview sending
    public static final String CONTENT_STATE_RECEIVING = "CONTENT_STATE_RECEIVING";               // has requested to others and got response, preview receiving
    public static final String CONTENT_STATE_UNKNOW = "CONTENT_STATE_UNKNOW";


    /**
     * Call event type.
     */
    @StringDef({CALL_EVENT_BUZZER, CALL_EVENT_EMOTICON, CALL_EVENT_CHANGE_TEL, CALL_EVENT_UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallEventType {
    }

    /**
     * CALL_EVENT_UNKNOWN is the catch-all for event types not listed here.
     */
    public static final String CALL_EVENT_BUZZER = "CALL_EVENT_BUZZER";      //buzzer
    public static final String CALL_EVENT_EMOTICON = "CALL_EVENT_EMOTICON";    //emoticon event
    public static final String CALL_EVENT_CHANGE_TEL = "CALL_EVENT_CHANGE_TEL";  //change tel
    public static final String CALL_EVENT_UNKNOWN = "CALL_EVENT_UNKNOWN";     //unknown type


    /**
     * Conf mode, which indicate the call mode for a conf session
     */
    @StringDef({CALL_MODE_AUDIO_VIDEO, CALL_MODE_AUDIO_ONLY, CALL_MODE_OBSERVER, CALL_MODE_OBSERVED, CALL_MODE_TEL, CALL_MODE_EMERGENCY, CALL_MODE_CONTENT_ONLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallMode {
    }

    /**
     * These values are distinct from Provision.CALL_MODE_AUDIO_VIDEO, whose value is
     * "AUDIO_VIDEO", so the two cannot be compared to each other directly.
     */
    public static final String CALL_MODE_AUDIO_VIDEO = "CallMode_AudioVideo"; //Audio And Video
    public static final String CALL_MODE_AUDIO_ONLY = "CallMode_AudioOnly";   //Audio Only
    public static final String CALL_MODE_OBSERVER = "CallMode_Observer";     //as Observer
    public static final String CALL_MODE_OBSERVED = "CallMode_Observed";     //as Observed
    public static final String CALL_MODE_TEL = "CallMode_Tel"; //Tel
    public static final String CALL_MODE_EMERGENCY = "CallMode_Emergency";   //Emergency
    public static final String CALL_MODE_CONTENT_ONLY = "CallMode_ContentOnly"; //Content Only


    // Content reason, which indicate why the content request failed
    public static final String CONTENT_REASON_OK = "CONTENT_REASON_OK";
    public static final String CONTENT_REASON_DISCONNECTED = "CONTENT_REASON_DISCONNECTED";
    public static final String CONTENT_REASON_NOCALLSESSION = "CONTENT_REASON_NOCALLSESSION";
    public static final String CONTENT_REASON_CONTENTWAR = "CONTENT_REASON_CONTENTWAR";
    public static final String CONTENT_REASON_INVALIDTYPE = "CONTENT_REASON_INVALIDTYPE";
    public static final String CONTENT_REASON_NETWORK_ERROR = "CONTENT_REASON_NETWORK_ERROR";
    public static final String CONTENT_REASON_TIMEOUT = "CONTENT_REASON_TIMEOUT";
    public static final String CONTENT_REASON_SERVER_FAIL = "CONTENT_REASON_SERVER_FAIL";
    public static final String CONTENT_REASON_UNSUPPORTED = "CONTENT_REASON_UNSUPPORTED";
    public static final String CONTENT_REASON_UNKNOWN = "CONTENT_REASON_UNKNOWN";


    /**
     * FECC Command as the follow:
     */

    @StringDef({FECC_TURN_LEFT, FECC_STEP_LEFT, FECC_TURN_RIGHT, FECC_STEP_RIGHT, FECC_TURN_STOP, TILT_CAMERA_TURN_UP, TILT_CAMERA_STEP_UP,
            TILT_CAMERA_TURN_DOWN, TILT_CAMERA_STEP_DOWN, TILT_CAMERA_TURN_STOP,FECC_ZOOM_IN,FECC_ZOOM_OUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeccCommand {
    }

    //Turn left camera
    public static final String FECC_TURN_LEFT = "FECC_TURN_LEFT";
    //Step left camera
    public static final String FECC_STEP_LEFT = "FECC_STEP_LEFT";
    //Turn right camera
    public static final String FECC_TURN_RIGHT = "FECC_TURN_RIGHT";
    //Step right camera
    public static final String FECC_STEP_RIGHT = "FECC_STEP_RIGHT";
    //Stop camera
    public static final String FECC_TURN_STOP = "FECC_TURN_STOP";
    //Turn camera up
    public static final String TILT_CAMERA_TURN_UP = "TILT_CAMERA_TURN_UP";
    //Step camera up
    public static final String TILT_CAMERA_STEP_UP = "TILT_CAMERA_STEP_UP";
    //Turn camera down
    public static final String TILT_CAMERA_TURN_DOWN = "TILT_CAMERA_TURN_DOWN";
    //Step camera down
    public static final String TILT_CAMERA_STEP_DOWN = "TILT_CAMERA_STEP_DOWN";
    //Stop camera up/down
    public static final String TILT_CAMERA_TURN_STOP = "TILT_CAMERA_TURN_STOP";
    //Zoom in camera
    public static final String FECC_ZOOM_IN = "FECC_ZOOM_IN";
    //Zoom out camera
    public static final String FECC_ZOOM_OUT = "FECC_ZOOM_OUT";

    // Layout type, which indicate the layout type for a conf session
    public static final String LAYOUT_TYPE_SYMMETRICAL = "kLayoutTypeSymmetrical"; //对称网格布局
    public static final String LAYOUT_TYPE_NON_SYMMETRICAL = "kLayoutTypeNonSymmetrical"; //非对称网格布局



    /**
     * Layout state, which indicate the state current layout, which contains the detail info for a window of layout
     */
    @StringDef({LAYOUT_STATE_IDLE, LAYOUT_STATE_OBSERVING, LAYOUT_STATE_MUTE, LAYOUT_STATE_ADDOTHER, LAYOUT_STATE_ADDOTHER_FAILED, LAYOUT_STATE_REQUESTING, LAYOUT_STATE_NO_BANDWIDTH, LAYOUT_STATE_NO_DECODER, LAYOUT_STATE_RECEIVED, LAYOUT_STATE_TELEPHONE, LAYOUT_STATE_AUDIO_ONLY, LAYOUT_STATE_RECEIVED_AUDIO_ONLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutVideoState {
    }

    /**
     * LAYOUT_STATE_IDLE is the starting state for a layout window.
     */
    public static final String LAYOUT_STATE_IDLE = "kLayoutStateIdle";   //空闲(默认为空闲)
    public static final String LAYOUT_STATE_OBSERVING = "kLayoutStateObserving";  //被动观察
    public static final String LAYOUT_STATE_MUTE = "kLayoutStateMute"; //被观察者设置静音，
    public static final String LAYOUT_STATE_ADDOTHER = "kLayoutStateAddother";
    public static final String LAYOUT_STATE_ADDOTHER_FAILED = "kLayoutStateAddotherFailed";
    public static final String LAYOUT_STATE_REQUESTING = "kLayoutStateRequesting";  //请求关键帧
    public static final String LAYOUT_STATE_NO_BANDWIDTH = "kLayoutStateNoBandwidth"; //带宽不足
    public static final String LAYOUT_STATE_NO_DECODER = "kLayoutStateNoDecoder";
    public static final String LAYOUT_STATE_RECEIVED = "kLayoutStateReceived"; //接收过关键帧
    public static final String LAYOUT_STATE_TELEPHONE = "kLayoutStateTelephone";//电话
    public static final String LAYOUT_STATE_AUDIO_ONLY = "kLayoutStateAudioOnly";  //仅音频
    public static final String LAYOUT_STATE_RECEIVED_AUDIO_ONLY = "kLayoutStateReceivedAudioOnly";

    /**
     * Media type, which indicate the media type for layout
     */
    @StringDef({MEDIA_TYPE_PEOPLE_VIDEO, MEDIA_TYPE_CONTEENT_VIDEO, MEDIA_TYPE_AUDIO, MEDIA_TYPE_AUDIO_SPEAKER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {
    }

    /**
     * The values spell "Meida" and "Conteent" as written, and they must stay exactly that way to
     * match the peer strings.
     */
    public static final String MEDIA_TYPE_PEOPLE_VIDEO = "MeidaType_PeopleVideo";      //人物视频
    public static final String MEDIA_TYPE_CONTEENT_VIDEO = "MeidaType_ConteentVideo";    //文档视频
    public static final String MEDIA_TYPE_AUDIO = "MeidaType_Audio";//音频
    public static final String MEDIA_TYPE_AUDIO_SPEAKER = "MeidaType_Audio_Speaker";//音频(扬声器)


    /**
     * Call peer type, which indicate the peer type of the remote peer
     */
    @StringDef({PEER_TYPE_PEER, PEER_TYPE_CONF})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PeerType {
    }

    /**
     * A peer is either a single party or a conference, and only these two values are declared.
     */
    public static final String PEER_TYPE_PEER = "PeerType_Peer";
    public static final String PEER_TYPE_CONF = "PeerType_Conf";

    /**
     * Mute reason, which indicates the reason why the remote user is muted
     */
    @StringDef({MUTE_BY_USER, MUTE_BY_BWLIMIT, MUTE_BY_NO_INPUT, MUTE_BY_CONF_MGMT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MuteReason {
    }

    public static final String MUTE_BY_USER = "MuteByUser";
    public static final String MUTE_BY_BWLIMIT = "MuteByBWLimit";
    public static final String MUTE_BY_NO_INPUT = "MuteByNoInput";
    public static final String MUTE_BY_CONF_MGMT = "MuteByConfMgmt";

    //mute type defines in media
    public static final String MUTE_TYPE_INACTIVE = "inactive";
    public static final String MUTE_TYPE_RECVONLY = "recvonly";
    public static final String MUTE_TYPE_SENDONLY = "sendonly";
    public static final String MUTE_TYPE_SENDRECV = "sendrecv";


    // Log level
    public static final String LOG_LEVEL_ERROR = "LogLevel_Error";
    /**
     * The log levels are plain strings and have no annotation guarding them.
     */
    public static final String LOG_LEVEL_WARN = "LogLevel_Warn";
    public static final String LOG_LEVEL_INFO = "LogLevel_Info";
    public static final String LOG_LEVEL_DEBUG = "LogLevel_Debug";

    // Recording state for recording
    public static final String RECORDING_STATE_IDLE = "RECORDING_STATE_IDLE";
    /**
     * The recording states are spelled "STOPING" and "INACT" as written, so matches must use the
     * exact text.
     */
    public static final String RECORDING_STATE_STARTING = "RECORDING_STATE_STARTING";
    public static final String RECORDING_STATE_ACTING = "RECORDING_STATE_ACTING";
    public static final String RECORDING_STATE_STOPING = "RECORDING_STATE_STOPING";
    public static final String RECORDING_STATE_INACT = "RECORDING_STATE_INACT";


    // Recording reason for recording
    public static final String RECORD_REASON_OK = "RECORD_REASON_OK";
    public static final String RECORD_REASON_PERMISSION_DENY = "RECORD_REASON_PERMISSION_DENY";
    public static final String RECORD_REASON_LOCAL_SPACE_WILL_FULL = "RECORD_REASON_LOCAL_SPACE_WILL_FULL";
    public static final String RECORD_REASON_LOCAL_SPACE_FULL = "RECORD_REASON_LOCAL_SPACE_FULL";
    public static final String RECORD_REASON_SERVER_SPACE_FULL = "RECORD_REASON_SERVER_SPACE_FULL";
    public static final String RECORD_REASON_TIMEOUT = "RECORD_REASON_TIMEOUT";
    public static final String RECORD_REASON_EXPIRE = "RECORD_REASON_EXPIRE";

    /*add contact*/
    public static final String CONTACT_ACTION_ADD = "CONTACT_ACTION_ADD";

    /*remove contact*/
    public static final String CONTACT_ACTION_REMOVE = "CONTACT_ACTION_REMOVE";


    /**
     * CONTACT_ACTION__TYPE_H5_FULL has a double underscore in its name, and callers must use the
     * name exactly.
     */
    public static final int CONTACT_ACTION_TYPE_H5_HALF = 0;
    public static final int CONTACT_ACTION__TYPE_H5_FULL = 1;
    public static final int CONTACT_ACTION_TYPE_INTERNAL = 2;

    /**
     * The member type values are lowercase.
     */
    public static final String MEMBER_TYPE_NEMO = "nemo";
    public static final String MEMBER_TYPE_USER = "user";

    // Auto answer type
    public static final int AUTO_ANSWER_NONE = 0;
    /**
     * Auto-answer modes run 0..2, with 0 meaning no auto answer.
     */
    public static final int AUTO_ANSWER_ALL = 1;
    public static final int AUTO_ANSWER_ENTERPRISE = 2;

}
