/*
 * Wraps a native library that is loaded when the class initializes; signatrue passes both arrays
 * and their lengths to getSignature, which fills a 32-byte result.
 */
package android.utils;

public class Signature {

    static {
       System.loadLibrary("signature_balanar");
    }

    public static native int init(String jsonResult);

    public static byte[] signatrue(final byte[] target, final byte[] secret) {
        final byte[] result = new byte[32];
        // target and secret must be non-null, since their lengths are read here.
        getSignature(target, target.length, secret, secret.length, result);
        return result;
    }

    public static native String getFingerprint();

    private static native int getSignature(byte[] target, int targetLength, byte[] secret,
                                           int secretLength, byte[] out);
}
