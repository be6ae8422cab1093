/*
 * Runnable that, when run, calls reportCpuInfo on the NemoSDK passed to create; the constructor is
 * private.
 */
package com.valvirex.sdk.otf;

final class SdkDispatchRunnable implements java.lang.Runnable {
  private final NemoSDK sdk;

  private SdkDispatchRunnable(NemoSDK sdk) {
    this.sdk = sdk;
  }

  @Override public void run() {
    sdk.reportCpuInfo();
  }

  public static Runnable create(NemoSDK sdk) {
    return new SdkDispatchRunnable(sdk);
  }
}
