/*
 * Availability whose isAvailable is true only when the caller runs off CallModule's callThread
 * looper, delegating to isNotCallThread.
 */
package com.valvirex.sdk.module;

import vulture.module.call.Availability;

final class CallThreadGuard implements Availability {
    private final CallModule owner;

    private CallThreadGuard(CallModule owner) {
        this.owner = owner;
    }

    @Override
    public boolean isAvailable() {
        return owner.isNotCallThread();
    }
    static Availability create(CallModule owner) {
        return new CallThreadGuard(owner);
    }
}
