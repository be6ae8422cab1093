package com.valvirex.sdk.callback;

import com.valvirex.sdk.model.Result;

/**
 * H323 call callback interface
 *
 */
public interface MakeCallH323Callback {

    /**
     * Called when make call H323 done.
     * 
     * @param callId
     * @param result
     */
    public void onDone(String callId,Result result);
}
