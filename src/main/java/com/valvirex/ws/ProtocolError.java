package com.valvirex.ws;

import java.io.IOException;

/**
 * @ingroup ainemorollers
 * @brief protocol error
 */
public class ProtocolError extends IOException {

    /**
     * Extends IOException so it travels through the I/O error paths.
     */
    public ProtocolError(String message) {
        super(message);
    }

}
