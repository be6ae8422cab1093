package com.valvirex.sdk.otf;

/**
 * 收到呼叫请求
 */

public interface NemoReceivedCallListener {

    /**
     * 收到呼叫请求
     * @param remoteName 呼叫方名称
     * @param caller 呼叫方号码
     */
    void onReceivedCall(String remoteName, String caller, int callDirection);
}
