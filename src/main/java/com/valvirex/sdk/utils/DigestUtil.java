/*
 * Static helpers that test a string for separator or control characters and compute a SHA-256
 * digest of a byte array.
 */
package com.valvirex.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class DigestUtil {
    private static final Pattern SPECIAL_CHARS_PATTERN = Pattern.compile(";|:|,|=|-|\\(|\\)|\\[|\\]|@|#|\\*|\\\\|\\\n|\\\r|\\\t");

    /**
     * find() succeeds on the first match anywhere in the string, so one ';' or tab is enough to
     * return true.
     */
    public static boolean containsSpecialChar(String value) {
        return SPECIAL_CHARS_PATTERN.matcher(value).find();
    }


    public static byte[] sha256(byte[] src) {
        byte[] result = null;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            digest.update(src);
            result = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
