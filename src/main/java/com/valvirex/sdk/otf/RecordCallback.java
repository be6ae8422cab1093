/*
 * Reports a failed record start as a single integer code.
 */
package com.valvirex.sdk.otf;

/**
 * Failure of NemoSDK.startRecord; the code says which step failed.
 */
public interface RecordCallback {

    void onFailed(int errorCode);
}
