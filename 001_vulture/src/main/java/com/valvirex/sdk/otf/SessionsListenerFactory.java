/*
 * create returns a SessionsListener that forwards each change of sessions to
 * NemoSDK.handleSessionsChanged; initModules installs it on the call module.
 */
package com.valvirex.sdk.otf;

import android.util.SparseArray;

import com.valvirex.sdk.module.SessionsListener;

final class SessionsListenerFactory implements SessionsListener {

    private final NemoSDK sdk;

    private SessionsListenerFactory(NemoSDK sdk){
        this.sdk = sdk;
    }

    public static SessionsListener create(NemoSDK sdk){
        return new SessionsListenerFactory(sdk);
    }
    @Override
    public void onSessionsChanged(SparseArray sessions) {
        sdk.handleSessionsChanged(sessions);
    }
}
