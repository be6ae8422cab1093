package com.valvirex.sdk.otf;

/**
 * Result of connectNemo; exactly one of the two methods is called per attempt that reaches a
 * result.
 */
public interface ConnectNemoCallback {

    void onSuccess(String callNumber);

    void onFailed(int errorCode);
}
