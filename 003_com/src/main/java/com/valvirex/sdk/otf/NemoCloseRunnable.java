/*
 * Runnable singleton that shuts the SDK down by calling the static NemoSDK.closeSdk each time it
 * runs.
 */
package com.valvirex.sdk.otf;

final class NemoCloseRunnable implements Runnable {
  private static final NemoCloseRunnable INSTANCE = new NemoCloseRunnable();

  private NemoCloseRunnable() {
  }

  @Override
  public void run() {
    NemoSDK.closeSdk();
  }

  public static Runnable get() {
    return INSTANCE;
  }
}
