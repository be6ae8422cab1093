/*
 * Holds every privacy rule list in one map, keyed by a Long id, with a list of CommunityRules as
 * each value. Being a HashMap, it keeps one list per key, and parcelling serializes the whole map.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Model for getting all privacy rules in one call
 * 
 */
public class NemoPrivacy extends HashMap<Long, List<CommunityRules>> implements Serializable, Parcelable  {

    public static final Parcelable.Creator<NemoPrivacy> CREATOR = new Creator<NemoPrivacy>() {
        @Override
        public NemoPrivacy createFromParcel(Parcel source) {
            // Java serialization keeps the subclass, so the cast back to NemoPrivacy holds.
            return (NemoPrivacy) source.readSerializable();
        }
        
        @Override
        public NemoPrivacy[] newArray(int size) {
            return new NemoPrivacy[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
