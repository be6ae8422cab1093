/*
 * Builds a composite key by joining a prefix and a suffix with "@". The key is computed once in
 * the constructor.
 */
package com.valvirex.module.call.data;

import java.util.regex.Pattern;

public final class CallKey {
    public final String prefix;
    public final String suffix;
    public final String key;

    public CallKey(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.key = join(prefix, suffix);
    }

    /**
     * Example: ("a", "b") gives "a@b"; a null part is appended as "null", so (null, "b") gives
     * "null@b".
     */
    public static String join(String prefix, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append("@").append(suffix);
        return sb.toString();
    }

    public String getKey() {
        return key;
    }

    private static final Pattern atPattern = Pattern.compile("@");
}
