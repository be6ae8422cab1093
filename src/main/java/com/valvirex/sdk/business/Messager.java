/*
 * Callback for posting a message code and an object, with zero, one or two int arguments.
 */
package com.valvirex.sdk.business;

/**
 * messager
 */
public interface Messager {
	public void sendMessage(int what, Object msg);
	public void sendMessage(int what, int arg, Object msg);
	public void sendMessage(int what, int arg1, int arg2, Object msg);
}
