/*
 * The engine's five recording states, parcelable so they can cross a Parcel.
 */
package com.valvirex.sdk.otf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recording state as the engine reports it ("state" of onRecordingStateChanged).
 */
public enum RecordingState implements Parcelable {
    RECORDING_STATE_IDLE,
    RECORDING_STATE_STARTING,
    RECORDING_STATE_ACTING,
    RECORDING_STATE_STOPING,
    RECORDING_STATE_INACT;

    public static final Parcelable.Creator<RecordingState> CREATOR = new Creator<RecordingState>() {
        @Override
        public RecordingState createFromParcel(Parcel source) {
            // Reads back the value written as Serializable and casts it to this enum.
            return (RecordingState) source.readSerializable();
        }

        @Override
        public RecordingState[] newArray(int size) {
            return new RecordingState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole constant is written as Serializable; createFromParcel relies on this format.
        dest.writeSerializable(this);
    }
}
