/*
 * Tracks the device's active network and publishes its state on an Rxbus. The constructor
 * registers for connectivity broadcasts, then pushes the startup state. Each later broadcast
 * re-reads the active NetworkInfo and feeds it to the same pipeline, which parses it, drops null
 * results and repeats, and posts the rest. unregister releases the receiver that the constructor
 * registered.
 */
package com.valvirex.sdk.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Networks;
import android.util.NetworkState;

import com.valvirex.msg.Msg;
import com.valvirex.msg.Rxbus;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Netowrk Manager for receive Network status
 */
public class NetworkManager extends BroadcastReceiver {

    private final Rxbus bus;
    /**
     * Last state that passed the change check; isStateChanged compares against it so an identical
     * state is not posted twice in a row.
     */
    private NetworkState lastState;
    private Context context;
    /**
     * True between register and unregister, so unregister calls unregisterReceiver at most once
     * per registration, which Android would otherwise reject with IllegalArgumentException.
     */
    private boolean registered;


    @Inject
    public NetworkManager(Context context, Rxbus bus) {
        this.bus = bus;
        register(context);
        this.context = context;
        // post startup network state
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Sends the current network through the same pipeline as onReceive, so a state is posted
        // at startup without waiting for a broadcast.
        observeNetworkInfo(info);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d("NetworkManager", "onReceive() called with: " + "context = [" + context + "], intent = [" + intent + "]");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        observeNetworkInfo(info);
    }

    private void observeNetworkInfo(NetworkInfo info) {
        // Logging, parsing, both filters and posting run on an RxJava io thread, not on the
        // constructor's or the broadcast's thread.
        Observable.just(info)
                .observeOn(Schedulers.io())
                .doOnNext(networkInfo -> logNetworkInfo(info, networkInfo))
                .map(Networks::parse)
                .filter(NetworkManager::isNotNull)
                .filter(this::isStateChanged)
                .subscribe(this::postState);
    }

    public void register(Context context) {
        registered = true;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void postState(NetworkState state) {
        // Wraps the state in a message with code 1000 and posts it sticky on the bus.
        bus.postSticky(Msg.obtain(1000, state));
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    final Boolean isStateChanged(NetworkState state) {
        // The first non-null state always passes because lastState starts null; later ones pass
        // only when not equal to lastState, e.g. A, A, B posts A then B. lastState is updated
        // inside the filter, before postState runs.
        boolean stateChanged = !(lastState != null && lastState.equals(state));
        if (stateChanged) {
            lastState = state;
        }
        return stateChanged;
    }

    static Boolean isNotNull(NetworkState state) {
        return state != null;
    }

    static void logNetworkInfo(NetworkInfo info, NetworkInfo extra) {
        L.i("NetworkManager", "checkAndSend NetworkInfo:" + info);
    }

}
