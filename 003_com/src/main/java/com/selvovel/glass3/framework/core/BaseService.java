package com.selvovel.glass3.framework.core;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * BaseService with a worker handler thread to queue.
 * */
public abstract class BaseService extends Service {
    private static final String TAG = BaseService.class.getSimpleName();

    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached so runOnUiThread can tell whether the caller is already on the main thread.
     */
    private final Thread mUiThread = mUIHandler.getLooper().getThread();

    private Handler mWorkerHandler;
    private long mWorkerThreadID = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Guards against creating a second worker thread if onCreate runs again.
        if (mWorkerHandler == null) {
            mWorkerHandler = HandlerThreadHandler.createHandler(TAG);
            // Stored so queueEvent can run a task inline when it is already on the worker thread.
            mWorkerThreadID = mWorkerHandler.getLooper().getThread().getId();
        }
    }

    @Override
    public synchronized void onDestroy() {
        // release worker thread.
        if (null != mWorkerHandler) {
            try {
                // Quitting the looper ends the worker thread; tasks still queued are not run.
                mWorkerHandler.getLooper().quit();
            } catch (final Exception e) {
                // ignore
            }
            // Cleared so that later queueEvent calls return without doing anything.
            mWorkerHandler = null;
        }
        super.onDestroy();
    }

    /**
     * post delayed runnable to UI thread.
     * @param runnable task to run
     * @param delay delay in milliseconds
     */
    public final void runOnUiThread(final Runnable runnable, final long delay) {
        if (runnable == null) {
            return;
        }
        // Removing first keeps at most one pending copy of the same runnable.
        mUIHandler.removeCallbacks(runnable);
        // Any positive delay, or a call from another thread, posts the task; only an undelayed
        // call on the UI thread runs it inline.
        if ((delay > 0) || (Thread.currentThread() != mUiThread)) {
            mUIHandler.postDelayed(runnable, delay);
        } else {
            // Called on the UI thread without delay: run it directly.
            try {
                runnable.run();
            } catch (final Exception e) {
                Log.w(TAG, e);
            }
        }
    }

    public final void removeFromUiThread(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mUIHandler.removeCallbacks(runnable);
    }

    /**
     * queue task with a worker thread.
     *
     * @param task task to execute
     * @param delay optional delay (0 will execute immediately)
     */
    protected final synchronized void queueEvent(final Runnable task, final long delay) {
        // Tasks are dropped before onCreate and after onDestroy, while the handler is null.
        if ((task == null) || (mWorkerHandler == null)) {
            return;
        }
        try {
            // Re-queuing the same task replaces its pending copy instead of adding a second one.
            mWorkerHandler.removeCallbacks(task);
            if (delay > 0) {
                mWorkerHandler.postDelayed(task, delay);
            } else if (mWorkerThreadID == Thread.currentThread().getId()) {
                task.run();
            } else {
                mWorkerHandler.post(task);
            }
        } catch (final Exception e) {
            // ignore
        }
    }

    /**
     * Cancels a pending task.
     *
     * @param task Task to cancel
     */
    protected final synchronized void removeEvent(final Runnable task) {
        if (task == null) {
            return;
        }
        try {
            // A null handler throws here, and the catch below swallows it.
            mWorkerHandler.removeCallbacks(task);
        } catch (final Exception e) {
            // ignore
        }
    }

}
