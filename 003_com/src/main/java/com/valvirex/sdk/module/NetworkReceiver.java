/*
 * Tracks the device's connectivity and reports changes through a message bus. The constructor
 * registers this receiver for connectivity broadcasts, subscribes to bus messages that ask for a
 * re-check, and reads the current state once. Broadcasts and those bus messages both end in
 * refreshNetworkState, which asks ConnectivityManager for the active network and pushes the result
 * through an RxJava chain on the io scheduler, where predicates built with this receiver decide
 * whether a consumer gets the state. shouldSendState keeps the last distinct state in
 * currentState, which isNetworkAvailable reads.
 */
package com.valvirex.sdk.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.NetworkState;

import com.valvirex.bus.BusMessage;
import com.valvirex.bus.MessageBus;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * 网络状态管理，监听网络变化并发送状态
 */
public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Last distinct state accepted by shouldSendState; it is null until the first one, so
     * isNetworkAvailable reports false until then.
     */
    private NetworkState currentState;
    private final MessageBus messageBus;
    private boolean registered;
    private Context context;

    @Inject
    public NetworkReceiver(Context mContext, MessageBus bus) {
        messageBus = bus;
        register(mContext);
        // context must be set before refreshNetworkState runs, because that method returns early
        // while context is null.
        context = mContext;
        refreshNetworkState();
        messageBus.observe(4163)
                .subscribe(NetworkStateConsumer.create(this));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i("NetworkManager", "onReceive called, context=" + context + ", intent=" + intent);
        // Other broadcast actions are ignored; only a connectivity change triggers a re-read.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        refreshNetworkState();
    }

    /**
     * refresh state of network
     */
    public void refreshNetworkState() {
        if (null == context) {
            L.e("NetworkManager", "Context is null.");
            return;
        }
        ConnectivityManager cm;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Exceptions thrown while looking up the service or building the chain are logged and
            // swallowed.
            handleNetworkInfo(ni);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("NetworkManager", "handleNetworkState exception, " + e.getMessage());
        }
    }

    /**
     * When there is no active network, NONE is sent if the last state sent was another.
     */
    private void handleNetworkInfo(NetworkInfo networkInfo) {
        // With no active network the state is NetworkState.NONE, and the mapping and availability
        // filter of the other path are skipped.
        if (networkInfo == null){
            L.i("NetworkManager","networkinfo is null");
            Observable.just(NetworkState.NONE).observeOn(Schedulers.io())
                    .filter(ConnectionPredicate.create(this)).subscribe(ConnectionConsumer.create(this));
            return;
        }
        // observeOn moves the rest of the chain to an io thread, so currentState may change after
        // this method has returned.
        Observable.just(networkInfo).observeOn(Schedulers.io())
                .doOnNext(NetworkStateConsumer2.create(networkInfo))
                .map(NetworkInfoMapper.getInstance())
                .filter(AvailabilityPredicate.getInstance())
                .filter(ConnectionPredicate.create(this))
                .subscribe(ConnectionConsumer.create(this));
    }

    public void register(Context context) {
        registered = true;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void sendNetworkState(NetworkState mState) {
        L.i("NetworkManager", "sendNetworkState called, state=" + mState);
        messageBus.post(BusMessage.obtainMessage(1000, mState));
    }

    public boolean isNetworkAvailable() {
        return currentState != null && currentState.isAvailable();
    }


    /**
     * Returns true and stores newState when it differs from currentState or nothing is stored yet.
     * If an equal state is already stored, it returns false and keeps the old state. Example: with
     * state A stored, an equal A returns false, and a different state B returns true and becomes
     * current.
     */
    final boolean shouldSendState(NetworkState newState) throws Exception {

        boolean isEventSame = false;
        if(currentState !=null && currentState.equals(newState))
            isEventSame = true;
        if(!isEventSame)
            currentState = newState;
        L.i("NetworkManager", "checkAndSend same=" + isEventSame + ", oldNetworkState.isAvailable=" + currentState.isAvailable() + ", newNetworkState.isAvailable=" + newState.isAvailable());
        return !isEventSame;
    }

    static boolean isNonNullState(NetworkState state) throws Exception {
        return state != null;
    }

    static void logNetworkInfo(NetworkInfo netinfo,NetworkInfo oldinfo) throws Exception {
        L.i("NetworkManager", "checkAndSend NetworkInfo=" + netinfo);
    }

    /**
     * The message content is ignored; every message just triggers a fresh read of connectivity.
     */
    void handleStateMessage(BusMessage bus) throws Exception {
        refreshNetworkState();
    }
}
