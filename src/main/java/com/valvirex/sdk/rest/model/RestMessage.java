/*
 * Read-only error code and user message; toString prints both.
 */
package com.valvirex.sdk.rest.model;

/**
 * The body of a REST error reply.
 */
public class RestMessage {
    private int errorCode;
    private String userMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getUserMessage() {
        return userMessage;
    }

    @Override
    public String toString() {
        return "RestMessage [errorCode=" + errorCode + ", userMessage=" + userMessage + "]";
    }
}
