/*
 * Carries the six string fields of a sign-up request, copies them to and from an Android Parcel,
 * and converts them into a nested request object serialized to JSON. The Parcel constructor must
 * read the strings in the same order that writeToParcel writes them.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.util.JsonUtil;

public class RegisterParams implements Parcelable {
	
	private String loginIdentifier;
	private String password;
	private String verificationCode;
	private String displayName;
	private String cellPhone;
	private String profilePicture;
	
	/**
	 * Any argument may be null; each value is stored without checks.
	 */
	public RegisterParams(String loginIdentifier,String password,String verificationCode,String displayName,String cellPhone,String profilePicture) {
		
		this.loginIdentifier = loginIdentifier;
		this.password = password;
		this.verificationCode = verificationCode;
		this.displayName = displayName;
		this.cellPhone = cellPhone;
		this.profilePicture = profilePicture;
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Reordering these writes without changing the Parcel constructor would swap values when
		// they are read back.
		dest.writeString(loginIdentifier);
		dest.writeString(password);
		dest.writeString(verificationCode);
		dest.writeString(displayName);
		dest.writeString(cellPhone);
		dest.writeString(profilePicture);
		
	}
	
	/**
	 * Android looks up CREATOR by name to rebuild instances from a Parcel; it delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<RegisterParams> CREATOR = new Parcelable.Creator<RegisterParams>() {

		@Override
		public RegisterParams createFromParcel(Parcel in) {
			return new RegisterParams(in);
		}

		@Override
		public RegisterParams[] newArray(int size) {
			return new RegisterParams[size];
		}
	};

	public RegisterParams(Parcel in) {
		// Java evaluates the arguments left to right, so each readString call takes the next
		// string in the order writeToParcel wrote them.
		this(in.readString(),in.readString(),in.readString(),in.readString(),in.readString(),in.readString());
		
	}

	public String getLoginIdentifier() {
		return loginIdentifier;
	}

	public void setLoginIdentifier(String loginIdentifier) {
		this.loginIdentifier = loginIdentifier;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}
	
	/**
	 * Splits the fields across two objects. verificationCode, loginIdentifier and password go on
	 * the outer request. cellPhone, displayName and profilePicture go on the nested user, together
	 * with a fixed debug of false and an id of 0. JsonUtil then turns the outer request into the
	 * returned string.
	 */
	public String toRegisterParamsJson(){
		RegistrationRequest req = new RegistrationRequest();
        RegistrationRequestUser us = new RegistrationRequestUser();
        us.setCellPhone(getCellPhone());
        us.setDebug(false);
        us.setDisplayName(getDisplayName());
        us.setId(0l);
        us.setProfilePicture(getProfilePicture());
        req.setVerificationCode(getVerificationCode());
        req.setLoginIdentifier(getLoginIdentifier());
        req.setPassword(getPassword());
        req.setUser(us);
        return JsonUtil.toJson(req);
									
	}

	@Override
	public String toString() {
		return "RegisterParams [loginIdentifier=" + loginIdentifier + ", password=" + password + ", verificationCode="
				+ verificationCode + ", displayName=" + displayName + ", cellPhone=" + cellPhone + ", profilePicture="
				+ profilePicture + "]";
	}

}
