/*
 * Singleton call-info listener that passes each tag update unchanged to NemoSDK.logSessionChanged;
 * getInstance always returns the one eagerly created instance.
 */
package com.valvirex.sdk.otf;

import android.util.SparseArray;

import com.valvirex.sdk.module.CallInfoListener;

/**
 * Forwards call info updates to NemoSDK.
 */

final class NemoSdkDispatcher implements CallInfoListener {
    private static final NemoSdkDispatcher INSTANCE = new NemoSdkDispatcher();
    /**
     * Private, so INSTANCE stays the only object.
     */
    private NemoSdkDispatcher() {

    }

    @Override
    public void onCallInfoUpdated(SparseArray tags) {
        NemoSDK.logSessionChanged(tags);
    }

    public static CallInfoListener getInstance(){
        return INSTANCE;
    }
}
