/*
 * Stores one upload job as an ORMLite row: the owning nemo id, the files to send, a retry count, a
 * status string and a record id. The file list lives in a single comma-joined column.
 * setUploadFiles joins a list into that column and getUploadFiles splits it back, so the setter
 * must run before the getter is first called. Status is stored as the string of a Status constant
 * and starts as "upload". Parceling serializes the whole object.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 上传文件
 **/
@DatabaseTable
public class UploadFile implements Resource,Parcelable{
    /**
     * Sets the version of the serialized form read back by CREATOR.
     */
    private static final long serialVersionUID = -6574436906999657168L;
    /**
     * Field status 标识
     */
    public static final String STATUS_FIELD = "status";
    /**
     * Field nemoId 标识
     */
    public static final String NEMOID_FIELD = "nemoId";
    /**
     * Field recordid 标识
     */
    public static final String RECORDID_FIELD = "recordid";

    /**
     * id=true makes this the primary key without generating it, so the caller must assign a
     * distinct id before the row is created. The *_FIELD constants above must match the field
     * names nemoId, status and recordid, because ORMLite names columns after fields by default.
     */
    @DatabaseField(id=true)
    private long id;
    @DatabaseField
    private long nemoId;          //nemoId
    @DatabaseField
    private String uploadFiles;               //以逗号分隔的上传文件列表
    @DatabaseField
    private int retryTimes;         //重试次数
    @DatabaseField
    private String status = UploadFile.Status.UPLOAD.getStatus();         //上传状态  upload 上传文件，upload_fail 上传失败，upload_succed 上传成功
    @DatabaseField
    private String recordid;        //通过服务器端创建文件基本信息，返回该条内容ID

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }


    /**
     * Builds a new list on each call, so changes to the returned list are not written back. For
     * example, "a.jpg,b.jpg" gives [a.jpg, b.jpg], and "a.jpg" gives [a.jpg]. uploadFiles must
     * already be set.
     */
    public ArrayList<String> getUploadFiles() {
        ArrayList<String> lst = new ArrayList<String>();
        if(uploadFiles.contains(",")){
            String[] result = uploadFiles.split(",");
            lst = new ArrayList<String>(Arrays.asList(result));
        }else{
            lst.add(uploadFiles);
        }
        return lst;
    }

    /**
     * Appends each entry followed by a comma, then cuts the last comma: [a.jpg, b.jpg] builds
     * "a.jpg,b.jpg," and stores "a.jpg,b.jpg". The list needs at least one entry, and entries must
     * not contain commas to come back intact from getUploadFiles.
     */
    public void setUploadFiles(ArrayList<String> uploadFilesList) {
        String tempUploadFiles = "";
        for(String tmp:uploadFilesList){
            tempUploadFiles = tempUploadFiles + tmp +",";
        }
        this.uploadFiles = tempUploadFiles.substring(0, tempUploadFiles.length()-",".length());
    }

    /**
     * The status column holds these strings, not the constant names, so stored rows must be
     * matched against getStatus().
     */
    public enum Status {
        UPLOAD("upload"),
        UPLOAD_FAIL("upload_fail"),
        UPLOAD_SUCCED("upload_succed");
        private String status;
        Status(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

    }



    /**
     * ORMLite builds the rows it reads through a no-argument constructor.
     */
    public UploadFile() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final static Parcelable.Creator<UploadFile> CREATOR = new Parcelable.Creator<UploadFile>() {
        public UploadFile createFromParcel(Parcel source) {
            return (UploadFile) source.readSerializable();
        }

        public UploadFile[] newArray(int size) {
            return new UploadFile[size];
        }
    };
}
