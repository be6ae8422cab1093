/*
 * Describes one album record: an ORMLite table row keyed by recordid that holds nemoid and
 * operator ids, an item count, a timestamp, a channel and a read flag, plus an eagerly loaded
 * collection of AlbumItem rows linked to it. It passes between Android components by writing the
 * whole object into the Parcel as a Serializable, and CREATOR reads it back with a cast. The
 * public field-name constants spell the column names for building queries.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Album implements Serializable,Parcelable {
    private static final long serialVersionUID = -2478736019232610647L;

    /**
     * Primary key, so each recordid identifies at most one stored album.
     */
    @DatabaseField(id = true)
    private String recordid;

    @DatabaseField
    private long nemoid;

    @DatabaseField
    private long operator;

    @DatabaseField
    private long count;

    @DatabaseField
    private long timestamp;

    @DatabaseField
    private String channel;

    /**
     * AlbumDataBuilder.buildAlbum does not set this, so new albums start unread (false).
     */
    @DatabaseField
    private boolean hasRead;

    private final String Channel_App = "app";
    private final String Channel_Weixin = "weixin";

    /**
     * eager = true makes ORMLite fill this collection whenever an Album is loaded, not on first
     * access.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<AlbumItem> items;

    /**
     * Each constant equals the name of its field, which ORMLite uses as the column name by
     * default, so renaming a field needs the matching constant changed too.
     */
    public static final String NEMOID_FIELD = "nemoid";
    public static final String RECORDID_FIELD = "recordid";
    public static final String TIMESTAMP_FIELD = "timestamp";
    public static final String HASREAD_FIELD = "hasRead";
    public static final String OPERATE_FIELD = "operator";
    public Album() {

    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }



    public long getOperator() {
        return operator;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public long getNemoid() {
        return nemoid;
    }

    public void setNemoid(long nemoid) {
        this.nemoid = nemoid;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public ForeignCollection<AlbumItem> getItems() {
        return items;
    }

    public void setItems(ForeignCollection<AlbumItem> items) {
        this.items = items;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the whole object, so every field reachable from it must be serializable for
        // this to succeed.
        dest.writeSerializable(this);

    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return (Album) source.readSerializable();
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
