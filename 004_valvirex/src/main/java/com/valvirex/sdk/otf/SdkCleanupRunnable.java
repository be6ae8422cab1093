/*
 * Runnable that holds one NemoSDK and, each time it runs, calls that instance's initManagers; only
 * create builds one.
 */
package com.valvirex.sdk.otf;

  final class SdkCleanupRunnable implements java.lang.Runnable {
    private final NemoSDK sdk;

    private SdkCleanupRunnable(NemoSDK sdk) {
      this.sdk = sdk;
    }

    @Override public void run() {
      sdk.initManagers();
    }

    public static Runnable create(NemoSDK sdk) {
      return new SdkCleanupRunnable(sdk);
    }
  }
