/*
 * Removes repeated network states by comparing each one with the monitor's lastNetworkState field,
 * which it both reads and writes; a state passes only when it differs from the previous one.
 */
package com.valvirex.sdk.module;

import android.log.L;
import android.util.NetworkState;

import io.reactivex.functions.Predicate;

final class StateChangeFilter implements Predicate {
    private final NetworkMonitor monitor;

    private StateChangeFilter(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    public boolean test(Object o) throws Exception {
        boolean same;
        NetworkState newNetworkState = (NetworkState) o;
        // The first state ever seen counts as a change, so the initial state always reaches the
        // sender.
        if (monitor.lastNetworkState == null) {
            same = false;
        } else {
            same = monitor.lastNetworkState.equals(newNetworkState);
        }
        // only a changed state is remembered and passed on
        if (!same) {
            monitor.lastNetworkState = newNetworkState;
        }
        L.i("NetworkManager", "checkAndSend " + "same=" + same + ", oldNetworkState.isAvailable=" + monitor
                .lastNetworkState.isAvailable() + ", newNetworkState.isAvailable=" + newNetworkState.isAvailable());
        // Returning true forwards the new state to StateSender.
        return !same;
    }

    public static Predicate create(NetworkMonitor monitor) {
        return new StateChangeFilter(monitor);
    }
}
