/*
 * Holds per-device settings stored as an ORMLite table row keyed by id: the numInCircle and
 * numInMultipleCall counts, notification and auto-record settings, device type, use mode, and
 * several observer and reminder flags. Several settings are string codes, spelled out by the
 * EnableAutoRecordType and NemoType enums and the NEMO_TYPE constants. It crosses Android
 * component boundaries by writing itself into a Parcel as a Serializable, which CREATOR reads back
 * with a cast.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Config implements Resource, Parcelable {
    private static final long serialVersionUID = -2704786888425270806L;

    /**
     * Primary key and the value returned by getId, which overrides the Resource interface's
     * method.
     */
    @DatabaseField(id = true)
    private long id;

    /**
     * Plain int counts stored as columns; nothing here limits their range.
     */
    @DatabaseField
    private int numInCircle;

    @DatabaseField
    private int numInMultipleCall;

    /**
     * Kept separately from enableAutoRecord; nothing here ties the two together.
     */
    @DatabaseField
    private String autoRecord;
    @DatabaseField
    private String receiveCallNemoNotification;
    @DatabaseField
    private String receiveWatchNemoNotification;

    @DatabaseField
    private String enableAutoRecord; // 自动录制类型，取值见 EnableAutoRecordType

    /**
     * 云会议室相关字段
     */
    @DatabaseField
    private String nemoType; // 0:普通nemo 1:体验nemo

    /**
     * New instances start at NEMO_TYPE_HOME, 0; values read from a database row or a Parcel
     * replace it with the stored value.
     */
    @DatabaseField
    private String useMode = NEMO_TYPE_HOME;

    /**
     * Codes for useMode: 0 for home and 1 for enterprise, both held as strings.
     */
    public static final String NEMO_TYPE_HOME = "0";
    public static final String NEMO_TYPE_ENTERPRISE = "1";

    /**
     * Each boolean flag starts false for a newly built object and is saved as its own column.
     */
    @DatabaseField
    private boolean hasObserverPermission = false;

    @DatabaseField
    private boolean disableReminderIncall = false; //该nemo通话中不提醒新消息

    @DatabaseField
    private boolean contactObserverOnly = false;	//外部联系人仅能旁观该nemo

    @DatabaseField
    private boolean observerAutoMute = false;	//旁观者麦克风是否静音，默认为false，不静音

    @DatabaseField
    private boolean disableRecordWhenMonitor = false;	//该nemo是否关闭旁观录像

    /**
     * readSerializable returns Object, so the cast expects a parcel written by a Config's
     * writeToParcel.
     */
    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel source) {
            return (Config) source.readSerializable();
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNumInCircle() {
        return numInCircle;
    }

    public void setNumInCircle(int numInCircle) {
        this.numInCircle = numInCircle;
    }

    public int getNumInMultipleCall() {
        return numInMultipleCall;
    }

    public void setNumInMultipleCall(int numInMultipleCall) {
        this.numInMultipleCall = numInMultipleCall;
    }

    public String getAutoRecord() {
        return autoRecord;
    }

    public void setAutoRecord(String autoRecord) {
        this.autoRecord = autoRecord;
    }

    public String getReceiveCallNemoNotification() {
        return receiveCallNemoNotification;
    }

    public void setReceiveCallNemoNotification(
            String receiveCallNemoNotification) {
        this.receiveCallNemoNotification = receiveCallNemoNotification;
    }

    public String getReceiveWatchNemoNotification() {
        return receiveWatchNemoNotification;
    }

    public void setReceiveWatchNemoNotification(
            String receiveWatchNemoNotification) {
        this.receiveWatchNemoNotification = receiveWatchNemoNotification;
    }

    public String getEnableAutoRecord() {
        return enableAutoRecord;
    }

    public void setEnableAutoRecord(String enableAutoRecord) {
        this.enableAutoRecord = enableAutoRecord;
    }

    public String getNemoType() {
        return nemoType;
    }

    public void setNemoType(String nemoType) {
        this.nemoType = nemoType;
    }

    public String getUseMode() {
        return useMode;
    }

    public void setUseMode(String useMode) {
        this.useMode = useMode;
    }

    public boolean isHasObserverPermission() {
        return hasObserverPermission;
    }

    public void setHasObserverPermission(boolean hasObserverPermission) {
        this.hasObserverPermission = hasObserverPermission;
    }


    /**
     * Equal to the field names, which ORMLite uses as column names by default, so they can name
     * columns in queries; renaming either field needs its constant changed too.
     */
    public static final String FIELD_ENABLE_AUTO_RECORD = "enableAutoRecord";
    public static final String FIELD_HAS_OBSERVER_PERIMISSION = "hasObserverPermission";

    /**
     * Maps the string codes stored in enableAutoRecord: ONLY_CHILDREN is 0, ALL is 1 and OFF is 2,
     * so storing ALL means saving ALL.getType(), which is 1.
     */
    public enum EnableAutoRecordType {
        ONLY_CHILDREN("0"), ALL(
                "1"), OFF("2");
        private String type;
        EnableAutoRecordType(String type){
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Codes for nemoType; besides the two in that field's comment, PUBLIC adds 2.
     */
    public enum NemoType{
        PRIVATE("0"), EXPERIENCE("1"), PUBLIC("2");

        private String type;
        NemoType(String type){
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Config is accepted as a Serializable only through the Resource interface it implements,
        // since it does not name Serializable itself.
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        // Prints every stored field, including the four flags declared after the constructor-free
        // accessors above.
        return "Config{" +
                "id=" + id +
                ", numInCircle=" + numInCircle +
                ", numInMultipleCall=" + numInMultipleCall +
                ", autoRecord='" + autoRecord + '\'' +
                ", receiveCallNemoNotification='" + receiveCallNemoNotification + '\'' +
                ", receiveWatchNemoNotification='" + receiveWatchNemoNotification + '\'' +
                ", enableAutoRecord='" + enableAutoRecord + '\'' +
                ", nemoType='" + nemoType + '\'' +
                ", useMode='" + useMode + '\'' +
                ", hasObserverPermission=" + hasObserverPermission +
                ", disableReminderIncall=" + disableReminderIncall +
                ", contactObserverOnly=" + contactObserverOnly +
                ", observerAutoMute=" + observerAutoMute +
                ", disableRecordWhenMonitor=" + disableRecordWhenMonitor +
                '}';
    }

    public boolean isDisableReminderIncall() {
        return disableReminderIncall;
    }

    public void setDisableReminderIncall(boolean disableReminderIncall) {
        this.disableReminderIncall = disableReminderIncall;
    }

    public boolean isContactObserverOnly() {
        return contactObserverOnly;
    }

    public void setContactObserverOnly(boolean contactObserverOnly) {
        this.contactObserverOnly = contactObserverOnly;
    }

    public boolean isObserverAutoMute() {
        return observerAutoMute;
    }

    public void setObserverAutoMute(boolean observerAutoMute) {
        this.observerAutoMute = observerAutoMute;
    }

    public boolean isDisableRecordWhenMonitor() {
        return disableRecordWhenMonitor;
    }

    public void setDisableRecordWhenMonitor(boolean disableRecordWhenMonitor) {
        this.disableRecordWhenMonitor = disableRecordWhenMonitor;
    }
}
