/*
 * Describes one cell in the circle detail grid: a USER cell holding a profile, a NEMO cell holding
 * a device, or an ACTION cell that adds or deletes. Each constructor fixes the type and fills only
 * the fields that kind of cell uses, leaving the rest null or false. The mode flags are then
 * toggled through setters as the grid changes state. getDataId and getTypeString derive an id and
 * a lower-case label from whichever fields are set, and parcel transfer writes the whole object as
 * one serialized value.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * circle detail's grid adapter.
 * 
 */
public class NemoCircleCollModel implements Serializable, Parcelable {

    /**
     * Reads back the single serialized value written by writeToParcel and casts it to this class.
     */
    public static final Parcelable.Creator<NemoCircleCollModel> CREATOR = new Creator<NemoCircleCollModel>() {
        @Override
        public NemoCircleCollModel createFromParcel(Parcel source) {
            return (NemoCircleCollModel) source.readSerializable();
        }

        @Override
        public NemoCircleCollModel[] newArray(int size) {
            return new NemoCircleCollModel[size];
        }
    };

    private static final long serialVersionUID = 8439938177052776177L;

    public static enum Type {
        USER, NEMO, ACTION
    }

    public static enum ActionType {
        ADD, DELETE
    }

    private Type type;

    private ActionType actionType;

    private UserProfile userProfile;

    private UserDevice userDevice;

    private boolean manager;
    
    /**
     * Defaults to false and changes only through setIncalling, as no constructor takes it.
     */
    private boolean Incalling = false;

    /**
     * remove mode or not
     */
    private boolean actionRemoveMode;

    private boolean actionPrivacyMode;

    private boolean actionAddOtherMode = false;

    /**
     * Builds a cell carrying only an action, with no profile or device, so getDataId returns 0 and
     * manager and both mode flags stay false.
     */
    public NemoCircleCollModel(Type type, ActionType actionType) {
        super();
        this.type = type;
        this.actionType = actionType;
    }

    public NemoCircleCollModel(Type type, UserProfile userProfile, boolean actionPrivacyMode) {
        super();
        this.type = type;
        this.userProfile = userProfile;
        this.actionPrivacyMode = actionPrivacyMode;
    }

    /**
     * Same as the three-argument profile constructor but also sets the manager flag; every other
     * constructor leaves manager false.
     */
    public NemoCircleCollModel(Type type, UserProfile userProfile, boolean manager, boolean actionPrivacyMode) {
        super();
        this.type = type;
        this.userProfile = userProfile;
        this.manager = manager;
        this.actionPrivacyMode = actionPrivacyMode;
    }

    public NemoCircleCollModel(Type type, UserDevice userDevice, boolean actionPrivacyMode) {
        super();
        this.type = type;
        this.userDevice = userDevice;
        this.actionPrivacyMode = actionPrivacyMode;
    }

    /**
     * get nemo or user's id by type.
     */
    public long getDataId() {
        // The device id wins when both are set: with a device of id 7 and a profile of id 3 the
        // result is 7; with neither the result is 0.
        return userDevice != null ? userDevice.getId() : (userProfile != null ? userProfile.getId() : 0);
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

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

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    /**
     * @return the actionRemoveMode
     */
    public boolean isActionRemoveMode() {
        return actionRemoveMode;
    }

    /**
     * @param actionRemoveMode
     *            the actionRemoveMode to set
     */
    public void setActionRemoveMode(boolean actionRemoveMode) {
        this.actionRemoveMode = actionRemoveMode;
    }

    /**
     * @return the actionPrivacyMode
     */
    public boolean isActionPrivacyMode() {
        return actionPrivacyMode;
    }

    /**
     * @param actionPrivacyMode
     *            the actionPrivacyMode to set
     */
    public void setActionPrivacyMode(boolean actionPrivacyMode) {
        this.actionPrivacyMode = actionPrivacyMode;
    }

    /**
     * get type string
     * 
     * @return the type name in lower case
     */
    public String getTypeString() {
        // Throws NullPointerException if the type has been set to null; USER gives "user", and
        // Locale.US keeps the result the same on devices with other default locales.
        return getType().toString().toLowerCase(Locale.US);
    }

    public boolean isIncalling() {
        return Incalling;
    }

    public void setIncalling(boolean incalling) {
        Incalling = incalling;
    }

    /**
     * @return the actionAddOtherMode
     */
    public boolean isActionAddOtherMode() {
        return actionAddOtherMode;
    }

    /**
     * @param actionAddOtherMode the actionAddOtherMode to set
     */
    public void setActionAddOtherMode(boolean actionAddOtherMode) {
        this.actionAddOtherMode = actionAddOtherMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes this object together with any profile or device it holds; flags are ignored.
        dest.writeSerializable(this);
        
    }
    
}
