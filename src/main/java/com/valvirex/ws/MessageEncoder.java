package com.valvirex.ws;

import java.nio.charset.StandardCharsets;

/**
 * @ingroup ainemorollers
 * @brief encodes the text of a push message
 */
public final class MessageEncoder {

    private MessageEncoder() {
    }

    /**
     * @brief the UTF-8 bytes of a message, or null for null
     */
    public static byte[] encode(String message) {
        if (message == null) {
            return null;
        }
        return message.getBytes(StandardCharsets.UTF_8);
    }
}
