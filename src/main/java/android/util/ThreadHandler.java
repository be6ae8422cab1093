/*
 * Handler whose messages run on its own started HandlerThread; create is the only way to build
 * one.
 */
package android.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * handler for handler thread
 *
 */
public final class ThreadHandler  extends Handler{

	private final HandlerThread thread;

	private ThreadHandler(HandlerThread thread) {
		super(thread.getLooper());
		this.thread = thread;
	}

	public static ThreadHandler create(String name, int priority) {
		HandlerThread thread = new HandlerThread(name, priority);
		thread.start();
		return new ThreadHandler(thread);
	}
}
