/*
 * Carries a set of camera capability values, all plain ints, between processes as a Parcelable.
 * Values enter through the field-wise constructor or the setters, and writeToParcel writes them
 * out. The receiving side rebuilds the object through CREATOR, which calls the Parcel constructor.
 * The write and read sequences must list the thirteen fields in exactly the same order, because
 * the Parcel holds only raw ints with no names.
 */
package com.selvovel.glass3.sdk.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * defines camera parameters supported by the camera
 */

public class CameraCapability implements Parcelable{
    /**
     * Every field is an int whose meaning is set by whoever fills it in; nothing in this class
     * checks or limits the values.
     */
    private int antibanding;
    private int auto_focus_mode;
    private int auto_exposure_mode;
    private int wb_mode;
    private int max_focus_areas;
    private int max_detected_faces;
    private int max_metering_areas;
    private int ae_lock;
    private int awb_lock;
    private int af_lock;
    private int zoom;
    private int video_stabilization;
    private int video_snapshot;

    /**
     * Leaves every field at 0; values are then filled in through the setters.
     */
    public CameraCapability(){

    }

    /**
     * The parameter order differs from the Parcel order: ae_lock comes second here but eighth in
     * writeToParcel. Callers must pass arguments according to this signature, not according to the
     * Parcel layout.
     */
    public CameraCapability(int antibanding,
                int ae_lock,
                int af_lock,
                int awb_lock,
                int auto_focus_mode,
                int auto_exposure_mode,
                int max_detected_faces,
                int max_focus_areas,
                int max_metering_areas,
                int wb_mode,
                int video_snapshot,
                int video_stabilization,
                int zoom
                ) {
        this.antibanding = antibanding;
        this.auto_exposure_mode = auto_exposure_mode;
        this.auto_focus_mode = auto_focus_mode;
        this.wb_mode = wb_mode;
        this.max_detected_faces = max_detected_faces;
        this.max_focus_areas = max_focus_areas;
        this.max_metering_areas = max_metering_areas;
        this.ae_lock = ae_lock;
        this.awb_lock = awb_lock;
        this.af_lock = af_lock;
        this.zoom = zoom;
        this.video_snapshot = video_snapshot;
        this.video_stabilization = video_stabilization;
    }

    @Override
    public String toString() {
        // Prints each value in hexadecimal without a 0x prefix, so a zoom of 16 shows as zoom=10
        // and -1 shows as ffffffff.
        return "antibanding=" +Integer.toHexString(antibanding)+",\n"
                + "auto_focus_mode=" +Integer.toHexString(auto_focus_mode)+",\n"
                + "auto_exposure_mode=" +Integer.toHexString(auto_exposure_mode)+",\n"
                + "wb_mode=" +Integer.toHexString(wb_mode)+",\n"
                + "max_focus_areas=" +Integer.toHexString(max_focus_areas)+",\n"
                + "max_detected_faces=" +Integer.toHexString(max_detected_faces)+",\n"
                + "max_metering_areas=" +Integer.toHexString(max_metering_areas)+",\n"
                + "ae_lock=" +Integer.toHexString(ae_lock)+",\n"
                + "awb_lock=" +Integer.toHexString(awb_lock)+",\n"
                + "af_lock=" +Integer.toHexString(af_lock)+",\n"
                + "zoom=" +Integer.toHexString(zoom)+",\n"
                + "video_stabilization=" +Integer.toHexString(video_stabilization)+",\n"
                + "video_snapshot=" +Integer.toHexString(video_snapshot);
    }

    public int getAntibanding() {
        return antibanding;
    }

    public void setAntibanding(int antibanding) {
        this.antibanding = antibanding;
    }

    public int getAuto_focus_mode() {
        return auto_focus_mode;
    }

    public void setAuto_focus_mode(int auto_focus_mode) {
        this.auto_focus_mode = auto_focus_mode;
    }

    public int getAuto_exposure_mode() {
        return auto_exposure_mode;
    }

    public void setAuto_exposure_mode(int auto_exposure_mode) {
        this.auto_exposure_mode = auto_exposure_mode;
    }

    public int getWb_mode() {
        return wb_mode;
    }

    public void setWb_mode(int wb_mode) {
        this.wb_mode = wb_mode;
    }

    public int getMax_focus_areas() {
        return max_focus_areas;
    }

    public void setMax_focus_areas(int max_focus_areas) {
        this.max_focus_areas = max_focus_areas;
    }

    public int getMax_detected_faces() {
        return max_detected_faces;
    }

    public void setMax_detected_faces(int max_detected_faces) {
        this.max_detected_faces = max_detected_faces;
    }

    public int getMax_metering_areas() {
        return max_metering_areas;
    }

    public void setMax_metering_areas(int max_metering_areas) {
        this.max_metering_areas = max_metering_areas;
    }

    public int getAe_lock() {
        return ae_lock;
    }

    public void setAe_lock(int ae_lock) {
        this.ae_lock = ae_lock;
    }

    public int getAwb_lock() {
        return awb_lock;
    }

    public void setAwb_lock(int awb_lock) {
        this.awb_lock = awb_lock;
    }

    public int getAf_lock() {
        return af_lock;
    }

    public void setAf_lock(int af_lock) {
        this.af_lock = af_lock;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getVideo_stabilization() {
        return video_stabilization;
    }

    public void setVideo_stabilization(int video_stabilization) {
        this.video_stabilization = video_stabilization;
    }

    public int getVideo_snapshot() {
        return video_snapshot;
    }

    public void setVideo_snapshot(int video_snapshot) {
        this.video_snapshot = video_snapshot;
    }


    @Override
     public int describeContents() {
        // Returns 0 because only ints are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the wire format. The Parcel constructor must read the fields in the
        // same sequence, and a new field must be added at the same position in both places.
        parcel.writeInt(antibanding);
        parcel.writeInt(auto_focus_mode);
        parcel.writeInt(auto_exposure_mode);
        parcel.writeInt(wb_mode);
        parcel.writeInt(max_focus_areas);
        parcel.writeInt(max_detected_faces);
        parcel.writeInt(max_metering_areas);
        parcel.writeInt(ae_lock);
        parcel.writeInt(awb_lock);
        parcel.writeInt(af_lock);
        parcel.writeInt(zoom);
        parcel.writeInt(video_stabilization);
        parcel.writeInt(video_snapshot);
    }

    /**
     * Reads the thirteen ints in writeToParcel's order. Swapping two reads would silently shift
     * values into the wrong fields, for example zoom into af_lock, because nothing in the Parcel
     * marks where one field ends.
     */
    protected CameraCapability(Parcel in) {
        this.antibanding = in.readInt();
        this.auto_focus_mode = in.readInt();
        this.auto_exposure_mode = in.readInt();
        this.wb_mode = in.readInt();
        this.max_focus_areas = in.readInt();
        this.max_detected_faces = in.readInt();
        this.max_metering_areas = in.readInt();
        this.ae_lock = in.readInt();
        this.awb_lock = in.readInt();
        this.af_lock = in.readInt();
        this.zoom = in.readInt();
        this.video_stabilization = in.readInt();
        this.video_snapshot = in.readInt();
    }

    /**
     * The public static CREATOR field is how the platform rebuilds CameraCapability objects from a
     * Parcel; newArray only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CameraCapability> CREATOR = new Creator<CameraCapability>() {
        @Override
        public CameraCapability createFromParcel(Parcel parcel) {
            return new CameraCapability(parcel);
        }
        @Override
        public CameraCapability[] newArray(int i) {
            return new CameraCapability[i];
        }
    };
}
