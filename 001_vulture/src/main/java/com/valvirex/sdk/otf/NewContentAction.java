/*
 * Bus subscriber that casts each received object to Msg and forwards it to
 * NemoSDK.handleNewContent, which passes the message's Bitmap to the listener.
 */
package com.valvirex.sdk.otf;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class NewContentAction implements Action1 {
    
    private final NemoSDK sdk;

    private NewContentAction(NemoSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void call(Object argument) {
        sdk.handleNewContent((Msg)argument);
    }
    
    public static Action1 create(NemoSDK sdk){
        return new NewContentAction(sdk);
    }
}
