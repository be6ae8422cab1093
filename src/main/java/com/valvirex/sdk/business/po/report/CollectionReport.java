/*
 * Pairs a collection name with one report body; content may be any BaseContent subclass, such as
 * ShareReport or a UserEventReport.
 */
package com.valvirex.sdk.business.po.report;

/**
 * The body of an event report: the collection it goes to and the report itself.
 */
public class CollectionReport {
    private String collection;
    private BaseContent content;

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setContent(BaseContent content) {
        this.content = content;
    }
}
