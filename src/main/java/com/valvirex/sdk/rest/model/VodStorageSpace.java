/*
 * Stores the storage report as a database row whose id the caller sets through setId, and parcels
 * it through SerializedParcelable.
 */
package com.valvirex.sdk.rest.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The user's recording storage as the server reports it; stored as a single row.
 */
@DatabaseTable
public class VodStorageSpace extends SerializedParcelable {
    private static final long serialVersionUID = -7475290813938541052L;

    public static final Creator<VodStorageSpace> CREATOR = creator(VodStorageSpace.class);

    @DatabaseField(id = true)
    private long id;

    public void setId(long id) {
        this.id = id;
    }
}
