/*
 * Carries a device id, a display name, an album cover string and an unread count as a plain value
 * object that is not mapped to a database table. It crosses Android component boundaries through
 * Java serialization: writeToParcel writes the whole object and CREATOR casts it back.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FamilyAlbum implements Serializable, Parcelable {
	private static final long serialVersionUID = 4454240816980492577L;
	
	private long deviceId;
	private String deviceDisplayName;
	private String albumCover;
	/**
	 * Starts at 0 in a new object, and nothing here keeps it from going negative.
	 */
	private int unReadCount;
	
	public long getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}
	public String getDeviceDisplayName() {
		return deviceDisplayName;
	}
	public void setDeviceDisplayName(String deviceDisplayName) {
		this.deviceDisplayName = deviceDisplayName;
	}
	public String getAlbumCover() {
		return albumCover;
	}
	public void setAlbumCover(String albumCover) {
		this.albumCover = albumCover;
	}
	public int getUnReadCount() {
		return unReadCount;
	}
	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
	
	/**
	 * Must read exactly what writeToParcel wrote; a parcel holding another serialized type makes
	 * the cast throw ClassCastException.
	 */
	public static final Parcelable.Creator<FamilyAlbum> CREATOR = new Creator<FamilyAlbum>() {
		
		public FamilyAlbum createFromParcel(Parcel source) {
			return (FamilyAlbum) source.readSerializable();
		}
		
		public FamilyAlbum[] newArray(int size) {
			return new FamilyAlbum[size];
		}
	};
}
