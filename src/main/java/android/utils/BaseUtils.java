/*
 * Static helpers for null-safe string checks, lenient number parsing with fallback values, Base64
 * and URL coding in UTF-8, duration formatting and lowercase hex encoding. None of them hold
 * state. The parsing and Base64 helpers return the supplied default instead of throwing on null or
 * unparsable input.
 */
package android.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 这里放置一些公共的简单的工具类
 *
 */
public class BaseUtils {

    public static final String UTF8 = "UTF-8";

    /**
     * Mask the null string. Will return original string if not null, will
     * return empty string if null.
     */
    public static String maskNull(String str) {
        return null == str ? "" : str;
    }

    /**
     * Null and the empty string both count as empty; whitespace does not.
     */
    public static boolean isEmpty(String str) {
        return "".equals(maskNull(str));
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String decode(String s, String defau) {
        if (s == null)
            return defau;
        try {
            // Any failure, such as invalid Base64, falls back to the default rather than
            // propagating.
            return new String(Base64.decode(s, Base64.DEFAULT), UTF8);
        } catch (Exception ex) {}
        return defau;
    }

    public static final int toInt(Object val, int def) {
        if (val == null) {
            return def;
        }
        try {
            // Input is trimmed before parsing, so " 42 " gives 42. "4.2" or a value beyond int
            // range throws, and def is returned.
            return Integer.parseInt(val.toString().trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static final long toLong(Object val, long def) {
        if (val == null) {
            return def;
        }
        try {
            return Long.parseLong(val.toString().trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static final double toDouble(Object val, double def) {
        if (val == null) {
            return def;
        }
        try {
            return Double.parseDouble(val.toString().trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static final String toStr(Object val, String def) {
        if (val == null)
            return def;
        try {
            return val.toString().trim();
        } catch (RuntimeException e) {
            return def;
        }
    }

    /**
     * Only strictly positive values are true; zero and negatives are false.
     */
    public static boolean getBoolean(int odr) {
        boolean ret = false;
        if (odr > 0) {
            ret = true;
        }
        return ret;
    }

    public static boolean getBoolean(String odr) {
        if (odr == null) {
            return false;
        }
        // Boolean.parseBoolean accepts "true" in any letter case. Every other string, including
        // "1", gives false.
        return Boolean.parseBoolean(odr);
    }

    public static boolean getBoolean(String odr, boolean defaultValue) {
        if (odr == null) {
            return defaultValue;
        }
        return Boolean.parseBoolean(odr);
    }

    public static String escapeNull(String str, String defaultStr) {
        if (str == null)
            return defaultStr;
        return str;
    }

    public static String escapeNull(String str) {
        if (str == null)
            return "";
        return str;
    }

    public static String escapeNull(Object str) {
        if (str == null)
            return "";
        return String.valueOf(str);
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss once an hour is reached. 3725000 ms gives 3725
     * s, 62 min and 1 h, so minutes reduce to 2 and the result is "01:02:05"; 125000 ms gives
     * "02:05". Minutes are only taken modulo 60 when hours are shown, and hours above 99 print
     * with all their digits.
     */
    public static String formatDuration(long dur) {
        // 格式化计时
        int t = Long.valueOf(dur).intValue();
        int second = t / 1000;
        int minute = second / 60;
        int hour = minute / 60;
        second = second % 60;
        StringBuffer dd = new StringBuffer();
        if (hour > 0) {
            dd.append(hour < 10 ? ("0" + hour) : hour);
            dd.append(":");
            minute = minute % 60;
        }

        dd.append(minute < 10 ? ("0" + minute) : minute);
        dd.append(":");
        dd.append(second < 10 ? ("0" + second) : second);

        return dd.toString();
    }

    public static boolean matchLetter(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        String reg = "[a-zA-Z]";
        // matches tests the whole string, so only a single ASCII letter passes: "a" is true and
        // "ab" is false.
        return str.matches(reg);
    }

    public static String encodeURL(String src, String defau) {
        try {
            // Uses form encoding, so a space becomes '+'.
            return URLEncoder.encode(src, UTF8);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            return defau;
        }
    }

    public static String dencodeURL(String src, String defau) {
        try {
            return URLDecoder.decode(src, UTF8);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            return defau;
        }
    }

    private static final char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f' };

    private static char[] encodeHex(final byte[] data, final char[] toDigits) {
        final int l = data.length;
        // Each byte yields two characters, hence the doubled length.
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the unsigned shift keeps negative bytes in range: 0xAB gives indexes
            // 10 and then 11, which produce "ab".
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    public static String encodeHexString(final byte[] data) {
        return new String(encodeHex(data, DIGITS_LOWER));
    }
}
