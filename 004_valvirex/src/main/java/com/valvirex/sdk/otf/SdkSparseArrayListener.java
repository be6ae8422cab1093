/*
 * SessionListener adapter bound to one NemoSDK: each onSessionsChanged callback passes that
 * instance together with the received SparseArray to the static NemoSDK.onSessionsChanged.
 */
package com.valvirex.sdk.otf;

import android.util.SparseArray;

import com.valvirex.sdk.module.SessionListener;

  final class SdkSparseArrayListener implements SessionListener {
    private final NemoSDK sdk;

    private SdkSparseArrayListener(NemoSDK sdk) {
      this.sdk = sdk;
    }

    @Override public void onSessionsChanged(SparseArray sparseArray) {
      NemoSDK.onSessionsChanged(sdk, sparseArray);
    }

    public static SessionListener create(NemoSDK sdk) {
      return new SdkSparseArrayListener(sdk);
    }
  }
