/*
 * Process-wide holder that passes a push registration token on to whichever callback was
 * registered last.
 */
package com.valvirex.sdk.business;

/**
 * Forwards the registered push token to the registered callback.
 */
class PushNotificationKeeper {

	protected PushNotificationCallback callbacks;
	private volatile static PushNotificationKeeper instance;

	private PushNotificationKeeper() {
	}
	/**
	 * Lazy singleton using double-checked locking; the volatile field makes the instance built
	 * inside the lock visible to threads that skip the lock.
	 */
	public static PushNotificationKeeper getInstance() {
		if (instance == null) {
			synchronized (PushNotificationKeeper.class) {
				if (instance == null)
					instance = new PushNotificationKeeper();
			}
		}
		return instance;
	}
	
	/**
	 * Replaces any earlier callback; passing null stops forwarding.
	 */
	public void registerCallback(PushNotificationCallback cb) {
		callbacks = cb;
	}

	/**
	 * If no callback is registered yet, the token is dropped rather than queued, so
	 * registerCallback has to be called first.
	 */
	public void HandleRegisterSuccess(String deviceToken) {
		if (callbacks != null) {
			callbacks.registerSuccess(deviceToken);
		}
	}
}
