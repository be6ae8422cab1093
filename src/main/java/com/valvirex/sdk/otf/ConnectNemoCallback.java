package com.valvirex.sdk.otf;

/**
 * Result of a login: the user info, the session and the push connection as they come, or one
 * onFailed with the code of the step that failed.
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
