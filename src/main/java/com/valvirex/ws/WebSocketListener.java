/*
 * Events a WebSocketClient delivers: onMessage gets the header category (0 to 255) and decoded
 * text, onError an HTTP status or 0.
 */
package com.valvirex.ws;

import java.net.InetAddress;

/**
 * @ingroup ainemorollers
 * @brief websocket callback
 */
public interface WebSocketListener {

    public void onMessage(int category, String message);

    public void onText(String text);

    public void onError(int errorCode, String errMsg);

    public void onConnect(InetAddress localAddr);

    public void onDisconnect(int errorcode, String message);

    public void onPong();

}
