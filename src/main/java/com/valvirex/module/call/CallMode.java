/*
 * Lists the call modes and lets them travel in Android Parcels by writing and reading each
 * constant as a Serializable.
 */
package com.valvirex.module.call;

import android.os.Parcel;
import android.os.Parcelable;

public enum CallMode implements  Parcelable{
    /**
     * 音视频模式
     */
    CallMode_AudioVideo,
    /**
     * 纯音频模式
     */
    CallMode_AudioOnly,
    /**
     * 观察者模式
     */
    CallMode_Observer,
    /**
     *  被观察模式
     */
    CallMode_Observed,

    /**
     * 仅仅呼叫content
     */
    CallMode_ContentOnly,


    CallMode_Tel;

    /**
     * Returns the constant name at ordinal i, so nameAt(2) gives "CallMode_Observer"; an
     * out-of-range index such as 9 is caught and the name of CallMode_AudioVideo is returned
     * instead.
     */
    public static String nameAt(int i){
        String value = CallMode.CallMode_AudioVideo.name();
        CallMode[] callModes = CallMode.values();
        try {
            value = callModes[i].name();
        }catch (Exception e){
            e.printStackTrace();
        }

        return value;
    }

    public static final Parcelable.Creator<CallMode> CREATOR = new Creator<CallMode>() {
        @Override
        public CallMode createFromParcel(Parcel source) {
            return (CallMode)source.readSerializable();
        }

        @Override
        public CallMode[] newArray(int size) {
            return new CallMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay paired with readSerializable in createFromParcel, which reads the same
        // constant back.
        dest.writeSerializable(this);
    }
}
