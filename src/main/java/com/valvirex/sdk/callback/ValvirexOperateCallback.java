/*
 * Two callbacks, each handed an Android Message and an int event code, for login results and
 * conference creation.
 */
package com.valvirex.sdk.callback;

import android.os.Message;

/**
 * Valvirex operate callback.
 */

public interface ValvirexOperateCallback {

    public void onLoginResult(Message msg, int event);

    public void onCreateConf(Message msg, int event);

}
