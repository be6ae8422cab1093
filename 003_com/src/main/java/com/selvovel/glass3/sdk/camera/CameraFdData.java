/*
 * Carries a face count and up to four CameraFaceLoc slots across processes. The count and the
 * slots are stored independently, and nothing here ties face_num to how many slots are non-null.
 * writeToParcel writes the int and then the four slots as nested Parcelables. The Parcel
 * constructor reads them back in the same order, loading each slot with CameraFaceLoc's class
 * loader.
 */
package com.selvovel.glass3.sdk.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of face detection results for up to four faces
 */

public class CameraFdData implements Parcelable{
    private int face_num;
    private CameraFaceLoc cameraFaceLoc0;
    private CameraFaceLoc cameraFaceLoc1;
    private CameraFaceLoc cameraFaceLoc2;
    private CameraFaceLoc cameraFaceLoc3;

    /**
     * Slots are stored exactly as given and may be null; a null slot still takes its place in the
     * Parcel.
     */
    public CameraFdData(int face_num,
                        CameraFaceLoc cameraFaceLoc0,
                        CameraFaceLoc cameraFaceLoc1,
                        CameraFaceLoc cameraFaceLoc2,
                        CameraFaceLoc cameraFaceLoc3)
    {
        this.face_num = face_num;
        this.cameraFaceLoc0 = cameraFaceLoc0;
        this.cameraFaceLoc1 = cameraFaceLoc1;
        this.cameraFaceLoc2 = cameraFaceLoc2;
        this.cameraFaceLoc3 = cameraFaceLoc3;
    }

    public int getFace_num() {
        return face_num;
    }

    public void setFace_num(int face_num) {
        this.face_num = face_num;
    }

    public CameraFaceLoc getCameraFaceLoc0() {
        return cameraFaceLoc0;
    }

    public void setCameraFaceLoc0(CameraFaceLoc cameraFaceLoc0) {
        this.cameraFaceLoc0 = cameraFaceLoc0;
    }

    public CameraFaceLoc getCameraFaceLoc1() {
        return cameraFaceLoc1;
    }

    public void setCameraFaceLoc1(CameraFaceLoc cameraFaceLoc1) {
        this.cameraFaceLoc1 = cameraFaceLoc1;
    }

    public CameraFaceLoc getCameraFaceLoc2() {
        return cameraFaceLoc2;
    }

    public void setCameraFaceLoc2(CameraFaceLoc cameraFaceLoc2) {
        this.cameraFaceLoc2 = cameraFaceLoc2;
    }

    public CameraFaceLoc getCameraFaceLoc3() {
        return cameraFaceLoc3;
    }

    public void setCameraFaceLoc3(CameraFaceLoc cameraFaceLoc3) {
        this.cameraFaceLoc3 = cameraFaceLoc3;
    }

    @Override
    public String toString() {
        // Concatenates all four slots; an unused null slot is printed as "null".
        return "CameraFdData{" +
                "face_num=" + face_num +
                ", cameraFaceLoc0=" + cameraFaceLoc0 +
                ", cameraFaceLoc1=" + cameraFaceLoc1 +
                ", cameraFaceLoc2=" + cameraFaceLoc2 +
                ", cameraFaceLoc3=" + cameraFaceLoc3 +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(face_num);
        // writeParcelable records each slot's class name before its contents, which is how
        // readParcelable later finds the type; a null slot is written as a null marker and read
        // back as null.
        parcel.writeParcelable(cameraFaceLoc0, i);
        parcel.writeParcelable(cameraFaceLoc1, i);
        parcel.writeParcelable(cameraFaceLoc2, i);
        parcel.writeParcelable(cameraFaceLoc3, i);
    }

    protected CameraFdData(Parcel in) {
        this.face_num = in.readInt();
        // CameraFaceLoc's class loader is passed so that the named class can be resolved when this
        // Parcel is read in the receiving process; the four slots are read in writeToParcel's
        // order.
        this.cameraFaceLoc0 = in.readParcelable(CameraFaceLoc.class.getClassLoader());
        this.cameraFaceLoc1 = in.readParcelable(CameraFaceLoc.class.getClassLoader());
        this.cameraFaceLoc2 = in.readParcelable(CameraFaceLoc.class.getClassLoader());
        this.cameraFaceLoc3 = in.readParcelable(CameraFaceLoc.class.getClassLoader());
    }

    /**
     * CREATOR lets the platform rebuild a CameraFdData from a Parcel, nested slots included, and
     * newArray gives an array of nulls.
     */
    public static final Parcelable.Creator<CameraFdData> CREATOR = new Creator<CameraFdData>() {
        @Override
        public CameraFdData createFromParcel(Parcel parcel) {
            return new CameraFdData(parcel);
        }
        @Override
        public CameraFdData[] newArray(int i) {
            return new CameraFdData[i];
        }
    };
}
