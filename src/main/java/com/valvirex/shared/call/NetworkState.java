/*
 * Carries a snapshot of the device's network between components as a Parcelable: an up flag, one
 * of five kinds and a local address, all fixed at construction. writeToParcel writes the flag, the
 * kind and the address in that order, and CREATOR reads them back in the same order, so the two
 * must always change together.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The device's network as the service's modules see it: whether it is up, its kind and the local
 * address.
 */
public class NetworkState implements Parcelable {

    public enum NetworkType {
        NONE,
        MOBILE,
        WIFI,
        ETHERNET,
        OTHER
    }

    private final boolean active;
    private final NetworkType type;
    private final String ipAddr;

    public NetworkState(boolean active, NetworkType type, String ipAddr) {
        this.active = active;
        this.type = type;
        this.ipAddr = ipAddr;
    }

    public boolean isActive() {
        return active;
    }

    public NetworkType getType() {
        return type;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    @Override
    public String toString() {
        return "NetworkState{active=" + active + ", type=" + type + ", ipAddr=" + ipAddr + "}";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as 1 or 0, and createFromParcel treats only 1 as active.
        dest.writeInt(active ? 1 : 0);
        // The enum travels as a Serializable, so the reader has to cast it back to NetworkType.
        dest.writeSerializable(type);
        dest.writeString(ipAddr);
    }

    public static final Creator<NetworkState> CREATOR = new Creator<NetworkState>() {
        @Override
        public NetworkState createFromParcel(Parcel source) {
            // Fields are read in the order they were written: flag, kind, address. Reordering
            // either side would misalign every field.
            return new NetworkState(source.readInt() == 1, (NetworkType) source.readSerializable(),
                    source.readString());
        }

        @Override
        public NetworkState[] newArray(int size) {
            return new NetworkState[size];
        }
    };
}
