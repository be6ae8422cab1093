/*
 * ThreadFactory that hands creation of every thread to the bound NemoSDK's createDispatcherThread,
 * so that instance decides how each thread is built.
 */
package com.valvirex.sdk.otf;

import java.util.concurrent.ThreadFactory;

final class NemoThreadFactory implements ThreadFactory {
  private final NemoSDK sdkInstance;

  private NemoThreadFactory(NemoSDK sdk) {
    sdkInstance = sdk;
  }

  @Override
  public Thread newThread(Runnable r) {
    return sdkInstance.createDispatcherThread(r);
  }

  public static ThreadFactory create(NemoSDK sdk) {
    return new NemoThreadFactory(sdk);
  }
}
