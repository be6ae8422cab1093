/*
 * Bus callback that casts each received object to Msg and forwards it to
 * PushManager.sendQueuedMessage, which writes its payload onto the websocket.
 */
package com.valvirex.sdk.module.push;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class MessageSendAction implements Action1 {
    private final PushManager manager;

    private MessageSendAction(PushManager manager) {
        this.manager = manager;
    }

    @Override public void call(Object o) {
        manager.sendQueuedMessage((Msg) o);
    }

    public static Action1 create(PushManager manager) {
        return new MessageSendAction(manager);
    }
}
