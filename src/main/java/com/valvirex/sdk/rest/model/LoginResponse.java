/*
 * Holds the result of a login as an ORMLite row whose key the caller sets: user profile, device,
 * security key, send and receive resolution and frame rate, server URL, identity and kicked-out
 * prompt. The profile and device are foreign rows that ORMLite creates along with this row and
 * reloads in full when it is read. Parcelling writes the whole object graph with Java
 * serialization, and CREATOR casts it back.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class LoginResponse implements Parcelable, Serializable {
	
	private static final long serialVersionUID = 52550482602219544L;
	
	/**
	 * Fixed key value 1; with id=true and no generation, the caller must assign an id before
	 * create.
	 */
	public static final long STATIC_ID = 1;

	@DatabaseField(id=true)
	private long id;
	
	/**
	 * foreignAutoCreate makes ORMLite insert the UserProfile row when this row is created and the
	 * profile's id is still unset; foreignAutoRefresh loads the whole profile when this row is
	 * read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
	private UserProfile userProfile;

	/**
	 * Same create-and-refresh handling as userProfile, applied to the device.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
	private UserDevice userDevice;
	
	@DatabaseField
	private String securityKey;
	
	/**
	 * Kept as a string; nothing here parses or checks its format.
	 */
	@DatabaseField
	private String resolution;
	
	/**
	 * Pairs with rxFramerate the way resolution pairs with framerate.
	 */
	@DatabaseField
	private String rxResolution;
	
	@DatabaseField
	private int framerate;
	
	@DatabaseField
	private int rxFramerate;
	
	@DatabaseField
	private String serverUrl;
	
	@DatabaseField
	private String indentity;
	
	@DatabaseField
	private String kickedOutPrompt;

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public UserDevice getUserDevice() {
		return userDevice;
	}

	public void setUserDevice(UserDevice userDevice) {
		this.userDevice = userDevice;
	}

	public String getSecurityKey() {
		return securityKey;
	}

	public void setSecurityKey(String securityKey) {
		this.securityKey = securityKey;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getIndentity() {
		return indentity;
	}

	public void setIndentity(String indentity) {
		this.indentity = indentity;
	}

	public String getKickedOutPrompt() {
		return kickedOutPrompt;
	}

	public void setKickedOutPrompt(String kickedOutPrompt) {
		this.kickedOutPrompt = kickedOutPrompt;
	}
	
	public String getRxResolution() {
		return rxResolution;
	}

	public void setRxResolution(String rxResolution) {
		this.rxResolution = rxResolution;
	}

	public int getFramerate() {
		return framerate;
	}

	public void setFramerate(int framerate) {
		this.framerate = framerate;
	}

	public int getRxFramerate() {
		return rxFramerate;
	}

	public void setRxFramerate(int rxFramerate) {
		this.rxFramerate = rxFramerate;
	}

	/**
	 * Serializing also writes the referenced UserProfile and UserDevice, so they must be
	 * Serializable too, or the write throws.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public int describeContents() {
		return 0;
	}
	/**
	 * Reads what writeToParcel wrote; the cast throws if the parcel holds another type.
	 */
	public static final Parcelable.Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {

		public LoginResponse createFromParcel(Parcel source) {
			return (LoginResponse) source.readSerializable();
		}

		public LoginResponse[] newArray(int size) {
			return new LoginResponse[size];
		}
	};

	@Override
	public String toString() {
		return "LoginResponse [id=" + id + ", userProfile=" + userProfile
				+ ", userDevice=" + userDevice + ", securityKey="
				+ securityKey + ", resolution=" + resolution
				+ ", rxResolution=" + rxResolution
				+ ", framerate=" + framerate
				+ ", rxFramerate=" + rxFramerate
				+ ", serverUrl=" + serverUrl
				+ ", indentity=" + indentity
				+ ", kickedOutPrompt=" + kickedOutPrompt
				+ "]";
	}
}
