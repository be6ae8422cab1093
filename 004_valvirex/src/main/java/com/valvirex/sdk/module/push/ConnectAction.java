/*
 * Bus callback that casts each received object to Msg and passes it to
 * PushManager.onConnectRequest, which starts a websocket connect attempt.
 */
package com.valvirex.sdk.module.push;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class ConnectAction implements Action1 {
    private final PushManager manager;

    private ConnectAction(PushManager manager) {
        this.manager = manager;
    }

    @Override public void call(Object o) {
        manager.onConnectRequest((Msg) o);
    }

    public static Action1 create(PushManager manager) {
        return new ConnectAction(manager);
    }
}
