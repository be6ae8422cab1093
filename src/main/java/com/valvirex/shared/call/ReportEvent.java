/*
 * id, collection and content are fixed when the event is made; device is set afterwards and stays
 * null until setDevice is called.
 */
package com.valvirex.shared.call;

/**
 * A call detail record for the event server, sent as JSON (the older form of the call data's
 * CdrEvent: its content, collection and id, plus the reporting device).
 */
public class ReportEvent {

    private final int id;
    private final String collection;
    private final Object content;
    private String device;

    public ReportEvent(int id, String collection, Object content) {
        this.id = id;
        this.collection = collection;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
