package com.valvirex.ws;

/**
 * @ingroup ainemorollers
 * @brief handshake fail
 */
public class HandshakeException extends Exception {

    /**
     * Thrown when the websocket handshake fails.
     */
    public HandshakeException(String msg) {
        super(msg);
    }

}
