package com.valvirex.sdk.otf;

import android.log.L;

import com.valvirex.module.call.data.RemoteUri;
import com.valvirex.rxbus.CallMessage;
import com.valvirex.sdk.module.rest.model.LoginResponse;
import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for the user-config request made during connect. It stores the config and then starts
 * the push WebSocket login.
 */
class UserConfigObserver implements Observer<UserConfig> {
    final ServerConfig config;
    final LoginResponse response;
    final ConnectNemoCallback callback;
    final NemoSDK sdk;

    UserConfigObserver(NemoSDK sdk, ServerConfig config, LoginResponse response, ConnectNemoCallback callback) {
        super();
        this.sdk = sdk;
        this.config = config;
        this.response = response;
        this.callback = callback;
    }

    public void onSubscribe(Disposable disposable) {
    }

    public void handleUserConfig(UserConfig its) {
        L.i("NemoSDK", "getUserConfig onNext, userConfig:" + its);
        sdk.userStore.setUserConfig(its);
        // Message 4036 is posted after the user config is saved, so subscribers see the stored
        // config.
        sdk.messageBus.post(CallMessage.create(4036));
        // The login callback has to be set before connectWS so the login result has somewhere to
        // go.
        sdk.pushManager.setLoginCallback(LoginCallbackAdapter.create(this, config, response, callback));
        sdk.pushManager.connectWS();
    }

    /**
     * On error the connect callback gets the failure of the user-config load (3), as NemoSDK's
     * loadUserConfig reports it.
     */
    public void onError(Throwable error) {
        L.i("NemoSDK", "getUserConfig error:" + error.getMessage());
        callback.onFailed(3);
    }

    public void onComplete() {
    }

    public void onNext(UserConfig object) {
        handleUserConfig(object);
    }

    // Result of the push server login: reports success or the error code, then drops the login callback.
    static void reportPushLogin(UserConfigObserver outer, ServerConfig config, LoginResponse response,
            ConnectNemoCallback callback, boolean success, int errorCode) {
        if (success) {
            // The flag says whether the connection tests of the login (started by
            // NemoSDK.loadUserConfig) will end in onNetworkTopologyDetectionFinished; a null list
            // and an empty list are both treated as having no test.
            boolean hasConnectionTest = config.getConnectionTest() != null && !config.getConnectionTest().isEmpty();
            LoginResponseData data = new LoginResponseData(response.getUserProfile().getId(),
                    outer.sdk.userStore.getDeviceId(), 2, outer.sdk.userStore.getCallNumber(),
                    new RemoteUri(String.valueOf(response.getUserProfile().getId()), "SOFT").getUri(),
                    response.getUserProfile().displayName);
            callback.onSuccess(data, hasConnectionTest);
        } else {
            callback.onFailed(errorCode);
        }
        // Cleared in both branches, so this callback reports at most once per setLoginCallback.
        outer.sdk.pushManager.setLoginCallback(null);
    }
}
