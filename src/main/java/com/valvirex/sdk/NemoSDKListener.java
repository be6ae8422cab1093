package com.valvirex.sdk;

import com.valvirex.shared.call.CallState;

/**
 * SDK回调接口（非主动调用）
 */

public interface NemoSDKListener {

    /**
     * 参会人员信息改变
     */
    void onParticipantChange(int handle);

    /**
     * 与会状态改变
     * @param state
     */
    void onCallStateChange(CallState state);
}
