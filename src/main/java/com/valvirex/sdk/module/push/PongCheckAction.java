/*
 * Runs 25 seconds after a ping, unboxing the ping's send time and asking
 * PushManager.checkPongTimeout whether a pong has arrived since.
 */
package com.valvirex.sdk.module.push;

import rx.functions.Action1;

final class PongCheckAction implements Action1 {
    private final PushManager manager;

    private PongCheckAction(PushManager manager) {
        this.manager = manager;
    }

    @Override public void call(Object o) {
        manager.checkPongTimeout(((Long) o).longValue());
    }

    public static Action1 create(PushManager manager) {
        return new PongCheckAction(manager);
    }
}
