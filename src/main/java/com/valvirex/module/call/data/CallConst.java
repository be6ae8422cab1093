/*
 * Defines string keys, plus two values without the KEY_ prefix, as constants on an interface,
 * where every field is implicitly public, static and final. Each is a compile-time String
 * constant, so referencing classes get the value inlined: renaming a constant is a local change,
 * but changing a value changes the text those classes use and needs them recompiled. Some
 * constants share a value: KEY_TEL and KEY_CALL_TEL are both tel, KEY_APPEND and KEY_CALL_APPEND
 * are both append, and KEY_LOCALTYPE and KEY_CALL_LOCAL_TYPE are both localType.
 */
package com.valvirex.module.call.data;

/**
 * 常量类
 *
 */
public interface CallConst {
    /**
     * 消息关键字
     */
    String KEY_MESSAGE = "message";

    /**
     * 地址关键字
     */
    String KEY_ADDRESS = "address";

    /**
     * 配置关键字
     */
    String KEY_CONFIG = "config";

    /**
     * Uri地址关键字
     */
    String KEY_URI = "uri";

    /**
     * Uri地址列表关键字
     */
    String KEY_URILIST = "uriList";

    /**
     * 电话关键字
     */
    String KEY_TEL = "tel";

    /**
     * 节点类型关键字
     */
    String KEY_PEERTYPE = "peertype";
    
    /**
     * Debug nocc enabled
     */
    String KEY_DEBUG_NOCC = "nocallcontrol";

    /**
     * 挂断原因
     */
    String KEY_REASON = "reason";

    /**
     * 呼叫状态的关键字
     */
    String KEY_STATE = "state";

    /**
     * 呼叫类型关键字
     */
    String KEY_CALLMODE = "callmode";

    /**
     * 替换通话的关键字
     */
    String KEY_REPALCECALL = "isReplace";

    /**
     * 会议模板ID 关键字
     */
    String KEY_SOURCE_ID = "sourceId";
    
    String KEY_SOURCE_KEY = "datasourceKey";

    /**
     * 会议Live ID关键字
     */
    String KEY_LIVE_ID = "liveId";

    /**
     * 呼叫关键字
     */
    String KEY_APPEND = "append";

    /**
     * 通话类型关键字
     */
    String KEY_LOCALTYPE = "localType";
    /**
     * 呼叫发起方对方号码
     */
    String KEY_CALL_TEL = "tel";
    
    /**
     * 呼叫发起方Append信息
     */
    String KEY_CALL_APPEND = "append";

    /**
     * 视频显示大屏截屏的宽度
     */
    String KEY_WIDTH = "width";

    /**
     * 视频显示大屏截屏的高度
     */
    String KEY_HEIGHT = "height";

    /**
     * 视频流速率控制关键字
     */
    String KEY_FRAMERATE = "framerate";

    /**
     * 媒体数据唯一通道ID
     */
    String KEY_SSRC = "ssrc";

    /**
     * 会议ID
     */
    String KEY_MEETING_ID = "meetingId";

    /**
     * 呼叫ID
     */
    String KEY_CALL_ID = "callId";

    /**
     * 关键字enabled
     */
    String KEY_ENABLED = "enabled";

    /**
     * 呼入呼出识别关键字
     */
    String KEY_IS_CALLER = "isCaller";

    /**
     * 是否空闲状态
     */
    String KEY_IS_IDLE = "isIdle";

    /**
     * 呼叫session index
     */
    String KEY_CALL_INDEX = "callIndex";

    String KEY_CALL_INFO = "callInfo";
    
    String KEY_CALL_EVENT_TYPE = "callEventType";
    
    String KEY_CALL_CONTENT = "callContent";
    
    /**
     * Same value as KEY_LOCALTYPE, so in any map keyed by these strings the two constants name one
     * entry and a put under either replaces what the other stored.
     */
    String KEY_CALL_LOCAL_TYPE = "localType";
    
    String KEY_CONTACT_ITEM = "contactItem";
    /**
     * 静音状态列表
     */
    String KEY_MUTE_STATUS_LIST = "muteStatus_list";

    /*
     * 通讯录信息
     */
    String KEY_ROSTER_INFO = "rosterInfo";
    
    /**
     * 参会者ID 
     */
    String KEY_PART_ID = "participantId";
    
    /**
     * 视频流请求
     */
    String KEY_REQUESTS = "videoStreamRequests";
    
    /** 视频流类型*/
    String KEY_MEDIATYPE = "mediaType";
    
    /** 视频流静音*/
    String KEY_IS_MUTE = "isMute";
	String KEY_AUTHOR_ID = "authorId";
	String KEY_DEVICE_ID = "deviceId";
	/** 会议模板相关信息*/
	String KEY_EXTRA_META_DATA = "extraMetadata";
	/** 会议模板分辨率*/
	String KEY_RESOLUTION = "resolution";
	
	/** 通话控制接口回调码流格控制信息*/
	String KEY_CONTROL_URI = "controlUri";
	
	/** 录像数据，包括录制文件、缩略图*/
	String KEY_METADATA_FILENAME = "metaDataFileName";
	String KEY_MP4_FILENAME = "mp4FileName";
	String KEY_THUMNAIL_FILENAME = "thumnailFileName";
	
	/** 录像参数 */
	String KEY_FACEDETECTED = "faceDetected";
	String KEY_FACEARRAY = "faceArray";
	String KEY_MOTIONDETECTED = "motionDetected";
	String KEY_BRIGHTNESS = "brightness";
	
	/** 录像-开启/停止 原因*/
	String KEY_RECORD_REASON = "recordreason";
	
	/** 录像模式*/
	String KEY_RECORD_MODE = "record_mode";
	
	/** 播控-呼出拨号结果 */
	String KEY_MAKECALL_RESULT = "makecall_result";
	
	/** 播控-呼叫session状态*/
	String KEY_CALLSESSION_STATE = "callsession_state";
	
	/** 事件类型 */
	String KEY_EVENT = "event";

	/**
	 * These three values use lower-case words joined by underscores, as do a few others such as
	 * record_mode and my_pid, while most keys here are camelCase; each must be matched exactly.
	 */
	String KEY_CHECK_PRIVACY = "check_privacy";
	String KEY_CHECK_OBSERVER_PERMISSION = "observer_permission";
	String KEY_CHECK_CONTACT = "check_contact";

	String KEY_OBSERVER_ITEMS = "observer_items";

	String KEY_LOGPATH = "logPath";
	String KEY_LOGLEVEL = "logLevel";

	String KEY_MP_DEBUG_FODLER = "mpDebugFolder";

	String KEY_MP_DEBUG_MASK = "mpDebugMask";

	String KEY_RECORDING_STORAGE_FOLDER = "recordingStorageFolder";

	String KEY_SDK_FOLDER = "sdkFolder";

	String KEY_SYS_TYPE = "sysType";
	String KEY_DEVICE_MODEL = "deviceModel";
	String KEY_OS_VERSION = "osVersion";
	String KEY_SW_VERSION = "swVersion";
	String KEY_HW_VERSION = "hwVersion";
	
	String KEY_EXCEPTION = "callException";
	
	String KEY_LAYOUT_MODE = "layoutMode";
	String KEY_LAYOUT_TYPE = "layoutType";
	String KEY_LAYOUT_IS_LANDSCAPE = "layoutIsLandscape";
	String KEY_LAYOUT_SHOW_CONTENT = "showContent";
	String KEY_LAYOUT_INFOS = "layoutInfos";
	String KEY_LAYOUT_UI_RESOURCES = "layoutUIResources";
	
	String KEY_MOTOR_DIRECTION = "motorDirection";
	String KEY_MOTOR_SPEED = "motorSpeed";
	String KEY_MOTOR_ANGLE = "motorAngle";
	String KEY_FECC_COMMAND = "command";
	String KEY_FECC_ANGLE = "angle";
	
	String KEY_FILE_PATH = "filePath";
	String KEY_UPLOAD_FILE_TYPE = "uploadFileType";
	String KEY_UPLOAD_FILE_COMMENTS = "uploadFileComments";
	
	String KEY_AUDIO_FEATURE = "audioFeature";

	String KEY_TIMESTAMP_STRING = "timestamp";
	String KEY_NAME = "name";
	String KEY_VALUE = "value";


	String KEY_OP_NOTIFICATION = "opNotification";
	String KEY_IS_SUCCESS = "isSuccess";
	String KEY_ID = "id";

	/**
	 * These four values start with a capital letter, unlike most keys here; string keys match
	 * case-sensitively, so callType would not find an entry stored as CallType.
	 */
	String KEY_CALL_TYPE = "CallType";
	String KEY_CALL_NUMBER = "CallNumber";
	String KEY_CALL_PASSWORD = "CallPassword";
	String KEY_CALL_DISPLAYNAME = "DisplayName";


	/**
	 * The only two constants without the KEY_ prefix; both hold upper-case text.
	 */
	String CALL_TYPE_AUDIO_VIDEO = "AUDIO_VIDEO";
	String CALL_TYPE_PSTN = "PSTN";

	/*PSTN设备信息*/
	String KEY_NEMO_MODEL = "nemoMachineType";

	String KEY_CALL_OBSERVER_STATE = "observerState";
	String KEY_CONTENT_STATE = "ContentState";
	String KEY_CONTENT_REASON = "ContentReason";

	String KEY_CONTENT_RESOURCE_ID = "resourceId";
	String KEY_CONTENT_KEY = "key";
	String KEY_CONTENT_RESTURL = "restUrl";
	String KEY_CONTENT_TYPE = "shareType";
	String KEY_CONTENT_CLIENT_ID = "clientId";

	String KEY_DTMF = "dtmf";
	String KEY_CONTENT = "content";
	String KEY_REGISTRATION_ID = "RegistrationId";

	String KEY_ALLOW_CONTROL_CAMERA = "key_control_camera";
	String KEY_ALLOW_RING_REMINDER = "key_ring_reminder";

	String KEY_MY_PROCESS_PID = "my_pid";
	String KEY_IS_EMERGENCY = "is_emergency";
	
	String KEY_AUTO_RECORDING_PARAM = "autoRecordingParam";

	/**
	 * Same text that CallInfo.getCallerNumber searches for in its append string, but that method
	 * uses its own literal, so changing this value does not change that search.
	 */
	String KEY_CALLER_NUMBER = "caller_number";
	String KEY_AUDIO_EVENT = "audioEvent";
	String KEY_VIDEO_STATUS = "videoStatus";

	String KEY_NEMO_NUMBER = "nemoNumber";
	String KEY_IS_THUMBNAIL = "isThumbnail";

	String KEY_OPERATION = "operation";
	String KEY_VCNUMBER = "vcnumber";

	String KEY_IS_CONFERENCE_INVITE = "isConfInvite";

	String KEY_NEW_CALL_INDEX = "newCallIndex";

	String KEY_OLD_CALL_INDEX = "oldCallIndex";

	String KEY_NEW_CALL_MODE = "newCallMode";

	/**
	 * The key is the value exactly as spelled here, newMettingId, which differs from the
	 * constant's name; code that writes the key by hand must copy this spelling. The same holds
	 * for KEY_NEW_REMOE_URI, whose value is newRemoteURI.
	 */
	String KEY_NEW_MEETING_ID = "newMettingId";

	String KEY_NEW_REMOE_URI = "newRemoteURI";

	String KEY_NOTIFY_REMOTE = "notifyRemote";

	String KEY_CONTENT_SUPPORT = "contentSupport";

	String KEY_ORIENTATION = "orientation";

	String KEY_AUDIO_AEC_MODE = "audioAECMode";

	String KEY_AUDIO_AE_FEATURE_MASK = "aeFeatureMask";

	String KEY_AUDIO_AE_DELAY = "audioAEDelay";

	String KEY_DEVICE_TYPE = "deviceType";

	String KEY_OUT_DRC_GAIN = "outDRCGain";

	String KEY_IS_FORMATTED = "isFormatted";

	String KEY_IS_START = "isStart";

}
