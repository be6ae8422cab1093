/*
 * RxJava Action1 that casts each received object to Msg and forwards it to the bound NemoSDK's
 * onContentStopped; a non-Msg argument throws ClassCastException.
 */
package com.valvirex.sdk.otf;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class SdkMsgNotifyHandler implements Action1 {
  private final NemoSDK sdk;

  private SdkMsgNotifyHandler(NemoSDK sdk) {
    this.sdk = sdk;
  }

  @Override public void call(Object o) {
    sdk.onContentStopped((Msg) o);
  }

  public static Action1 create(NemoSDK sdk) {
    return new SdkMsgNotifyHandler(sdk);
  }
}
