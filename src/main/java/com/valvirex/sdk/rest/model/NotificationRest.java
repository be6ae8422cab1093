/*
 * Read-only event; content stays as text so that callers can parse it into the class that type
 * calls for.
 */
package com.valvirex.sdk.rest.model;

/**
 * One event of a push notification: its type, its content (JSON text) and its time.
 */
public class NotificationRest {
    private String type;
    private String content;
    private long timestamp;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
