package android.utils;

/**
 * hex dump
 *
 */
public class HexDump {

	//convert the bytes of a string to hex
	public static String bytesToHex(String str) {
		// Uses the platform default charset.
		byte[] bytes = str.getBytes();
		String hexDump = "";

		for (int i = 0; i < bytes.length; i++) {
			// Negative bytes give eight hex digits; keeping the last two yields the byte value,
			// and values below 16 stay one digit.
			String bhex = Integer.toHexString(bytes[i]);
			if (bhex.length() > 2)
				bhex = bhex.substring(bhex.length() - 2);
			hexDump += bhex + " ";
		}
		return hexDump.toUpperCase();
	}
}
