package android.utils;

/**
 * Encodes a display name for the create-user query: characters outside ASCII become their
 * UTF-16 units in hex ("\u4e2d"), ASCII stays as it is.
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
