/*
 * Bundles a UserDevice with its CloudMeetingRoom and several per-device flags into one object
 * passed between Android components. It is not a database table, and parcelling goes through Java
 * serialization of the whole object.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WrappedDevice implements Serializable, Parcelable {

	private UserDevice userDevice;
	private boolean haveNettooleAdvice;
	/**
	 * The cloud meeting room tied to the wrapped device; null until setCmr is called.
	 */
	private CloudMeetingRoom cmr;
	private boolean privacy;
	private boolean xiaoyuLiveRedtipVisibility;

	public UserDevice getUserDevice() {
		return userDevice;
	}

	public void setUserDevice(UserDevice userDevice) {
		this.userDevice = userDevice;
	}

	public boolean isHaveNettooleAdvice() {
		return haveNettooleAdvice;
	}

	public void setHaveNettooleAdvice(boolean haveNettooleAdvice) {
		this.haveNettooleAdvice = haveNettooleAdvice;
	}

	public CloudMeetingRoom getCmr() {
		return cmr;
	}

	public void setCmr(CloudMeetingRoom cmr) {
		this.cmr = cmr;
	}

	public boolean isPrivacy() {
		return privacy;
	}

	public void setPrivacy(boolean privacy) {
		this.privacy = privacy;
	}

	public boolean isXiaoyuLiveRedtipVisibility() {
		return xiaoyuLiveRedtipVisibility;
	}

	public void setXiaoyuLiveRedtipVisibility(boolean xiaoyuLiveRedtipVisibility) {
		this.xiaoyuLiveRedtipVisibility = xiaoyuLiveRedtipVisibility;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Serializes the whole object graph, so writing fails if a non-null UserDevice or
	 * CloudMeetingRoom has a runtime class that is not Serializable.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<WrappedDevice> CREATOR = new Parcelable.Creator<WrappedDevice>() {
		@Override
		public WrappedDevice createFromParcel(Parcel source) {
			// Reads back the single serialized object; the cast assumes writeToParcel wrote a
			// WrappedDevice.
			return (WrappedDevice)source.readSerializable();
		}

		@Override
		public WrappedDevice[] newArray(int size) {
			return new WrappedDevice[size];
		}
	};

	@Override
	public String toString() {
		return "WrappedDevice{" +
				"userDevice=" + userDevice +
				", haveNettooleAdvice=" + haveNettooleAdvice +
				", cmr=" + cmr +
				", privacy=" + privacy +
				", xiaoyuLiveRedtipVisibility=" + xiaoyuLiveRedtipVisibility +
				'}';
	}
}
