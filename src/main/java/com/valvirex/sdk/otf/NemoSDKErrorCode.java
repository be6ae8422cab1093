/*
 * Integer error codes for the SDK: 0 means success, and 1 to 6 each name one failure, from a bad
 * parameter or network loss to an unauthorized app ID.
 */
package com.valvirex.sdk.otf;

/**
 * SDK错误码
 */
public class NemoSDKErrorCode {
    public static final int SUCCESS = 0;
    // 参数无效
    public static final int INVALID_PARAM = 1;
    // 网络异常
    public static final int NETWORK_UNAVAILABLE = 2;
    // 会议密码错误
    public static final int WRONG_PASSWORD = 3;
    // 会议号无效
    public static final int HOST_ERROR = 4;
    // 输入会议号包含特殊字符
    public static final int CONTAINS_SPEC_CHARS = 5;
    // APP ID无效或未授权
    public static final int INVALID_APPID = 6;
}
