/*
 * Read-only view of one listed album record: its channel, operator, picture count, timestamp and
 * its pictures as AlbumItem objects.
 */
package com.valvirex.sdk.rest.model;

import java.util.List;

/**
 * One album record as the server lists it.
 */
public class AlbumRestData {
    private String recordid;
    private String channel;
    private long operator;
    private long count;
    private long timestamp;
    /**
     * These items are not linked to an album row until setAlbum is called on each.
     */
    private List<AlbumItem> items;

    public String getRecordid() {
        return recordid;
    }

    public String getChannel() {
        return channel;
    }

    public long getOperator() {
        return operator;
    }

    public long getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<AlbumItem> getItems() {
        return items;
    }
}
