/*
 * Names the Intent extra keys for call parameters; each value must stay distinct, because all of
 * them share one extras bundle.
 */
package com.valvirex.sdk.intent;

public interface CallParamKey {

    String KEY_CONTACT = "key_contact";
    String KEY_DEVICE = "key_device";
    String KEY_PEER_TYPE = "key_peer_type";
    String KEY_CALLMODE = "key_callmode";
    /**
     * Both CallIntent writers store the URI under this key as a String, and getRemoteUriString
     * reads it from here.
     */
    String KEY_REMOTE_URI = "key_remote_uri";
    String KEY_REMOTE_URI_STRING = "key_remote_uri_string";
    String KEY_REMOTE_PHONE = "key_remote_phone";
    /**
     * The value is spelled key_callIdex as it stands; CallIntent.getCallIndex reads the literal
     * "callIndex" instead of this key.
     */
    String KEY_CALL_INDEX = "key_callIdex";
    /**
     * 是否允许控制对端摄像头
     */
    String KEY_ALLOW_CONTROL_CAMERA = "key_control_camera";
    /**
     * 是否允许提醒
     */
    String KEY_ALLOW_RING_REMINDER = "key_ring_reminder";
    /**
     * 表示本进程的呼叫入口
     * 联系人   {@link CallLocalType#LOCAL_TYPE_CONTACT}
     * 电话拨号 {@link CallLocalType#LOCAL_TYPE_TELEPHONE}
     * 第三方   {@link CallLocalType#LOCAL_TYPE_THIRD_APP}
     */
    String KEY_CALL_LOCAL_TYPE = "key_call_localtype";
    /**
     * 是否为只语音呼叫
     */
    String KEY_CALL_AUDIO_ONLY_FLAG= "key_call_audio_only_flag";

    /**
     * 是否打开免提模式
     */
    String KEY_CALL_SPEAKER_MODE_FLAG= "key_call_speaker_mode_flag";

    /**
     * 呼叫房间的密码
     */
    String KEY_CALL_ROOM_PWD= "key_call_room_pwd";

    String KEY_CALL_CALLER_NAME= "key_caller_name";

    String KEY_CALL_CALLER_NUMBER= "key_caller_number";

    String KEY_CALL_SHARE_IMAGE_FLAG= "key_call_share_image_flag";

    /**
     * Unlike the other values, this one has no key_ prefix, so readers must use the exact string
     * image_path.
     */
    String KEY_CALL_IMAGE_PATH="image_path";
    /**
     * 是否允许打开白板界面
     */
    String KEY_CALL_WHITEBOARD_FLAG= "key_call_whiteboard_flag";

    String KEY_OBSERVER_AUTOMUTE = "key_isObserverAutoMute";

    String KEY_OBSERVER_ONLY = "key_isObserverOnly";

    String KEY_DISABLE_RECORD = "key_disableRecord";

    String KEY_GROUP_VC = "key_group_vc";

    String KEY_GROUP_NAME = "key_group_name";
}
