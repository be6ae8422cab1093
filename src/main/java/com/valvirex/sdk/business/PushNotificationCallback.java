/*
 * Receives the device token once push registration succeeds.
 */
package com.valvirex.sdk.business;

interface PushNotificationCallback {
	// 返回设备的注册Token
	public void registerSuccess(String contents);
}
