/*
 * Stores one ORMLite row that ties a UserDevice to a NemoCircle, along with an admin display name,
 * a number string and a privacy flag. Both foreign references are loaded in full whenever a row is
 * read, because of foreignAutoRefresh. Passing the object between Android components goes through
 * Java serialization: writeToParcel writes the whole object, and CREATOR reads it back and casts
 * it, so the two must stay paired.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * With no table name given, ORMLite names the table after the class.
 */
@DatabaseTable
public class DeviceNemoCircle implements Resource, Parcelable {
	
	private static final long serialVersionUID = -5758025033263811826L;
	
	/**
	 * ORMLite names a foreign column after the field plus "_id", so these strings match the device
	 * and circle columns and can be used in query builders.
	 */
	public static final String DEVICE_FIELD = "device_id";
	public static final String CIRCLE_FIELD = "circle_id";

	/**
	 * The database assigns this id when the row is created; until then it is 0.
	 */
	@DatabaseField(generatedId = true)
	private long id;

	//用户与nemo的关联关系，一台Nemo可以有多个用户
	@DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false)
	private UserDevice device;
	
	//一个Circle是由N台nemo组成的
	@DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false)
	private NemoCircle circle;
	
	@DatabaseField
	private String adminDisplayName;
	
	@DatabaseField
	private String nemoNumber;
	
	/**
	 * Boxed, so besides true and false it can be null when never set; unboxing a null value
	 * throws.
	 */
	@DatabaseField
	private Boolean privacy;//true 时是圈内，false时是圈外

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public UserDevice getDevice() {
		return device;
	}

	public void setDevice(UserDevice device) {
		this.device = device;
	}

	public NemoCircle getCircle() {
		return circle;
	}

	public void setCircle(NemoCircle circle) {
		this.circle = circle;
	}
	
	public Boolean getPrivacy() {
		return privacy;
	}

	public void setPrivacy(Boolean privacy) {
		this.privacy = privacy;
	}

	public String getAdminDisplayName() {
		return adminDisplayName;
	}

	public void setAdminDisplayName(String adminDisplayName) {
		this.adminDisplayName = adminDisplayName;
	}

	public String getNemoNumber() {
		return nemoNumber;
	}

	public void setNemoNumber(String nemoNumber) {
		this.nemoNumber = nemoNumber;
	}

	/**
	 * Reads back what writeToParcel wrote with writeSerializable; the cast throws if the parcel
	 * holds another type.
	 */
	public static final Parcelable.Creator<DeviceNemoCircle> CREATOR = new Creator<DeviceNemoCircle>() {

		public DeviceNemoCircle createFromParcel(Parcel source) {
			return (DeviceNemoCircle) source.readSerializable();
		}

		public DeviceNemoCircle[] newArray(int size) {
			return new DeviceNemoCircle[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
	
	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public String toString() {
		// adminDisplayName and nemoNumber are left out; device and circle print through their own
		// toString.
		return "DeviceNemoCircle [id=" + id + ", device=" + device
				+ ", circle=" + circle + ", privacy=" + privacy + "]";
	}

	public static class Presence{
        public static final String ONLINE = "ONLINE";
        public static final String OFFLINE = "OFFLINE";
        public static final String DND = "DND";
    }
	
	/**
	 * SOFT and HARD use the same values, 1 and 2, as LoginParams.SOFT_DEVICE and HARD_DEVICE.
	 */
	public static class Type{
		public static final int SOFT = 1;
        public static final int HARD = 2;
	}
	
}
