/*
 * Holds the result of a login: the user's profile and device, a security key, a server address, an
 * identity string, a kicked-out prompt, and two resolution and frame-rate pairs, one of them
 * prefixed rx. Callers fill it through setters and read it through getters, and no method here
 * checks or derives any value. To pass between Android components it is written into a Parcel as
 * one serialized object, and CREATOR reads it back the same way. The rebuilt instance therefore
 * carries every non-transient field, including the nested profile and device graphs.
 */
package com.valvirex.sdk.module.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.sdk.module.data.UserDevice;
import com.valvirex.sdk.module.data.UserProfile;

import java.io.Serializable;

/**
 * Parcels itself through Java serialization, so every field type, including UserProfile and
 * UserDevice, must be Serializable.
 */
public class LoginResponse implements Parcelable, Serializable {
    public static final long STATIC_ID = 1;
    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 52550482602219544L;

    /**
     * Stays 0 until setId is called, and it travels with the other fields through serialization.
     */
    private long id;

    private UserProfile userProfile;

    private UserDevice userDevice;

    private String securityKey;

    private String resolution;

    private String rxResolution;

    /**
     * This field and rxFramerate default to 0 when never set, and nothing here checks their range
     * or unit.
     */
    private int framerate;

    private int rxFramerate;

    private String serverUrl;

    /**
     * Has a getter but no setter in this class, so it is false on new instances and only takes
     * another value through deserialization.
     */
    private boolean annonymous;

    /**
     * 用户标识
     */
    private String indentity;
    /**
     * 系统内部提示语
     */
    private String kickedOutPrompt;

    public UserProfile getUserProfile() {
        return this.userProfile;
    }

    public void setUserProfile(final UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public UserDevice getUserDevice() {
        return this.userDevice;
    }

    public void setUserDevice(final UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    public String getSecurityKey() {
        return this.securityKey;
    }

    public void setSecurityKey(final String securityKey) {
        this.securityKey = securityKey;
    }

    public String getResolution() {
        return this.resolution;
    }

    public void setResolution(final String resolution) {
        this.resolution = resolution;
    }

    public long getId() {
        return this.id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public boolean isAnnonymous() {
        return annonymous;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public void setServerUrl(final String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getIndentity() {
        return this.indentity;
    }

    public void setIndentity(final String indentity) {
        this.indentity = indentity;
    }
    public String getKickedOutPrompt() {
        return kickedOutPrompt;
    }

    public void setKickedOutPrompt(final String kickedOutPrompt) {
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as one Serializable instead of field by field.
        dest.writeSerializable(this);
    }

    /**
     * Returns 0 because the Parcel receives only serialized bytes and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android finds this field by its exact name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel source) {
            // Must pair with writeSerializable in writeToParcel.
            return (LoginResponse) source.readSerializable();
        }

        // The returned array holds only nulls, which the Parcel machinery fills in afterwards.
        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    /**
     * Nested userProfile and userDevice are rendered through their own toString, and any unset
     * reference prints as null.
     */
    @Override
    public String toString() {
        // The output includes the securityKey.
        return "LoginResponse [id=" + id + ", userProfile=" + userProfile + ", userDevice=" + userDevice + ", securityKey="
                + securityKey + ", resolution=" + resolution + ", rxResolution="
                + rxResolution + ", framerate=" + framerate
                + ", rxFramerate=" + rxFramerate + ", serverUrl=" + serverUrl + ", indentity=" + indentity
                + ", kickedOutPrompt=" + kickedOutPrompt
                + "]";
    }

}
