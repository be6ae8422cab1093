package android.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler on the creating thread's looper that holds its owner weakly: messages that arrive
 * after the owner is gone are dropped instead of keeping it alive.
 */
public abstract class SafeHandler<T> extends Handler {

    private final WeakReference<T> mRef;

    public SafeHandler(T ref) {
        mRef = new WeakReference<T>(ref);
    }

    @Override
    public final void handleMessage(Message msg) {
        T ref = mRef.get();
        if (ref != null) {
            handleMessage(ref, msg);
        }
    }

    public abstract void handleMessage(T ref, Message msg);
}
