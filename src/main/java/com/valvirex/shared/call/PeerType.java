/*
 * An enum that is itself Parcelable: each constant is written as a serialized object and read back
 * by CREATOR.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether a call goes to one peer or into a conference; the names are the engine's
 * (Enums.PEER_TYPE_*).
 */
public enum PeerType implements Parcelable {
    PeerType_Peer,
    PeerType_Conf;

    public static final Parcelable.Creator<PeerType> CREATOR = new Creator<PeerType>() {
        @Override
        public PeerType createFromParcel(Parcel source) {
            // Enum deserialization resolves by name, so this returns the existing constant, not a
            // copy.
            return (PeerType) source.readSerializable();
        }

        @Override
        public PeerType[] newArray(int size) {
            return new PeerType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
