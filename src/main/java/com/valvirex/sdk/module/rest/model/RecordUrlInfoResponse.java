/*
 * Read-only reply saying whether recording is allowed and giving the recording URL.
 */
package com.valvirex.sdk.module.rest.model;

/**
 * Reply of the recording authorization: whether the user may record and where the recording goes.
 */
public class RecordUrlInfoResponse {
    private boolean authorize;
    private String recordingUrl;

    public boolean isAuthorize() {
        return authorize;
    }

    public String getRecordingUrl() {
        return recordingUrl;
    }
}
