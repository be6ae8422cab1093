/*
 * Converts between strings and Base64 with NO_WRAP, so no line breaks are added, and UTF-8. Null
 * input or any exception gives the caller's default value.
 */
package com.valvirex.sdk.util;

import android.util.Base64;

public class Base64Util {
    public static String decodeOrDefault(String data, String defaultValue) {
        String response = defaultValue;
        if (data == null) {
            return defaultValue;
        }

        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is caught below.
            // Decoded bytes that are not valid UTF-8 are replaced, not rejected.
            response = new String(Base64.decode(data, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            response = defaultValue;
        }

        return response;
    }

    public static String encodeOrDefault(byte[] data, String defaultValue) {
        String response = defaultValue;
        if (data == null) {
            return defaultValue;
        }

        try {
            response = new String(Base64.encode(data, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            response = defaultValue;
        }

        return response;
    }

}
