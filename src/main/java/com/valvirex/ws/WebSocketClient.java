/*
 * Client side of a websocket link that holds one connection at a time, runs it on its own thread
 * and relays its events to registered listeners. Binary messages carry a two-byte header, a
 * category byte then a zero byte, followed by UTF-8 text; sendMessage builds this layout and
 * handleMessage parses it. Sending, pinging and answering pings do nothing until connect has set a
 * connection that reports itself connected.
 */
package com.valvirex.ws;

import android.log.L;
import android.log.LogLevel;

import com.valvirex.util.Strings;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

/**
 * @ingroup ainemorollers
 * @brief websocket client
 */
public class WebSocketClient implements WebSocketEventHandler {

    /** log */
    private static final Logger logger = Logger.getLogger(WebSocketClient.class.getName());

    /** connection */
    private AtomicReference<WebSocketConnection> connection = new AtomicReference<WebSocketConnection>();

    /** websocket listener */
    private CopyOnWriteArraySet<WebSocketListener> listeners = new CopyOnWriteArraySet<WebSocketListener>();

    /** enable log */
    private boolean logEnabled = false;

    /** ping load */
    private byte[] ping_load;

    public WebSocketClient() {
        super();
    }

    /**
     * @brief connects to websocket server
     * @param handshake handshake
     * @param webServiceUri webServiceUri
     * @param options options
     */
    public synchronized void connect(HandshakeDraft handshake, URI webServiceUri, Map<String, String> options) {
        // Stops and drops any earlier connection first, so the previous one is shut down before
        // the new one replaces it.
        disconnect();

        WebSocketConnection conn = new WebSocketConnection(this, handshake, webServiceUri);
        // Set before the thread starts, so events raised on that thread find the new connection
        // through connection.get().
        connection.set(conn);
        new Thread(conn, "WebSocket Connection").start();
        L.i("New connection thread start...");

    }

    /**
     * @brief disconnection
     */
    public synchronized void disconnect() {
        // getAndSet clears the reference first, so sends and pings issued from now on see no
        // connection.
        WebSocketConnection conn = connection.getAndSet(null);
        if (conn != null) {
            conn.stop();
        }

        // Only a connection still reporting itself connected after stop is sent a close with
        // reason EOF.
        if (conn != null && conn.isConnected()) {
            conn.close("EOF");
        }
    }

    /**
     * @brief send message
     * @param category category
     * @param payload payload
     */
    public synchronized void sendMessage(int category, String payload) {
        if (payload == null) {
            return;
        }
        if (logEnabled) {
            if (payload.indexOf("crypto") < 0) {
                L.i(String.format("send message category=%d, content=%s", category, payload));
            }
        }

        byte[] message = MessageEncoder.encode(payload);

        if (message == null || message.length <= 0) {
            return;
        }

        // Frame layout: byte 0 is the category cast so only its low 8 bits survive, byte 1 is
        // 0x00, then the encoded text; category 3 with a 5-byte message yields 7 bytes starting 3,
        // 0.
        ByteBuffer packed = ByteBuffer.allocateDirect(2 + message.length);
        packed.clear();
        packed.put((byte) category);
        packed.put((byte) 0x00);
        packed.put(message);
        packed.flip();
        byte[] payloadData = new byte[packed.limit()];
        packed.get(payloadData);

        WebSocketConnection conn = connection.get();
        if (conn != null && conn.isConnected()) {
            conn.send(payloadData);
        }
    }

    @Override
    public synchronized void handleText(String payload) {
        if (logEnabled) {
            L.log(LogLevel.LogLevel_Warn, "ignoring received text message: " + payload);
        }
        for (WebSocketListener listener : listeners) {
            listener.onText(payload);
        }
    }

    @Override
    public synchronized void handleMessage(byte[] payload) {

        if (payload == null || payload.length < 2) {
            return;
        }
        // Masking makes the category unsigned, so a first byte of 0xFF gives 255, not -1.
        int category = payload[0] & 0xFF;
        // Frames whose second byte is not zero are ignored, matching the layout sendMessage
        // writes.
        if ((payload[1] & 0xFF) != 0x00) {
            return;
        }
        byte[] msg = payload;
        try {
            // Decodes everything after the two header bytes; a frame of exactly two bytes yields
            // an empty string and is dropped below.
            String content = new String(msg, 2, msg.length - 2, "UTF-8");
            if (Strings.isEmpty(content)) {

                return;
            }
            if (logEnabled) {
                if (content.indexOf("crypto") < 0) {
                    L.i(String.format("receive message category=%d, content=%s", category, content));
                }
            }

            for (WebSocketListener listener : listeners) {
                listener.onMessage(category, content);
            }
        } catch (UnsupportedEncodingException e) {
            L.log(LogLevel.LogLevel_Debug, "ignore message because unspport utf-8:" + e);
        }
    }

    @Override
    public synchronized void handleConnect(InetAddress localAddr) {
        for (WebSocketListener listener : listeners) {
            listener.onConnect(localAddr);
        }
    }

    @Override
    public synchronized void handleDisconnect(int errorCode, String message) {
        L.i("ws closed because of " + message);
        for (WebSocketListener listener : listeners) {
            listener.onDisconnect(errorCode, message);
        }
    }

    @Override
    public synchronized void handleError(Exception error) {
        L.e(error.getMessage());
        // Listeners get 0 unless the error carries an HTTP status from HttpResponseException.
        int statusCode = 0;
        if (error instanceof HttpResponseException) {
            statusCode = ((HttpResponseException) error).getStatusCode();
        }
        for (WebSocketListener listener : listeners) {
            listener.onError(statusCode, error.getLocalizedMessage());
        }
    }

    /**
     * @brief answers a ping with a pong carrying the same payload
     */
    @Override
    public synchronized void handlePing(byte[] payload) {
        WebSocketConnection conn = connection.get();
        if (conn != null && conn.isConnected()) {
            // Echoes the payload only while connected; pings arriving after disconnect get no
            // pong.
            conn.sendPong(payload);
        }
    }

    @Override
    public void handlePong(byte[] payload) {
        // Only a pong echoing the latest ping payload counts; a reply to an older ping, or any
        // pong before the first ping while ping_load is still null, is logged as a timeout
        // instead.
        if (arraysEqual(payload, ping_load)) {
            for (WebSocketListener listener : listeners) {
                listener.onPong();
            }
        } else {
            L.w("receive timeout PONG");
        }
    }

    /**
     * @brief check if two arrays are equal
     * @param array1 array1
     * @param array2 array2
     * @return true for equal
     */
    private boolean arraysEqual(byte[] array1, byte[] array2) {
        if (array1 == null || array2 == null) {
            return false;
        }
        if (array1.length != array2.length) {
            return false;
        }
        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * @brief sends ping
     */
    public void sendPing() {
        WebSocketConnection conn = connection.get();
        if (conn != null && conn.isConnected()) {
            long now = System.currentTimeMillis();
            int count = 8;
            // Stored so handlePong can match the reply; each new ping replaces the previous
            // payload.
            ping_load = new byte[count];
            // big-endian
            for (int i = 0; i < count; i++) {
                // Byte i takes bits 56-8i to 63-8i of the time, so byte 0 is the top byte and byte
                // 7 the lowest, giving the 8-byte big-endian millisecond clock.
                ping_load[i] = (byte) ((now >> 64 - (i + 1) * 8) & 0xFF);
            }
            conn.sendPing(ping_load);
        }
    }

    /**
     * @brief adds inner websocket listener
     * @param listener inner websocket listener
     */
    public void addListener(WebSocketListener listener) {
        // Set semantics ignore a listener already added, and dispatch loops iterate a snapshot, so
        // adding during a callback does not disturb the current loop.
        listeners.add(listener);
    }
}
