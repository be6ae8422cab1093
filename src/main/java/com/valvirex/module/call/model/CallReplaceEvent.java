/*
 * Immutable event carrying a new call index, the old index it replaces, and the call mode, meeting
 * id and remote URI. @Keep protects it from shrinking.
 */
package com.valvirex.module.call.model;

import android.support.annotation.Keep;

@Keep
public class CallReplaceEvent {
    public final int callIndex;
    public final int oldCallIndex;
    public final String callMode;
    public final String meetingId;
    public final String remoteUri;

    public CallReplaceEvent(int callIndex, int oldCallIndex, String callMode, String meetingId, String remoteUri) {
        this.callIndex = callIndex;
        this.oldCallIndex = oldCallIndex;
        this.callMode = callMode;
        this.meetingId = meetingId;
        this.remoteUri = remoteUri;
    }
}
