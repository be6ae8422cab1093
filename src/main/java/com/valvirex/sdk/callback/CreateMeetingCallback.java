package com.valvirex.sdk.callback;

import com.valvirex.sdk.model.Meeting;
import com.valvirex.sdk.model.Result;

/**
 * Create meeting callback interface
 *
 */

public interface CreateMeetingCallback {
    /**
     * Create meeting result
     * @param meeting
     * @param result
     */
    public void onDone(Meeting meeting,Result result);
}
