/*
 * Carries three camera exposure values as ints across processes. writeToParcel and the Parcel
 * constructor handle them in the same order, fNumber_x10, iOSpeedRatings, capExposureTime_us, and
 * CREATOR rebuilds the object on the receiving side.
 */
package com.selvovel.glass3.sdk.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of camera Exif values
 */

public class CameraExif implements Parcelable {
    private int fNumber_x10;
    private int iOSpeedRatings;
    private int capExposureTime_us;

    public CameraExif(int fNumber_x10, int iOSpeedRatings, int capExposureTime_us) {
        this.fNumber_x10 = fNumber_x10;
        this.iOSpeedRatings = iOSpeedRatings;
        this.capExposureTime_us = capExposureTime_us;
    }

    @Override
    public String toString() {
        // Values are printed in hex without a prefix, so an fNumber_x10 of 28 appears as 1c.
        return "fNumber_x10=" + Integer.toHexString(fNumber_x10) + ",\n"
                + "iOSpeedRatings=" + Integer.toHexString(iOSpeedRatings) + ",\n"
                + "capExposureTime_us=" + Integer.toHexString(capExposureTime_us);
    }

    public int getfNumber_x10() {
        return fNumber_x10;
    }

    public void setfNumber_x10(int fNumber_x10) {
        this.fNumber_x10 = fNumber_x10;
    }

    public int getiOSpeedRatings() {
        return iOSpeedRatings;
    }

    public void setiOSpeedRatings(int iOSpeedRatings) {
        this.iOSpeedRatings = iOSpeedRatings;
    }

    public int getCapExposureTime_us() {
        return capExposureTime_us;
    }

    public void setCapExposureTime_us(int capExposureTime_us) {
        this.capExposureTime_us = capExposureTime_us;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the reads in the Parcel constructor exactly, since the Parcel
        // carries no field names.
        parcel.writeInt(fNumber_x10);
        parcel.writeInt(iOSpeedRatings);
        parcel.writeInt(capExposureTime_us);
    }

    protected CameraExif(Parcel in) {
        this.fNumber_x10 = in.readInt();
        this.iOSpeedRatings = in.readInt();
        this.capExposureTime_us = in.readInt();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray returns an
     * array of nulls.
     */
    public static final Parcelable.Creator<CameraExif> CREATOR= new Creator<CameraExif>() {
        @Override
        public CameraExif createFromParcel(Parcel parcel) {
            return new CameraExif(parcel);
        }
        @Override
        public CameraExif[] newArray(int i) {
            return new CameraExif[i];
        }
    };
}
