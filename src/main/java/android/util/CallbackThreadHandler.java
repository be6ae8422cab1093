/*
 * Handler bound to a newly started HandlerThread, so that messages go to the given callback on
 * that background thread.
 */
package android.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * handler with thread
 *
 */
public class CallbackThreadHandler extends Handler {

	private HandlerThread thread;

	/**
	 * The thread must already be started, or getLooper has no looper to return.
	 */
	public CallbackThreadHandler(HandlerThread thread, Callback callback) {
		super(thread.getLooper(), callback);
		this.thread = thread;
	}

	/**
	 * Starting the thread before construction lets getLooper wait for and obtain the running
	 * looper.
	 */
	public static CallbackThreadHandler create(String name, int priority, Callback callback) {
		HandlerThread thread = new HandlerThread(name, priority);
		thread.start();
		return new CallbackThreadHandler(thread, callback);
	}
}
