package com.valvirex.signature;

/**
 * @ingroup ainemoapp
 * @brief Signature: signs data through the native library
 */
public class Signature {

    static {
        // The static block loads the native library once, when the class is first used, before any
        // native method can be called.
        System.loadLibrary("valvirex_signature");
    }

    private static native byte[] nativeSign(String url, byte[] body, String key);

    public native static void init(String filePath);

    public static byte[] sign(String url, byte[] body, String key) {
        return nativeSign(url, body, key);
    }
}
