package android.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * <p>
 * ThreaderCallbackHandler extend from Handler, but only thread field added.
 * When user call stop method, thread's quit or quitSafely method will be
 * called and free the thread resources.
 * </p>
 *
 */
public class ThreaderCallbackHandler extends Handler {

    /** Underlying thread. NonNull. */
    private HandlerThread thread;

    /**
     * <p>
     * Constructor, seldom use.
     * </p>
     *
     * @param thread thread, non-null
     * @param callback message callback
     */
    public ThreaderCallbackHandler(HandlerThread thread, Callback callback) {
        // Binds to the thread's looper, so the thread must be started first; callback receives
        // messages before handleMessage.
        super(thread.getLooper(), callback);
        this.thread = thread;
    }

    /**
     * <p>
     * Create instance, assign thread name and priority, and specified
     * callback function.
     * </p>
     *
     * @param name thread name, non-null
     * @param priority thread priority
     * @param callback message callback
     * @return instance
     */
    public static ThreaderCallbackHandler create(String name, int priority, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name, priority);
        // Started before the handler is built so getLooper() returns a live looper.
        thread.start();
        ThreaderCallbackHandler handler = new ThreaderCallbackHandler(thread, callback);
        return handler;
    }

    /**
     * Stop thread.
     */
    public void stop() {
        // On API 19 and later quitSafely lets due messages finish before the looper stops; quit
        // afterwards has no further effect, while older versions only get quit, which drops
        // pending messages.
        if (Build.VERSION.SDK_INT > 18) { // JELLY_BEAN_MR2
            stopAboveApi18();
        }
        thread.quit();
    }

    @TargetApi(18)
    protected void stopAboveApi18() {
        thread.quitSafely();
    }

}
