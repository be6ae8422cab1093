/*
 * Bridges string messages between Java and the native call SDK: sendToSdk logs each call and
 * passes it to native java2sdk, while native code calls sdk2java, which hands the message to the
 * observer registered through setObserver. All three native libraries load when the class
 * initialises, before any native method can run.
 */
package vulture.module.call.sdk;

import android.log.L;
import android.support.annotation.Keep;

import java.lang.ref.WeakReference;

public class CallSdkJni {
  static {
    System.loadLibrary("palm_decoder_neon");
    System.loadLibrary("palm_encoder_neon");
    System.loadLibrary("callmodule");
  }

  public interface SdkObserver {
    String onMessage(String function, String message);
  }

  /**
   * Held weakly, so the caller must keep its own strong reference, or sdk2java finds it cleared
   * and returns an empty string.
   */
  private static WeakReference<SdkObserver> mObserver;

  static {
    mObserver = null;
  }

  public static void setObserver(SdkObserver observer) {
    mObserver = new WeakReference<SdkObserver>(observer);
  }

  public static String sendToSdk(String function, String message) {
    L.d("CallSdkJni", String.format("java2sdk function = %s, msg = %s", function, message));
    final String res = java2sdk(function, message);
    L.d("CallSdkJni", "end java2sdk");
    return res;
  }

  private static native String java2sdk(String function, String message);

  // Forwards a message from the SDK to the registered observer.
  @Keep
  public static String sdk2java(String function, String message) {
    L.i("CallSdkJni", String.format("sdk2java function = %s, msg = %s", function, message));

    String res = "";
    if (mObserver != null) {
      SdkObserver ob = mObserver.get();
      if (ob != null) {
        res = ob.onMessage(function, message);
      } else {
        L.i("CallSdkJni", "sdk2java: mObserver is null");
      }
    } else {
      L.i("CallSdkJni", "sdk2java: mObserver is null");
    }
    return res;
  }
}
