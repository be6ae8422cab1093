/*
 * RxJava Consumer bound to one NemoSDK instance: each emitted item is cast to CallMessage and
 * passed to that instance's handleMessage, so any other item type throws ClassCastException.
 */
package com.valvirex.sdk.otf;

import com.valvirex.rxbus.CallMessage;

import io.reactivex.functions.Consumer;

final class ConnectResultConsumer implements Consumer {
  private final NemoSDK sdkInstance;

  private ConnectResultConsumer(NemoSDK sdk) {
    sdkInstance = sdk;
  }

  @Override public void accept(Object o) {
    sdkInstance.handleMessage((CallMessage) o);
  }

  public static Consumer create(NemoSDK sdk) {
    return new ConnectResultConsumer(sdk);
  }
}
