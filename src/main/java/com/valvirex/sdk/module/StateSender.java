/*
 * Final subscriber of both network pipelines: it casts each state that passed the change filter
 * and hands it to the monitor for a sticky bus post.
 */
package com.valvirex.sdk.module;

import android.util.NetworkState;

import io.reactivex.functions.Consumer;

final class StateSender implements Consumer {
    private final NetworkMonitor monitor;

    private StateSender(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    public void accept(Object o) throws Exception {
        monitor.sendNetworkState((NetworkState) o);
    }

    public static Consumer create(NetworkMonitor monitor) {
        return new StateSender(monitor);
    }
}
