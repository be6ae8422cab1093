/*
 * Holds one shared item: an id, its storage kind (video file, album or uploaded file), the
 * operator who made it, timing and state values, and data for each kind, such as the video
 * thumbnail and key, the album's item collection, or the uploaded file list and file id. Every
 * field has a plain getter and setter with no checks, so fields can be set in any combination and
 * in any order. Parceling uses Java serialization: writeToParcel puts the whole object into the
 * parcel as one Serializable, and CREATOR reads it back with a cast.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareModel implements Parcelable, Serializable{
    /**
     * Sets the version of the serialized form. The parcel path depends on it, so changing it makes
     * bytes written under the old value unreadable by this class.
     */
    private static final long serialVersionUID = -4860744737042772562L;
    /**
     * Null until setSotrageType is called, because there is no default.
     */
    private SotrageType sotrageType;
    private String id;
    private String vodThumbnail;
    private String vodCryptoKey;
    private long duration;

    private boolean openToCircle;
    private long type;
    private int state;
    private int count;
    private long operatorId;
    private String operatorName;
    private String operatorPicture;
    private long nemoId;
    private long timestamp;
    /**
     * An ORMLite foreign collection. writeToParcel serializes it with the rest of the object, so
     * parceling succeeds only when its runtime class is itself serializable.
     */
    private ForeignCollection<AlbumItem> items;
    private String recordid;
    /**
     * Kept as a list here, whereas UploadFile stores its entries as one comma-joined string.
     */
    private ArrayList<String> uploadFiles;
    private long fileId;//上传文件ID
    private String displayName; //上传

    /**
     * Java serialization records enum constants by name, so renaming a constant breaks reading
     * back objects that were serialized earlier.
     */
    public enum SotrageType{
        VODFILE,ALBUM,UPLOADFILE; //UPLOADFILE 上传的图片、文件与相册的区别
    }
    public SotrageType getSotrageType() {
        return sotrageType;
    }
    public void setSotrageType(SotrageType sotrageType) {
        this.sotrageType = sotrageType;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getVodThumbnail() {
        return vodThumbnail;
    }
    public void setVodThumbnail(String vodThumbnail) {
        this.vodThumbnail = vodThumbnail;
    }
    public String getVodCryptoKey() {
        return vodCryptoKey;
    }
    public void setVodCryptoKey(String vodCryptoKey) {
        this.vodCryptoKey = vodCryptoKey;
    }
    public long getDuration() {
        return duration;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isOpenToCircle() {
        return openToCircle;
    }
    public void setOpenToCircle(boolean openToCircle) {
        this.openToCircle = openToCircle;
    }
    public long getType() {
        return type;
    }
    public void setType(long type) {
        this.type = type;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public long getOperatorId() {
        return operatorId;
    }
    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }
    public String getOperatorName() {
        return operatorName;
    }
    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
    public String getOperatorPicture() {
        return operatorPicture;
    }
    public void setOperatorPicture(String operatorPicture) {
        this.operatorPicture = operatorPicture;
    }
    public long getNemoId() {
        return nemoId;
    }
    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public ForeignCollection<AlbumItem> getItems() {
        return items;
    }
    public void setItems(ForeignCollection<AlbumItem> items) {
        this.items = items;
    }
    public String getRecordid() {
        return recordid;
    }
    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }
    public ArrayList<String> getUploadFiles() {
        return uploadFiles;
    }
    public void setUploadFiles(ArrayList<String> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }
    public long getFileId() {
        return fileId;
    }
    public void setFileId(long fileId) {
        this.fileId = fileId;
    }
    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object graph at once rather than field by field. Fields added later are
        // included automatically, and no read order has to be kept in step with this method.
        dest.writeSerializable(this);
    }
    /**
     * Android rebuilds instances through this public static field. createFromParcel returns a new
     * deserialized object, never the instance that was written.
     */
    public final static Parcelable.Creator<ShareModel> CREATOR = new Parcelable.Creator<ShareModel>() {
        public ShareModel createFromParcel(Parcel source) {
            return (ShareModel) source.readSerializable();
        }
        // Returns an array of nulls of the requested size, as the Parcelable contract expects.
        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };
}
