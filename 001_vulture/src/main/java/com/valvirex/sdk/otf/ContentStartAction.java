/*
 * Bus subscriber that casts each received object to Msg and passes it to
 * NemoSDK.handleContentStart, which reports ON_START to the listener.
 */
package com.valvirex.sdk.otf;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class ContentStartAction implements Action1 {
    
    private final NemoSDK sdk;

    private ContentStartAction(NemoSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void call(Object argument) {
        sdk.handleContentStart((Msg)argument);
    }
    
    public static Action1 create(NemoSDK sdk){
        return new ContentStartAction(sdk);
    }

}
