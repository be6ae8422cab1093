/*
 * Adapts an Rx Action1 callback so that every Msg it receives is handed to the NemoSDK's
 * handleKickOut; instances come only from create.
 */
package com.valvirex.sdk.otf;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class MsgDispatcher implements Action1<Msg> {

    private final NemoSDK sdk;

    private MsgDispatcher(final NemoSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void call(final Msg msg) {
        sdk.handleKickOut(msg);
    }

    public static Action1 create(final NemoSDK sdk) {
        return new MsgDispatcher(sdk);
    }

}
