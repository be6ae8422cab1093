package com.valvirex.sdk.otf;

/**
 * Result of connectNemo; exactly one of the two methods is called per attempt that reaches a
 * result.
 */
public interface ConnectNemoCallback {

    /**
     * The push connection of the login is open; hasConnectionTest says whether
     * onNetworkTopologyDetectionFinished follows.
     */
    void onSuccess(LoginResponseData data, boolean hasConnectionTest);

    void onFailed(int errorCode);

    void onUserInfoFetched(long userId, String callNumber, String cellPhone, String displayName);

    void onTempRtcCreated(LoginResponseData data);

    void onNetworkTopologyDetectionFinished(LoginResponseData data);
}
