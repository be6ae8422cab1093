/*
 * ThreadFactory whose newThread hands each Runnable to the bound NemoSDK's createDispatcherThread
 * and returns whatever Thread that method builds.
 */
package com.valvirex.sdk.otf;

import java.util.concurrent.ThreadFactory;

final class SdkThreadFactory implements ThreadFactory {
  private final NemoSDK sdk;

  private SdkThreadFactory(NemoSDK sdk) {
    this.sdk = sdk;
  }

  @Override public Thread newThread(Runnable runnable) {
    return sdk.createDispatcherThread(runnable);
  }

  public static ThreadFactory create(NemoSDK sdk) {
    return new SdkThreadFactory(sdk);
  }
}
