package com.valvirex.sdk.otf;

public class NemoSDKErrorCode {

    /**
     * Codes passed to ConnectNemoCallback.onFailed and NemoSDKListener.onCallFailed.
     */
    public static int SUCCESS = 0;

    /**
     * 传入的一些标识不合法：
     * extId 为空
     * external user id 为空
     * number 为空
     */
    public static int INVALID_PARAM = 1;

    /**
     * 网络不通：
     * 网络不可用
     */
    public static int NETWORK_UNAVAILABLE = 2;

    /**
     * 错误的密码
     */
    public static int WRONG_PASSWORD = 3;

    /**
     * 服务端错误：
     * 服务端无响应
     * 登陆失败
     */
    public static int HOST_ERROR = 4;
}
