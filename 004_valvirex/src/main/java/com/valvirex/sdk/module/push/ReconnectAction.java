/*
 * Fires once after the backoff delay set by PushManager.scheduleReconnect, casting the emitted
 * delay to Long and calling onReconnectTick.
 */
package com.valvirex.sdk.module.push;

import rx.functions.Action1;

final class ReconnectAction implements Action1 {
    private final PushManager manager;

    private ReconnectAction(PushManager manager) {
        this.manager = manager;
    }

    @Override public void call(Object o) {
        manager.onReconnectTick((Long) o);
    }

    public static Action1 create(PushManager manager) {
        return new ReconnectAction(manager);
    }
}
