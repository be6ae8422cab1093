/*
 * Stores a meeting room as a database row keyed by its id, and parcels it whole through
 * SerializedParcelable.
 */
package com.valvirex.sdk.rest.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cloud meeting room of the user; its id is the room number.
 */
@DatabaseTable
public class CloudMeetingRoom extends SerializedParcelable {
    private static final long serialVersionUID = -1216052296707398641L;

    /**
     * Rebuilds a room from a parcel by reading back its serialized form.
     */
    public static final Creator<CloudMeetingRoom> CREATOR = creator(CloudMeetingRoom.class);

    @DatabaseField(id = true)
    private String id;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "CloudMeetingRoom [id=" + id + "]";
    }
}
