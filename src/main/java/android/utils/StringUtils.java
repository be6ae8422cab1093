/*
 * Small string helpers: null-to-empty handling, UTF-8 Base64 decoding and trimmed toString.
 */
package android.utils;

import android.util.Base64;

public class StringUtils {

	public static String nullToEmpty(String s) {
		return null == s ? "" : s;
	}

	public static boolean isEmpty(String s) {
		// Both null and "" count as empty.
		return "".equals(nullToEmpty(s));
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * Returns defValue for null input, for invalid Base64 and for any other exception during
	 * decoding.
	 */
	public static String decodeBase64(String base64String, String defValue) {
		if (base64String == null)
			return defValue;
		try {
			return new String(Base64.decode(base64String, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
		}
		return defValue;
	}

	/**
	 * Returns defValue for a null object or when its toString throws a RuntimeException.
	 */
	final public static String toTrimmedString(final Object object,
											   final String defValue) {
		if (object != null) {
			try {
				return object.toString().trim();
			} catch (RuntimeException e) {
			}
		}
		return defValue;
	}


	/**
	 * Lowercase hex digits indexed by nibble value 0 to 15.
	 */
	private final static char[] HEX_DIGITS = new char[]{
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};
}
