/*
 * Bus subscriber that casts each received object to Msg and passes it to
 * NemoSDK.handleContentStop, which reports ON_STOP to the listener.
 */
package com.valvirex.sdk.otf;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class ContentStopAction implements Action1 {
    
    private final NemoSDK sdk;

    private ContentStopAction(NemoSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void call(Object argument) {
        sdk.handleContentStop((Msg)argument);
    }
    
    public static Action1 create(NemoSDK sdk){
        return new ContentStopAction(sdk);
    }

}
