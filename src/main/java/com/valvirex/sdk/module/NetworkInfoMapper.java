/*
 * A stateless map step that casts each emitted item to NetworkInfo and converts it to a
 * NetworkState through NetworkUtils; every pipeline uses the one shared instance.
 */
package com.valvirex.sdk.module;

import android.net.NetworkInfo;
import android.util.NetworkUtils;

import io.reactivex.functions.Function;

final class NetworkInfoMapper implements Function {


    private NetworkInfoMapper() {
    }

    private static final NetworkInfoMapper instance = new NetworkInfoMapper();

    public Object apply(Object o) throws Exception {
        NetworkInfo netInfo = (NetworkInfo) o;
        return NetworkUtils.getNetworkState(netInfo);
    }

    public static Function getInstance() {
        return instance;
    }
}
