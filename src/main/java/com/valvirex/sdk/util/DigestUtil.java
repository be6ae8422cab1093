/*
 * Helpers to detect delimiter-like characters in a string and to compute a SHA-256 digest.
 */
package com.valvirex.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class DigestUtil {
    /**
     * Matches any one of ; : , = - ( ) [ ] @ # * or a backslash, a newline, a carriage return or a
     * tab.
     */
    private final static Pattern specialCharPattern = Pattern.compile(";|:|,|=|-|\\(|\\)|\\[|\\]|@|#|\\*|\\\\|\\\n|\\\r|\\\t");

    public static boolean containsSpecialChar(String value) {
        // find() looks for a match anywhere, so "a=b" gives true. A null value throws
        // NullPointerException.
        return specialCharPattern.matcher(value).find();
    }


    /**
     * Returns a 32-byte digest, or null if the platform has no SHA-256.
     */
    public static byte[] sha256(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
