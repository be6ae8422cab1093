package vulture.module.call.sdk;

import android.log.L;
import android.support.annotation.Keep;

import java.lang.ref.WeakReference;

public class CallSdkJni {

    private static final String TAG = "CallSdkJni";

    static {
        // The order matters: the codec libraries are loaded before callmodule, so they are already
        // present when callmodule loads.
        System.loadLibrary("palm_decoder_neon");
        System.loadLibrary("palm_encoder_neon");
        System.loadLibrary("callmodule");
    }

    private static WeakReference<JniObserver> mObserver = null;

    public interface JniObserver {
        String onJniMessage(String function, String in);
    }

    /**
     * Sets the observer that receives messages from the native SDK.
     */
    public static void setListener(JniObserver listener) {
        // Only a weak reference is held, so the caller must keep its own strong reference or
        // callbacks stop arriving.
        mObserver = new WeakReference<JniObserver>(listener);
    }

    /**
     * Invokes a function of the native SDK and returns its result.
     */
    public static String invokeSdk(String function, String in) {
        // Logs every request at debug level, including its full payload.
        L.d(TAG, String.format("java2sdk function = %s, msg = %s", function, in));
        String ret = java2sdk(function, in);
        L.d(TAG, "end java2sdk");
        return ret;
    }

    /**
     * Called from native code; forwards the message to the observer and returns its reply.
     */
    @Keep
    public static String sdk2java(String function, String msg) {
        L.i(TAG, String.format("sdk2java function = %s, msg = %s", function, msg));
        JniObserver listener = null;
        if (mObserver != null) {
            listener = mObserver.get();
            if (listener != null) {
                // The observer's reply is passed back to native code unchanged.
                return listener.onJniMessage(function, msg);
            }
        }
        L.i(TAG, "sdk2java: mObserver is null");
        // With no live observer, native code gets an empty string, never null.
        return "";
    }

    /* JNI接口  */
    private static native String java2sdk(String function, String msg);

}
