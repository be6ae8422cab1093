/*
 * Callback that receives call session details as a SparseArray keyed by int.
 */
package com.valvirex.sdk.module;

import android.util.SparseArray;

import com.valvirex.module.call.data.CallSessionInfo;

public interface CallInfoListener {

    void onCallInfoUpdated(SparseArray<CallSessionInfo> callInfoSparseArray);
}
