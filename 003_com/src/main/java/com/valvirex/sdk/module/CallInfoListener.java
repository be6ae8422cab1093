package com.valvirex.sdk.module;

import android.util.SparseArray;

import com.valvirex.module.call.data.CallInfo2;

public interface CallInfoListener {

    /**
     * Invoked on an IO scheduler thread, not the main thread or the call thread.
     */
    void onCallInfoUpdated(SparseArray<CallInfo2> callInfoSparseArray);
}
