/*
 * Connects a sticky bus event to the monitor: each event, whatever its payload, triggers a fresh
 * read of the active network through updateNetworkState.
 */
package com.valvirex.sdk.module;

import io.reactivex.functions.Consumer;

final class StateConsumer implements Consumer {
    private final NetworkMonitor monitor;

    private StateConsumer(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    public void accept(Object o) throws Exception {
        monitor.updateNetworkState();
    }

    public static Consumer create(NetworkMonitor monitor) {
        return new StateConsumer(monitor);
    }
}
