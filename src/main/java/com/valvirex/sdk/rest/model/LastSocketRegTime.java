/*
 * Keeps two long timestamps in an ORMLite table whose id is set by the caller rather than
 * generated.
 */
package com.valvirex.sdk.rest.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class LastSocketRegTime {

	/**
	 * A fixed key value, 1, for reading and writing the row; the id field is not generated, so it
	 * must be set before create.
	 */
	public static final long STATIC_ID = 1;
	
	@DatabaseField(id = true)
	private long id;
	
	@DatabaseField
	private long wsLastTimestamp;

	@DatabaseField
	private long lastSyncDataTimestamp;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getWsLastTimestamp() {
		return wsLastTimestamp;
	}

	public void setWsLastTimestamp(long wsLastTimestamp) {
		this.wsLastTimestamp = wsLastTimestamp;
	}

	public long getLastSyncDataTimestamp() {
		return lastSyncDataTimestamp;
	}

	public void setLastSyncDataTimestamp(long lastSyncDataTimestamp) {
		this.lastSyncDataTimestamp = lastSyncDataTimestamp;
	}

}
