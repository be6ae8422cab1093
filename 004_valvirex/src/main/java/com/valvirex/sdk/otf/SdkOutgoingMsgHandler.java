/*
 * RxJava Action1 that casts each received object to Msg and forwards it to the bound NemoSDK's
 * onIncomingCall; a non-Msg argument throws ClassCastException.
 */
package com.valvirex.sdk.otf;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class SdkOutgoingMsgHandler implements Action1 {
  private final NemoSDK sdk;

  private SdkOutgoingMsgHandler(NemoSDK sdk) {
    this.sdk = sdk;
  }

  @Override public void call(Object o) {
    sdk.onIncomingCall((Msg) o);
  }

  public static Action1 create(NemoSDK sdk) {
    return new SdkOutgoingMsgHandler(sdk);
  }
}
