package android.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * <p>
 * this class represents a simple implementation of Handler which can offer
 * facility for looper.
 * </p>
 *
 * <p>
 * Users should use this class more or less.
 * </p>
 *
 */
public final class ThreadedHandler extends Handler {

    /**
     * a handlerthread.
     */
    private final HandlerThread thread;

    /**
     * Private constructor, used in {@link #create(String, int)}.
     *
     * @param thread thread
     */
    private ThreadedHandler(final HandlerThread thread) {
        // The thread must already be started, otherwise getLooper() has no looper to return.
        super(thread.getLooper());
        this.thread = thread;
    }

    private ThreadedHandler(final HandlerThread thread, final Callback callback) {
        super(thread.getLooper(), callback);
        this.thread = thread;
    }

    /**
     * <p>
     * create {@code ThreadedHandler} with specified threadName and thread
     * priority
     * </p>
     *
     * @param threadName thread name
     * @param priority thread priority
     * @return a new ThreadedHandler instance
     */
    public static ThreadedHandler create(String threadName, int priority) {
        HandlerThread t = new HandlerThread(threadName, priority);
        // Starting before constructing ensures the looper exists when the Handler binds to it.
        t.start();
        return new ThreadedHandler(t);
    }

    /**
     * Same as {@link #create(String, int)}, with a callback (may be null) that sees each message first.
     */
    public static ThreadedHandler create(String threadName, int priority, Callback callback) {
        HandlerThread t = new HandlerThread(threadName, priority);
        t.start();
        return new ThreadedHandler(t, callback);
    }

    /**
     * <p>
     * tearDown the handler.
     * </p>
     */
    public void stop() {
        // Above API 18 quitSafely runs first, letting messages already due be handled; the
        // following quit is then a no-op on a looper already quitting.
        if (Build.VERSION.SDK_INT > 18) {
            stopAboveApi18();
        }
        thread.quit();
    }

    @TargetApi(18)
    protected void stopAboveApi18() {
        thread.quitSafely();
    }
}
