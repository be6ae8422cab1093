/*
 * Receives per-call media statistics that CallModule.onStats forwards on the io scheduler.
 */
package com.valvirex.sdk.module;

import android.util.SparseArray;

import com.valvirex.module.call.data.CallInfo2;

public interface MediaStatsListener {
    void onStats(SparseArray<CallInfo2> stats);
}
