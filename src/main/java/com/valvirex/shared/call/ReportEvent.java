package com.valvirex.shared.call;

/**
 * A call detail record (CDR) event posted to the event report path; Gson field names are the JSON keys.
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

    public void setDevice(String device) {
        this.device = device;
    }
}
