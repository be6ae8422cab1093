/*
 * Represents a device bound to a user, stored as an ORMLite row. The row holds the device type,
 * owner profile id, display name, serial number, key, expiry, privilege, presence, a seen flag,
 * the nemo number, bind time, avatar and an optional linked Config row. Loading a device also
 * loads its Config because of foreignAutoRefresh. isPublicNemo has no @DatabaseField, so it exists
 * only in memory and in the serialized parcel form. The nested Presence and Type classes hold
 * constants, but presence and type are stored as a plain String and int that nothing checks
 * against them.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description:用户的绑定设备<br/>
 */
@DatabaseTable
public class UserDevice implements Resource,Parcelable{
    /**
     * Sets the version of the serialized form used by the parcel path.
     */
    private static final long serialVersionUID = -5758025033263811826L;
    /**
     * Field userProfileID 标识
     */
    public static final String USERPROFILEID_FIELD = "userProfileID";
    /**
     * Field seenDevice 标识
     */
    public static final String SEEN_DEVICE_FIELD = "seenDevice";
    /**
     * Field type 标识
     */
    public static final String TYPE_FIELD = "type";
    /**
     * Field privilige 标识
     */
    public static final String PRIVILEGE_FIELD = "privilege";
    /**
     * Field nemoNumber 标识
     */
    public static final String NEMO_NUMBER_FIELD = "nemoNumber";
    /**
     * Field avatar 标识
     */
    public static final String AVATAR_FIELD = "avatar";

    /**
     * The primary key is supplied by the caller, not generated. Each *_FIELD constant above equals
     * its field name because ORMLite names columns after fields by default, so renaming a field
     * means changing its constant too.
     */
    @DatabaseField(id=true)
	private long id;
	@DatabaseField
	private int type;
	@DatabaseField
	private long userProfileID;
	@DatabaseField
	private String displayName;
	@DatabaseField
	private String deviceSN;
	/**
	 * toString leaves this value out.
	 */
	@DatabaseField
	private String securityKey;
	@DatabaseField
	private long expirationTime;
	@DatabaseField
	private int privilege;
	@DatabaseField
	private String presence;
	@DatabaseField
	private boolean seenDevice;
    /**
     * Stored as the linked Config row's id. canBeNull lets a device have no config, and
     * foreignAutoRefresh runs an extra query for each loaded device to fill in the whole Config.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = true)
    private Config config;
    @DatabaseField
    private String nemoNumber;
    @DatabaseField
    private long bindTime;
    /**
     * Starts as an empty string, so a device built in code without setAvatar stores an empty
     * string rather than null.
     */
    @DatabaseField
    private String avatar = "";

	/**
	 * Not a database column, so it is false after every database load and is kept only through
	 * serialization.
	 */
	private boolean isPublicNemo;

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getUserProfileID() {
		return userProfileID;
	}

	public void setUserProfileID(long userProfileID) {
		this.userProfileID = userProfileID;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDeviceSN() {
		return deviceSN;
	}

	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	public String getSecurityKey() {
		return securityKey;
	}

	public void setSecurityKey(String securityKey) {
		this.securityKey = securityKey;
	}

	public long getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

	public int getPrivilege() {
		return privilege;
	}

	public void setPrivilege(int privilege) {
		this.privilege = privilege;
	}

	public String getPresence() {
		return presence;
	}

	public void setPresence(String presence) {
		this.presence = presence;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public boolean isSeenDevice() {
		return seenDevice;
	}

	public void setSeenDevice(boolean seenDevice) {
		this.seenDevice = seenDevice;
	}

    public String getNemoNumber() {
        return nemoNumber;
    }

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

	public boolean isPublicNemo() {
		return isPublicNemo;
	}

	public void setPublicNemo(boolean isPublicNemo) {
		this.isPublicNemo = isPublicNemo;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes every field into the parcel, including securityKey and isPublicNemo, which
        // toString omits.
        dest.writeSerializable(this);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public final static Parcelable.Creator<UserDevice> CREATOR = new Parcelable.Creator<UserDevice>() {
        public UserDevice createFromParcel(Parcel source) {
            return (UserDevice) source.readSerializable();
        }

        public UserDevice[] newArray(int size) {
            return new UserDevice[size];
        }
    };
    @Override
	public String toString() {
		// Besides securityKey, it also omits isPublicNemo. config is printed through its own
		// toString, which may be null here.
		return "UserDevice [id=" + id + ", type=" + type + ", userProfileID="
				+ userProfileID + ", displayName=" + displayName
				+ ", deviceSN=" + deviceSN
				+ ", expirationTime=" + expirationTime + ", privilege="
				+ privilege + ", presence=" + presence + ", seenDevice="
				+ seenDevice + ", config=" + config + ", nemoNumber="
				+ nemoNumber + ", bindTime=" + bindTime + ", avatar=" + avatar
				+ "]";
	}



	/**
	 * The first three values match UserNemoCircle.Presence; EXPIRED, ENPERTISE_MODE and
	 * LOCAL_RECORDING exist only here.
	 */
	public static class Presence {
	    public static final String ONLINE = "ONLINE";
	    public static final String OFFLINE = "OFFLINE";
	    public static final String DND = "DND";
	    public static final String BUSY = "BUSY";

	    public static final String EXPIRED = "EXPIRED";
	    public static final String ENPERTISE_MODE = "ENPERTISE_MODE";
	    public static final String LOCAL_RECORDING = "LOCAL_RECORDING";
    }

    /**
     * Int codes 1 and 2, the same values as UserNemoCircle.Type.
     */
    public static class Type {
        public static final int SOFT = 1;
        public static final int HARD = 2;
    }

}
