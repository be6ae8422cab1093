/*
 * Immutable record of a call carried through a Parcel: the engine's call index, the remote uri and
 * the CallState.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The call in progress: its index in the engine, the remote uri and its state.
 */
public class CallSession implements Parcelable {

    private final int callIndex;
    private final String remoteUri;
    private final CallState state;

    public CallSession(int callIndex, String remoteUri, CallState state) {
        this.callIndex = callIndex;
        this.remoteUri = remoteUri;
        this.state = state;
    }

    public int getCallIndex() {
        return callIndex;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public CallState getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as index, uri, state; createFromParcel reads them back in this order, so both
        // sides must change together.
        dest.writeInt(callIndex);
        dest.writeString(remoteUri);
        // The enum goes through writeSerializable, so a null state is written and read back as
        // null.
        dest.writeSerializable(state);
    }

    public static final Creator<CallSession> CREATOR = new Creator<CallSession>() {
        @Override
        public CallSession createFromParcel(Parcel source) {
            return new CallSession(source.readInt(), source.readString(), (CallState) source.readSerializable());
        }

        @Override
        public CallSession[] newArray(int size) {
            return new CallSession[size];
        }
    };
}
