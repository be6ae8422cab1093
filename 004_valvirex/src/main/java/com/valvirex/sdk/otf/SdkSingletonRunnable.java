/*
 * Stateless Runnable built once when the class loads; getInstance always returns that object, and
 * each run calls the static NemoSDK.logDispatcherStart.
 */
package com.valvirex.sdk.otf;

final class SdkSingletonRunnable implements java.lang.Runnable {
	private static final SdkSingletonRunnable instance = new SdkSingletonRunnable();

	private SdkSingletonRunnable() {
	}

	@Override public void run() {
		NemoSDK.logDispatcherStart();
	}

	public static Runnable getInstance() {
		return instance;
	}
}
