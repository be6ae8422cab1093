/*
 * One named permission with its value, passed between Android components by writing the whole
 * object into the Parcel as a Serializable and reading it back with a cast in CREATOR.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommunityRules implements Serializable,Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
	public static final Creator<CommunityRules> CREATOR = new Creator<CommunityRules>() {
		
		@Override
		public CommunityRules[] newArray(int size) {
			return new CommunityRules[size];
		}
		
		@Override
		public CommunityRules createFromParcel(Parcel source) {
			return (CommunityRules) source.readSerializable();
		}
	};
	private static final long serialVersionUID = 1651628804873826847L;
	

	private String authName;
	
	/**
	 * Boxed Boolean, so it can be null as well as true or false, and unboxing a null value into a
	 * boolean throws NullPointerException.
	 */
	private Boolean authValue;
	
	public String getAuthName() {
		return authName;
	}
	public void setAuthName(String authName) {
		this.authName = authName;
	}
	public Boolean getAuthValue() {
		return authValue;
	}
	public void setAuthValue(Boolean authValue) {
		this.authValue = authValue;
	}
	@Override
	public String toString() {
		return "CommunityRules [ authName=" + authName + ", authValue="
				+ authValue + "]";
	}
	



}
