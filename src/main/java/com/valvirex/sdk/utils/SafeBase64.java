/*
 * Decodes NO_WRAP Base64 into UTF-8 text, returning defaultValue instead when content is null or
 * decoding throws.
 */
package com.valvirex.sdk.utils;

/**
 * 异常降级
 */
public class SafeBase64 {
    public static String decodeOrDefault(String content, String defaultValue) {
        if (null == content) {
            return defaultValue;
        }
        try {
            return new String(android.util.Base64.decode(content, android.util.Base64.NO_WRAP), "UTF-8");
        }catch (Exception e) {
            return defaultValue;
        }
    }
}
