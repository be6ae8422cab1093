/*
 * Bridges Java and the native call library through string messages. The static initializer loads
 * both native libraries when the class is first used. invokeSdk sends requests down to native
 * code, while native2android passes incoming messages to the observer registered with setListener.
 */
package vulture.module.call.sdk;

import android.content.res.AssetManager;

import java.lang.ref.WeakReference;

public class CallSdkJni {

    /**
     * Held weakly, so an observer with no other strong reference can be collected. After that,
     * native2android returns an empty string.
     */
    private static WeakReference<JniObserver> mJniListener = null;

    private static boolean isNeedLoadLib = true;

    static {
        // 加载解码库
        System.loadLibrary("palmcodec");

        //加载找到本地实现方法的库文件
        System.loadLibrary("callmodule_balanar");
    }

    public static void setListener(JniObserver listener) {
        mJniListener = new WeakReference<>(listener);
    }

    public static String invokeSdk(String session, String msg) {
        return android2native(session, msg);
    }

    /**
     * Returns the observer's reply, or an empty string when no listener was set or it has been
     * collected.
     */
    public static String native2android(String session, String msg) {
        if (mJniListener != null) {
            JniObserver listener = mJniListener.get();
            if (listener != null) {
                return listener.onJniMessage(session, msg);
            }
        }
        return "";
    }

    public interface JniObserver {
        String onJniMessage(String sessionId, String msg);
    }

    private static native String android2native(String session, String msg);
    public static native void initNativeLibraries();
    public static native byte[] takePictureBySourceId(String uri);
    public static native void initFaceDetectModel(AssetManager assetManager);
}
