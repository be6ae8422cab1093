/*
 * Turns the system telephony call state into two callbacks, onPhoneCallStart and onPhoneCallStop,
 * on the PhoneStateCallback given to the constructor. initSysCallListener registers the one
 * listener instance with TelephonyManager for call-state changes, and updates keep coming until
 * unInitSysCallListener passes LISTEN_NONE for that same instance.
 */
package com.valvirex.sdk.activity.call;

import android.content.Context;
import android.log.L;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateManager {

    private PhoneStateCallback callback;

    private PhoneStateListener listener = new PhoneStateListener(){
        @Override
        public final void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both count as a call starting, so one answered call can trigger
            // onPhoneCallStart twice; idle maps to stop, and the incoming number is ignored.
            switch(state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    L.i("phone state changed: idle");
                    PhoneStateManager.this.callback.onPhoneCallStop();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    L.i("phone state changed: ringing");
                    PhoneStateManager.this.callback.onPhoneCallStart();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    L.i("phone state changed: offhook");
                    PhoneStateManager.this.callback.onPhoneCallStart();
                    break;
            }
        }

    };

    public PhoneStateManager(PhoneStateCallback callback) {
        // callback is used without a null check in each handled state, so it must not be null.
        this.callback = callback;
    }

    public void initSysCallListener(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void unInitSysCallListener(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE stops updates for this listener object, which is why the same instance is
        // reused rather than a new one.
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
    }



    public interface PhoneStateCallback {

        public void onPhoneCallStart();

        public void onPhoneCallStop();
    }
}
