/*
 * Stores a promotion as a database row keyed by its id, with a local read flag, and parcels it
 * through SerializedParcelable.
 */
package com.valvirex.sdk.rest.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A promotion the server pushes to the user: an activity page shown from its start time.
 */
@DatabaseTable
public class Promotion extends SerializedParcelable {
    private static final long serialVersionUID = 6021745305437384934L;

    public static final Creator<Promotion> CREATOR = creator(Promotion.class);

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private long startTime;
    @DatabaseField
    private String activityUrl;

    /**
     * Stored as a column so the read state stays with the row; it is false until setHasRead
     * changes it.
     */
    @DatabaseField
    private boolean hasRead;

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
