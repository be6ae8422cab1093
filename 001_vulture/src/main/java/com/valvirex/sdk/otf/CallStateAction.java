/*
 * Bus subscriber that casts each received object to Msg and hands it to NemoSDK.handleCallState;
 * create is the only way to build one.
 */
package com.valvirex.sdk.otf;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class CallStateAction implements Action1 {

    private final NemoSDK sdk;

    private CallStateAction(NemoSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void call(Object argument) {
        sdk.handleCallState((Msg) argument);
    }

    public static Action1 create(NemoSDK sdk) {
        return new CallStateAction(sdk);
    }

}
