/*
 * Callback that receives the current call sessions keyed by int.
 */
package com.valvirex.sdk.module;

import android.util.SparseArray;

import com.valvirex.module.call.data.CallSession;

public interface SessionListener {

    void onSessionsChanged(SparseArray<CallSession> sessions);
}
