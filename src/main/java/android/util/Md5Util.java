/*
 * Computes MD5 digests of a string or of a stream's bytes and returns them as hex text through
 * Strings.bytes2Hex; each call looks up its own MessageDigest, so the two methods share no state.
 */
package android.util;

import com.valvirex.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    final static String TAG = "Md5Util";

    /*
     * MD5
     *
     */
    public static String getMD5(String val) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "NoSuchAlgorithmException: MD5");
            // Falls back to the unhashed input rather than null, unlike md5InputStream, so the
            // result is not always a digest.
            return val;
        }
        // getBytes() uses the platform default charset, so non-ASCII input can digest differently
        // where defaults differ.
        md5.update(val.getBytes());
        byte[] m = md5.digest();
        return Strings.bytes2Hex(m, true);
    }

    /**
     * <p>
     * calculate md5 of a input
     * </p>
     *
     * <p>
     * the inputstream is not closed by this function
     * </p>
     */
    public static String md5InputStream(InputStream is) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "NoSuchAlgorithmException: MD5");
            return null;
        }
        byte[] bytes = new byte[1024];
        int length = -1;
        try {
            // Reads 1024-byte chunks until read returns -1 or 0; the stream is left open and
            // positioned wherever reading stopped.
            while ((length = is.read(bytes)) > 0) {
                md5.update(bytes, 0, length);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read input steam");
            return null;
        }
        byte[] m = md5.digest();
        return Strings.bytes2Hex(m, true);
    }
}
