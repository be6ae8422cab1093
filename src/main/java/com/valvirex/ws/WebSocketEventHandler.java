/*
 * Event callbacks for a websocket link; WebSocketClient implements them, relaying most to its
 * listeners and answering pings itself.
 */
package com.valvirex.ws;

import java.net.InetAddress;

/**
 * @ingroup ainemorollers
 * @brief websocket callback
 */
public interface WebSocketEventHandler {

	public void handleConnect(InetAddress localAddr);

	public void handleText(String text);

	public void handleMessage(byte[] payload);

	public void handleError(Exception exception);

	public void handleDisconnect(int code, String reason);

	public void handlePing(byte[] payload);

	public void handlePong(byte[] payload);

}
