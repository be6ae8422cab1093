/*
 * Stores one long version number in an ORMLite table whose id is set by the caller.
 */
package com.valvirex.sdk.rest.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class LastSyncDataFlag {
	
	/**
	 * Fixed key value 1 for the row; with id=true and no generation, the caller must assign it.
	 */
	public static final long STATIC_ID = 1;
	
	@DatabaseField(id=true)
	private long id;
	
	@DatabaseField
	private long lastSyncEnContactVersion;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getLastSyncEnContactVersion() {
		return lastSyncEnContactVersion;
	}

	public void setLastSyncEnContactVersion(long lastSyncEnContactVersion) {
		this.lastSyncEnContactVersion = lastSyncEnContactVersion;
	}
	
}
