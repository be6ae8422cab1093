/*
 * Stores advice records in an ORMLite table keyed by a string id. The unique constraint on nemoId
 * lets the table hold at most one row per nemo, so the database rejects a second row for the same
 * nemo unless the old one is replaced. The FIELD_ constants equal the column names ORMLite derives
 * from the field names, for building queries on nemo, expiry and read state. Parcel transfer
 * writes the whole object as one serialized value.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Network tool advice stored per nemo.
 */
@DatabaseTable
public class NemoNettoolAdvice implements Serializable, Parcelable {

    /**
     * Casts the single serialized value back; it matches because writeToParcel writes this object.
     */
    public static final Parcelable.Creator<NemoNettoolAdvice> CREATOR = new Creator<NemoNettoolAdvice>() {
        @Override
        public NemoNettoolAdvice createFromParcel(Parcel source) {
            return (NemoNettoolAdvice) source.readSerializable();
        }

        @Override
        public NemoNettoolAdvice[] newArray(int size) {
            return new NemoNettoolAdvice[size];
        }
    };

    /**
     * Warning no serialVersionUID change
     */
    private static final long serialVersionUID = -8540613492345746143L;

    /** advice id, for db */
    @DatabaseField(id = true)
    private String id;

    /** advice nemo */
    public static final String FIELD_NEMOID = "nemoId";

    @DatabaseField(unique = true)
    private long nemoId;

    @DatabaseField
    private int adviceType;

    @DatabaseField
    private long createTime;

    public static final String FIELD_EXPIRE_TIME = "expireTime";

    @DatabaseField
    private long expireTime;

    public static final String FIELD_HASREAD = "hasRead";

    /**
     * Stored as a column so the read state is kept in the table; it is false for a new advice
     * until set.
     */
    @DatabaseField
    private boolean hasRead;

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public String getId() {
        return id;
    }

    /**
     * The id is the primary key and is not generated, so it must be set, and unique, before the
     * row is created.
     */
    public void setId(String id) {
        this.id = id;
    }

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public int getAdviceType() {
        return adviceType;
    }

    public void setAdviceType(int adviceType) {
        this.adviceType = adviceType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);

    }

    @Override
    public String toString() {
        // Prints every persisted field, including hasRead.
        return "NemoNettoolAdvice [id=" + id + ", nemoId=" + nemoId + ", adviceType=" + adviceType + ", createTime="
                + createTime + ", expireTime=" + expireTime + ", hasRead=" + hasRead + "]";
    }

}
