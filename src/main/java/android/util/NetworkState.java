/*
 * Immutable snapshot of a connection, holding its type, local address and hardware MAC, with a
 * sentinel for no connection and value-based equality and hashing.
 */
package android.util;

import java.net.InetAddress;
import java.util.Arrays;

public class NetworkState {
    /**
     * Type -1 makes isAvailable false; the sentinel holds a null address and the shared empty MAC
     * array from Networks.
     */
    public static final NetworkState NO_NETWORK = new NetworkState(-1, null, Networks.MAC_UNAVAILABLE);

    /** The same sentinel under the name {@link NetworkUtils} uses. */
    public static final NetworkState NONE = NO_NETWORK;

    public final int mType;

    public final InetAddress mAddress;

    public final byte[] mMac;

    /**
     * The MAC array reference is stored as given, so later writes to the caller's array change
     * this object's equality and hash.
     */
    public NetworkState(int type, InetAddress address, byte[] mac) {
        mType = type;
        mAddress = address;
        mMac = mac;
    }

    public boolean isAvailable() {
        return mType != -1;
    }

    @Override
    public int hashCode() {
        final int PRIME = 1000003;
        int result = 1;
        result *= PRIME;
        result ^= mType >>> 32 ^ mType;
        result *= PRIME;
        result ^= mAddress == null ? 0 : mAddress.hashCode();
        result *= PRIME;
        result ^= Arrays.hashCode(mMac);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Addresses match when both are null or equal, and MACs match by content, so separate
        // snapshots of one connection compare equal.
        if (obj instanceof NetworkState) {
            NetworkState that = (NetworkState) obj;
            return (this.mType == that.mType
                    && (this.mAddress == null && that.mAddress == null
                    || this.mAddress != null && this.mAddress.equals(that.mAddress))
                    && (this.mMac == null && that.mMac == null
                    || Arrays.equals(this.mMac, that.mMac)));
        } else {
            return false;
        }
    }
}
