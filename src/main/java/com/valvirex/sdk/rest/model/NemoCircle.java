/*
 * Maps a circle to an ORMLite table with the id column as primary key. nemo and manager are
 * required foreign rows that are refreshed whenever a circle is read. users and nemos are eager
 * foreign collections of link rows, loaded in ascending user_id and device_id order. DEVICE_FIELD
 * and MANAGER_FIELD equal the column names ORMLite derives for the two foreign fields by appending
 * _id, so queries can filter on them. albumCover and unReadCount carry no DatabaseField
 * annotation, so they are never stored as columns. Parcel transfer writes the whole object as one
 * serialized value and reads it back with a cast.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * circle infomation
 * 
 */
@DatabaseTable
public class NemoCircle implements Resource, Parcelable {
    
    
    /**
     * Rebuilds a circle from the single serialized value written by writeToParcel; the cast holds
     * because writeToParcel writes this object.
     */
    public static final Parcelable.Creator<NemoCircle> CREATOR = new Creator<NemoCircle>() {
        @Override
        public NemoCircle createFromParcel(Parcel source) {
            return (NemoCircle) source.readSerializable();
        }
        
        @Override
        public NemoCircle[] newArray(int size) {
            return new NemoCircle[size];
        }
    };

    private static final long serialVersionUID = -5758025033263811826L;

    /** user circle id */
    @DatabaseField(id = true)
    private long id;

    /** related the nemoo */
    public static final String DEVICE_FIELD = "nemo_id";

    /** nemo */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false)
    private UserDevice nemo;

    /** related the user */
    public static final String MANAGER_FIELD = "manager_id";

    /** manger */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false)
    private UserProfile manager;

    /** nemo users */
    @ForeignCollectionField(eager = true, orderAscending = true, orderColumnName = "user_id")
    private ForeignCollection<UserNemoCircle> users;

    /** related nemos */
    @ForeignCollectionField(eager = true, orderAscending = true, orderColumnName = "device_id")
    private ForeignCollection<DeviceNemoCircle> nemos;

    /** cover url */
    private String albumCover;

    /** unread count, defaults to 0 */
    private int unReadCount = 0;

    /**
     * Type of Community
     **/
    public static class Type {
        /**
         * Int codes for the community kind, grouped as constants rather than an enum.
         */
        public static final int SOFT = 1;
        public static final int HARD = 2;
    }
    
    /**
     * Presence Tag
     **/
    public static class Presence {
        /**
         * Presence tags kept as upper-case string constants.
         */
        public static final String ONLINE = "ONLINE";
        public static final String OFFLINE = "OFFLINE";
        public static final String DND = "DND";
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserDevice getNemo() {
        return nemo;
    }

    public void setNemo(UserDevice nemo) {
        this.nemo = nemo;
    }

    public UserProfile getManager() {
        return manager;
    }

    public void setManager(UserProfile manager) {
        this.manager = manager;
    }

    /**
     * Because the collection is eager, it is already filled when ORMLite returns the circle; on a
     * circle made with new it stays null until set.
     */
    public ForeignCollection<UserNemoCircle> getUsers() {
        return users;
    }

    public void setUsers(ForeignCollection<UserNemoCircle> users) {
        this.users = users;
    }

    public ForeignCollection<DeviceNemoCircle> getNemos() {
        return nemos;
    }

    public void setNemos(ForeignCollection<DeviceNemoCircle> nemos) {
        this.nemos = nemos;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    /**
     * @return the unReadCount
     */
    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * @param unReadCount
     *            the unReadCount to set
     */
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Writes the whole object as one serialized value, so no field order has to be kept in step
     * with CREATOR; flags are ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public String toString() {
        // albumCover and unReadCount are left out of the text; users and nemos print through the
        // collections' own toString.
        return "NemoCircle [id=" + id + ", nemo=" + nemo + ", manager=" + manager + ", users=" + users + ", nemos="
                + nemos + "]";
    }

}
