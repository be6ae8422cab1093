/*
 * Bus subscriber that casts each received object to Msg and forwards it to
 * NemoSDK.handleLayoutChange, which rebuilds the cached layout and video lists.
 */
package com.valvirex.sdk.otf;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class LayoutChangeAction implements Action1 {
    
    private final NemoSDK sdk;
    
    private LayoutChangeAction(NemoSDK sdk){
        this.sdk = sdk;
    }

    @Override
    public void call(Object argument) {
        sdk.handleLayoutChange((Msg)argument);
    }
    
    public static Action1 create(NemoSDK sdk){
        return new LayoutChangeAction(sdk);
    }
}
