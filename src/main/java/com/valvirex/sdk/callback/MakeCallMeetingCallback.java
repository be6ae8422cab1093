package com.valvirex.sdk.callback;

import com.valvirex.sdk.model.Meeting;
import com.valvirex.sdk.model.Result;

/**
 * Make call meeting callback interface
 *
 */
public interface MakeCallMeetingCallback {
    /**
     * Make call meeting result
     * @param meeting
     * @param result
     */
    public void onDone(Meeting meeting,Result result);

}
