/*
 * RxJava Action1 that casts each received object to Msg and hands it to the bound NemoSDK's
 * handleLayoutChange; other types throw ClassCastException.
 */
package com.valvirex.sdk.otf;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class SdkMsgAction implements Action1 {
  private final NemoSDK sdk;

  private SdkMsgAction(NemoSDK sdk) {
    this.sdk = sdk;
  }

  @Override public void call(Object o) {
    sdk.handleLayoutChange((Msg) o);
  }

  public static Action1 create(NemoSDK sdk) {
    return new SdkMsgAction(sdk);
  }
}
