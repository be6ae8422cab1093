/*
 * Converts between strings and Base64 using Android's Base64 with NO_WRAP, so encoded output
 * carries no line breaks. Each method returns the caller's defaultRet when the input is null or
 * when the conversion throws.
 */
package com.valvirex.sdk.utils;

import android.util.Base64;

public class Base64Utils {
    public static final String UTF8 = "UTF-8";

    public static String decode(String base64, String defaultRet) {
        String content = base64;
        if (content == null) return defaultRet;
        try {
            // Malformed Base64 makes Android's decoder throw, which lands in the catch and yields
            // defaultRet; decoded bytes are read as UTF-8.
            content = new String(Base64.decode(content, Base64.NO_WRAP), UTF8);
        }
        catch (Exception e) {
            content = defaultRet;
        }
        return content;
    }

    public static String encode(String content, String defaultRet) {
        String base64 = content;
        if (base64 == null) return defaultRet;
        try {
            // getBytes() takes the platform default charset, whereas decode reads the bytes back
            // as UTF-8.
            base64 = new String(Base64.encode(base64.getBytes(), Base64.NO_WRAP), UTF8);
        }
        catch (Exception e) {
            base64 = defaultRet;
        }
        return base64;
    }

    public static String encode(byte[] content, String defaultRet) {
        String base64 = null;
        if (content == null) return defaultRet;
        try {
            base64 = new String(Base64.encode(content, Base64.NO_WRAP), UTF8);
        }
        catch (Exception e) {
            base64 = defaultRet;
        }
        return base64;
    }

}
