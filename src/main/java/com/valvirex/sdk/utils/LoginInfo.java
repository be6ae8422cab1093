/*
 * Holds the security key read back from preferences; it has only a setter.
 */
package com.valvirex.sdk.utils;

/**
 * The login data LoginInfoUtil reads back from its preferences.
 */
public class LoginInfo {

	private String securityKey;

	public void setSecurityKey(String securityKey) {
		this.securityKey = securityKey;
	}
}
