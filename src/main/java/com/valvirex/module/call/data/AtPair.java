/*
 * Splits "head@tail" strings on "@" and joins them back, keeping the joined form and both parts as
 * public final fields.
 */
package com.valvirex.module.call.data;

import java.util.regex.Pattern;

/*
 * A string formatted as "${head}@${tail}".
 */
public final class AtPair {
    private final static Pattern sPattern = Pattern.compile("@");
    public final String joined;
    public final String head;
    public final String tail;

    public AtPair(String s) {
        // The string is split on every "@" and only the first two pieces are kept, so "a@b@c"
        // gives head "a" and tail "b". Input with no "@", or "a@" (trailing empties dropped),
        // leaves one piece, so p[1] throws ArrayIndexOutOfBoundsException.
        String[] p = split(s);
        joined = s;
        head = p[0];
        tail = p[1];
    }

    public AtPair(String head, String tail) {
        this.head = head;
        this.tail = tail;
        // A null head or tail appears as "null" in joined.
        joined = join(head, tail);
    }

    public static String[] split(String s) {
        return sPattern.split(s);
    }

    public static String join(String head, String tail) {
        StringBuilder sb = new StringBuilder();
        sb.append(head).append("@").append(tail);
        return sb.toString();
    }

    public String getJoined() {
        return joined;
    }
}
