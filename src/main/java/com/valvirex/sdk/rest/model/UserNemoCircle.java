/*
 * Links one user profile to one nemo circle as an ORMLite join row with an optional privacy flag.
 * Both links are required foreign fields that refresh automatically, so reading a row also loads
 * the referenced UserProfile and NemoCircle. Parceling serializes the whole object, including both
 * linked objects.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description:用户在线主题圈<br/>
 */
@DatabaseTable
public class UserNemoCircle implements Resource,Parcelable{
	/**
	 * Sets the version of the serialized form read back by CREATOR.
	 */
	private static final long serialVersionUID = -5758025033263811826L;
	/**
	 * Field circle 标识
	 */
	public static final String CIRCLE_FIELD = "circle_id";
	/**
	 * Field userd 标识
	 */
	public static final String USER_FIELD = "user_id";


	/**
	 * ORMLite fills this key on create, so callers leave it unset. The constants above name the
	 * columns ORMLite derives for the foreign fields, which are the field name followed by _id.
	 */
	@DatabaseField(generatedId=true)
	private long id;
	/**
	 * canBeNull=false means a row cannot be created until both user and circle are set.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false)
	private UserProfile user;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false)
	private NemoCircle circle;
	/**
	 * A boxed Boolean, so the column can hold null as well as true or false.
	 */
	@DatabaseField
	private Boolean privacy;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	public final static Parcelable.Creator<UserNemoCircle> CREATOR = new Parcelable.Creator<UserNemoCircle>() {
		public UserNemoCircle createFromParcel(Parcel source) {
			return (UserNemoCircle) source.readSerializable();
		}
		
		public UserNemoCircle[] newArray(int size) {
			return new UserNemoCircle[size];
		}
	};
	/**
	 * The same three presence strings as the first three in UserDevice.Presence.
	 */
	public static class Presence {
		public static final String ONLINE = "ONLINE";
		public static final String OFFLINE = "OFFLINE";
		public static final String DND = "DND";
	}

	public static class Type {
		public static final int SOFT = 1;
		public static final int HARD = 2;
	}

}
