package com.valvirex.sdk.callback;

import com.valvirex.sdk.model.Nemo;
import com.valvirex.sdk.model.Result;

/**
 * Make call Nemo callback interface
 *
 */
public interface MakeCallNemoCallback {
    /**
     * Called when Make call done.
     * 
     * @param nemo
     * @param result
     */
    public void onDone(Nemo nemo, Result result);

}
