/*
 * Offers two stateless helpers: a check for whether a string holds any character from a fixed set
 * of punctuation and control characters, and a SHA-256 digest of a byte array.
 */
package com.valvirex.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DigestUtils {
    private static final Pattern SPECIAL_CHARS = Pattern.compile(";|:|,|=|-|\\(|\\)|\\[|\\]|@|#|\\*|\\\\|\\\n|\\\r|\\\t");

    public static boolean containsSpecialChar(String word) {
        Matcher m = SPECIAL_CHARS.matcher(word);
        // find() matches anywhere in the word, so "a=b" returns true.
        return m.find();
    }

    public static byte[] sha256(byte[] input) {
        byte[] ret = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(input);
            ret = md.digest();
        }
        catch (NoSuchAlgorithmException e) {
            // After the trace prints, ret stays null, so callers get null.
            e.printStackTrace();
        }
        return ret;
    }
}
