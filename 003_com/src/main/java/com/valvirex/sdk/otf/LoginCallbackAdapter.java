package com.valvirex.sdk.otf;

import com.valvirex.sdk.module.StateListener;
import com.valvirex.sdk.module.rest.model.LoginResponse;
import com.valvirex.sdk.module.rest.model.ServerConfig;

/**
 * Holds the config, response and callback of one login attempt, so the status callback can hand
 * them back with the outcome.
 */
final class LoginCallbackAdapter implements StateListener {
  private final NemoSDK$5 sdkInstance;
  private final ServerConfig config;
  private final LoginResponse response;
  private final ConnectNemoCallback callback;

  private LoginCallbackAdapter(NemoSDK$5 sdk, ServerConfig config, LoginResponse response, ConnectNemoCallback callback) {
    this.sdkInstance = sdk;
    this.config = config;
    this.response = response;
    this.callback = callback;
  }

  /**
   * Called with the login outcome; error is passed on unchanged beside the success flag.
   */
  @Override public void onStateChanged(boolean success, int error) {
    NemoSDK$5.access$2700(sdkInstance, config, response, callback, success, error);
  }

  public static StateListener create(NemoSDK$5 sdk, ServerConfig config, LoginResponse response, ConnectNemoCallback callback) {
    return new LoginCallbackAdapter(sdk, config, response, callback);
  }
}
