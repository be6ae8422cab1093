/*
 * Turns picture paths from the server into absolute http uris.
 */
package com.valvirex.sdk.utils;

import android.text.TextUtils;

import com.valvirex.sdk.types.Uris;

/**
 * Helpers of the call screens.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The url of a picture the server gives: kept when it is a whole url, else taken as a path on the
     * server the SDK talks to, reached by the scheme and port of its REST calls.
     */
    public static String getImageHttpUri(String picture) {
        // Null or empty input comes back unchanged.
        if (TextUtils.isEmpty(picture)) {
            return picture;
        }
        // resolve keeps an absolute url unchanged and joins a relative path onto the base from
        // Uris.httpUri.
        return Uris.httpUri("/", null).resolve(picture).toString();
    }
}
