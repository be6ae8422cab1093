/*
 * Timer callback: each Long tick from the ping interval in PushManager triggers onPingTick, which
 * sends a websocket ping.
 */
package com.valvirex.sdk.module.push;

import rx.functions.Action1;

final class PingAction implements Action1 {
    private final PushManager manager;

    private PingAction(PushManager manager) {
        this.manager = manager;
    }

    @Override public void call(Object o) {
        manager.onPingTick((Long) o);
    }

    public static Action1 create(PushManager manager) {
        return new PingAction(manager);
    }
}
