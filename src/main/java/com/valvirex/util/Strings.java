package com.valvirex.util;

public final class Strings {
    private static final char[] UPPER = "0123456789ABCDEF".toCharArray();
    private static final char[] LOWER = "0123456789abcdef".toCharArray();

    private Strings() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String bytes2Hex(byte[] data, boolean upperCase) {
        if (data == null) {
            return "";
        }
        char[] digits = upperCase ? UPPER : LOWER;
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = digits[(data[i] >> 4) & 0xF];
            out[2 * i + 1] = digits[data[i] & 0xF];
        }
        return new String(out);
    }
}
