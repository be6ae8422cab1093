package com.valvirex.ws;

import java.net.Socket;

/**
 * @ingroup ainemorollers
 * @brief socket writer of a websocket connection
 *
 * The connection hands every frame it writes to this writer; 004's {@code Writer}
 * ({@code write}/{@code close}/{@code open}) is the same interface under other names.
 */
public interface HandshakeDraft {

    /**
     * Queues bytes to be written to the socket.
     */
    void enqueue(byte[] data);

    /**
     * Drops what is queued and stops writing; the socket is closed.
     */
    void clearQueue();

    /**
     * Starts writing to the socket.
     */
    void start(Socket socket);
}
