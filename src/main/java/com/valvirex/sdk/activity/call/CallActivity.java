package com.valvirex.sdk.activity.call;

import android.app.Activity;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.RemoteException;

import com.valvirex.sdk.NemoSDK;
import com.valvirex.sdk.intent.CallIntent;
import com.valvirex.sdk.intent.IntentActions;

/**
 * The call screen that NemoSDK and ActivityProxyModule start with a CallIntent. An outgoing call's
 * screen has the service prepare the call to the remote uri of its extras. The layout kinds are
 * those the Toolbar switches on; hosting the call fragments is the call screens' work.
 */
public class CallActivity extends Activity {

    private static final String TAG = "CallActivity";

    public enum LayoutStatus {
        P2P_NO_HARD,
        SVC_OR_HARD,
        OBSERVER
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (IntentActions.Call.OUTGOING.equals(intent.getAction())) {
            String remoteUri = CallIntent.getRemoteUriString(intent);
            try {
                NemoSDK.getInstance().getAIDLService().prepareCall(false, remoteUri, CallIntent.getPeerType(intent),
                        CallIntent.getCallMode(intent), "", remoteUri, "", "");
            } catch (RemoteException e) {
                L.e(TAG, "prepareCall failed", e);
            }
        }
    }
}
