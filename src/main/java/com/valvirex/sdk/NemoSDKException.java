/*
 * Carries only a message text; no cause exception is kept.
 */
package com.valvirex.sdk;

/**
 * Unchecked failure of the facade, e.g. the service could not be reached.
 */
public class NemoSDKException extends RuntimeException {

    public NemoSDKException(String message) {
        super(message);
    }
}
