package com.valvirex.sdk.activity.call;

import android.app.Activity;

/**
 * The call screen that NemoSDK and ActivityProxyModule start with a CallIntent. Only what its
 * callers name is here so far: the layout kinds the Toolbar switches on. Hosting the call
 * fragments is the call screens' work.
 */
public class CallActivity extends Activity {

    public enum LayoutStatus {
        P2P_NO_HARD,
        SVC_OR_HARD,
        OBSERVER
    }
}
