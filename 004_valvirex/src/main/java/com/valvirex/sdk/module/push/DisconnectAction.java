/*
 * Bus callback that casts each received object to Msg and hands it to
 * PushManager.onDisconnectRequest, which tears down the websocket and any pending reconnect.
 */
package com.valvirex.sdk.module.push;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class DisconnectAction implements Action1 {
    private final PushManager manager;

    private DisconnectAction(PushManager manager) {
        this.manager = manager;
    }

    @Override public void call(Object o) {
        manager.onDisconnectRequest((Msg) o);
    }

    public static Action1 create(PushManager manager) {
        return new DisconnectAction(manager);
    }
}
