/*
 * Signs data with a nonce through native code loaded from the nemo_utils library, and exposes
 * native fingerprint and init calls.
 */
package android.utils;

public class Signature {
	static {
		System.loadLibrary("nemo_utils");
	}

	/**
	 * The native call fills a fixed 32-byte buffer in place and that buffer is returned; null data
	 * or nonce throws when their length is read.
	 */
	public static byte[] sign(byte[] data, byte[] nonce) {
		byte[] sigBytes = new byte[32];
		getSignature(data, data.length,
			nonce, nonce.length,
			sigBytes);
		return sigBytes;
	}

	public static native String getFingerprint();

	public static native int init(String packageName);

	private static native int getSignature(byte[] data, int dataLen,
										   byte[] nonce, int nonceLen, byte[] signature);
}
