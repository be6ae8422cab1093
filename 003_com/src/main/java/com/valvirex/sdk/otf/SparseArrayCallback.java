/*
 * Stateless singleton listener that forwards each video-info change, a SparseArray from the call
 * layer, straight to the static NemoSDK.updateVideoInfos.
 */
package com.valvirex.sdk.otf;

import android.util.SparseArray;

import com.valvirex.sdk.module.CallInfoListener;

final class SparseArrayCallback implements CallInfoListener {
  private static final SparseArrayCallback INSTANCE = new SparseArrayCallback();

  private SparseArrayCallback() {
  }

  @Override public void onVideoInfosChanged(SparseArray videoInfos) {
    NemoSDK.updateVideoInfos(videoInfos);
  }

  public static CallInfoListener get() {
    return INSTANCE;
  }
}
