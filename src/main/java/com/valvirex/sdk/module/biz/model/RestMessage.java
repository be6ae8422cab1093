/*
 * errorCode is a public field, filled either from the error body or by notExpectedResponse;
 * toString shows only that code.
 */
package com.valvirex.sdk.module.biz.model;

/**
 * Error body of a failed REST call ({"errorCode": ...}); a reply that is not the expected one
 * carries its HTTP status as the code.
 */
public class RestMessage {
    public int errorCode;

    /**
     * Builds a message with no error body, for example turning an unexpected 404 reply into
     * errorCode 404.
     */
    public static RestMessage notExpectedResponse(int statusCode) {
        RestMessage message = new RestMessage();
        message.errorCode = statusCode;
        return message;
    }

    @Override
    public String toString() {
        return "RestMessage{errorCode=" + errorCode + '}';
    }
}
