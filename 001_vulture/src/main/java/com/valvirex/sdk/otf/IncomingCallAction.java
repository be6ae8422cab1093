/*
 * Bus subscriber that casts each received object to Msg and forwards it to
 * NemoSDK.handleIncomingCall, which stores the call info and notifies the received-call listener.
 */
package com.valvirex.sdk.otf;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class IncomingCallAction implements Action1 {
    
    private final NemoSDK sdk;

    private IncomingCallAction(NemoSDK sdk) {
        super();
        this.sdk = sdk;
    }

    @Override
    public void call(Object argument) {
        sdk.handleIncomingCall((Msg)argument);
    }
    
    public static Action1 create(NemoSDK sdk){
        return new IncomingCallAction(sdk);
    }

}
