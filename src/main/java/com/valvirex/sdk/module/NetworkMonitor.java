/*
 * Tracks connectivity and publishes network state changes on an RxBus. The constructor registers
 * the receiver for connectivity broadcasts, and both those broadcasts and sticky bus event 4163
 * lead to updateNetworkState, which reads the active NetworkInfo. handleNetworkInfo then runs an
 * Rx chain on the io scheduler: log, map to NetworkState, drop nulls, and drop repeats through
 * StateChangeFilter and lastNetworkState. Whatever passes goes to StateSender, which posts it
 * sticky as message 1000. When there is no active network, NONE goes through the same change
 * filter.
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

import com.valvirex.rxbus.CallMessage;
import com.valvirex.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class NetworkMonitor extends BroadcastReceiver {
    private final RxBus rxBus;
    private boolean registered;
    private Context context;
    /**
     * Package-private so that StateChangeFilter can read and replace it; it stays null until the
     * first state passes the filter.
     */
    NetworkState lastNetworkState;

    @Inject
    public NetworkMonitor(Context context, RxBus rxBus) {
        this.rxBus = rxBus;
        register(context);
        // register uses only its parameter, but this field must be set before updateNetworkState,
        // which logs and returns early while context is null.
        this.context = context;
        updateNetworkState();
        // Each 4163 event re-runs the network check through StateConsumer, whatever the event
        // carries.
        rxBus.observeSticky(4163).subscribe(StateConsumer.create(this));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i("NetworkManager", "onReceive called, context=" + context + ", intent=" + intent);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            updateNetworkState();
        } else {
            return;
        }
    }

    public void updateNetworkState() {
        if (null == context) {
            L.e("NetworkManager", "Context is null.");
            return;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            // With no active network this is null, and handleNetworkInfo posts NONE if the last
            // state was another.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            handleNetworkInfo(activeNetInfo);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("NetworkManager", "handleNetworkState exception, " + e.getMessage());
        }
    }

    private void handleNetworkInfo(NetworkInfo netInfo) {
        if (netInfo == null) {
            L.i("NetworkManager", "networkinfo is null");
            // NONE skips the logger, mapper and null filter but still runs on the io scheduler, so
            // it is compared with lastNetworkState and stored there like any mapped state.
            Observable.just(NetworkState.NONE).observeOn(Schedulers.io())
                    .filter(StateChangeFilter.create(this)).subscribe(StateSender.create(this));
            return;
        }
        Observable.just(netInfo)
                .observeOn(Schedulers.io())
                .doOnNext(NetworkInfoLogger.create(netInfo))
                .map(NetworkInfoMapper.getInstance())
                .filter(NonNullFilter.getInstance())
                .filter(StateChangeFilter.create(this))
                .subscribe(StateSender.create(this));
    }

    public void register(Context context) {
        registered = true;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    public void sendNetworkState(NetworkState state) {
        L.i("NetworkManager", "sendNetworkState called, state=" + state);
        rxBus.postSticky(CallMessage.create(1000, state));
    }

}
