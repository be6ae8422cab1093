/*
 * Captures an observer, server config, login response and connect callback when it is created.
 * When the login state changes, it passes all four, with the success flag and error code, to the
 * static UserConfigObserver.reportPushLogin. This lets a plain StateListener carry the context of
 * one login attempt.
 */
package com.valvirex.sdk.otf;

import com.valvirex.sdk.module.StateListener;
import com.valvirex.sdk.module.rest.model.LoginResponse;
import com.valvirex.sdk.module.rest.model.ServerConfig;

final class LoginCallbackAdapter implements StateListener {
  private final UserConfigObserver observer;
  private final ServerConfig config;
  private final LoginResponse response;
  private final ConnectNemoCallback callback;

  private LoginCallbackAdapter(UserConfigObserver observer, ServerConfig config, LoginResponse response, ConnectNemoCallback callback) {
    this.observer = observer;
    this.config = config;
    this.response = response;
    this.callback = callback;
  }

  /**
   * All fields are final and set once, so each adapter reports only for the attempt it was created
   * for.
   */
  @Override public void onStateChanged(boolean success, int error) {
    UserConfigObserver.reportPushLogin(observer, config, response, callback, success, error);
  }

  public static StateListener create(UserConfigObserver observer, ServerConfig config, LoginResponse response, ConnectNemoCallback callback) {
    return new LoginCallbackAdapter(observer, config, response, callback);
  }
}
