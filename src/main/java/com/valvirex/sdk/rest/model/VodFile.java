/*
 * Holds one recorded video file entry, stored as a row of an ORMLite table keyed by favoriteId and
 * passed between Android components as a Parcelable. It is either built from a KeyNemoEvent, which
 * copies the event's recording data and stamps the local creation time, or left empty for ORMLite
 * to fill from a row. A few display fields live only in memory and are never written to the table.
 * Parcelling uses Java serialization of the whole object, so every field crosses the parcel,
 * persisted or not.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class VodFile implements Serializable, Parcelable {

	/**
	 * These are the column names for queries. ORMLite names a column after its field by default,
	 * so each string must stay equal to the matching field below, or queries built with it will
	 * miss the column.
	 */
	public static final String FAVORITEID_FIELD = "favoriteId";
	public static final String DEVICE_FIELD = "device";
	public static final String OPERATOR_FIELD = "operator";
	public static final String START_TIME_FIELD = "startTime";
	public static final String TIMESTAMP_FIELD = "timestamp";
	public static final String HASREAD_FIELD = "hasRead";
	public static final String FEILD_MEETING_ROOM_ID = "meetingRoomId";

	public VodFile() { }

	/**
	 * Copies the event's fields one by one. The event's id goes into the fileId field, while
	 * favoriteId comes from the event's own getFavoriteId. Fields the event does not supply keep
	 * their defaults: monthLabel, deviceName, startTimeText, publicID, meetingRoomId, and hasRead
	 * (false). A null event throws NullPointerException on the first call.
	 */
	public VodFile(KeyNemoEvent keyEvent) {
		setFavoriteId(keyEvent.getFavoriteId());
		setAuthor(keyEvent.getAuthor());
		setDevice(keyEvent.getDevice());
		setDuration(keyEvent.getDuration());
		setEndTag(keyEvent.isEndTag());
		setEndTime(keyEvent.getEndTime());
		setFileName(keyEvent.getFileName());
		setFileId(keyEvent.getId());
		setRecordingId(keyEvent.getRecordingId());
		setSeqId(keyEvent.getSeqId());
		setStartTime(keyEvent.getStartTime());
		setThumbnail(keyEvent.getThumbnail());
		setType(keyEvent.getType());
		setState(keyEvent.getState());
		setCryptoKey(keyEvent.getCryptoKey());
		setDisplayName(keyEvent.getDisplayName());
		setOperator(keyEvent.getOperator());
		setOpenToCircle(keyEvent.isOpenToCircle());
		// The timestamp is the local time of conversion, not a value from the event, so converting
		// the same event twice gives different timestamps.
		setTimestamp(System.currentTimeMillis());
	}

	/**
	 * Fixed so that serialized forms, including those inside parcels, still read back after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = -8455847146063921918L;

	/**
	 * This is the table key: two instances with the same favoriteId map to the same row.
	 */
	@DatabaseField(id = true)
	private long favoriteId;
	/**
	 * The server file id, exposed through getFileId and setFileId rather than getId.
	 */
	@DatabaseField
	private long id;
	@DatabaseField
	private long author;
	@DatabaseField
	private long device;
	@DatabaseField
	private long operator;
	@DatabaseField
	private String thumbnail;
	@DatabaseField
	private String recordingId;
	@DatabaseField
	private int seqId;
	@DatabaseField
	private boolean endTag;
	@DatabaseField
	private long duration;
	@DatabaseField
	private long startTime;
	@DatabaseField
	private long endTime;
	@DatabaseField
	private long type;
	@DatabaseField
	private String fileName;
	@DatabaseField
	private String monthLabel;
	@DatabaseField
	private String deviceName;
	@DatabaseField
	private String startTimeText;
	@DatabaseField
	private int state;
	@DatabaseField
	private String publicID;
	@DatabaseField
	private String cryptoKey;
	/**
	 * True for instances made by the no-arg constructor; the KeyNemoEvent constructor overwrites
	 * it with the event's value.
	 */
	@DatabaseField
	private boolean openToCircle = true;
	@DatabaseField
	private String displayName;
	@DatabaseField
	private long timestamp;
	@DatabaseField
	private boolean hasRead;
	@DatabaseField
	private String meetingRoomId;

	private String durationString;

	private String httpThumbnail;

	private LabelType labelType;

	/**
	 * Reads the id field; favoriteId, not this value, is the table key.
	 */
	public long getFileId() {
		return id;
	}

	public void setFileId(long id) {
		this.id = id;
	}

	public long getOperator() {
		return operator;
	}

	public void setOperator(long operator) {
		this.operator = operator;
	}

	public long getAuthor() {
		return author;
	}

	public void setAuthor(long author) {
		this.author = author;
	}

	public long getDevice() {
		return device;
	}

	public void setDevice(long device) {
		this.device = device;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getRecordingId() {
		return recordingId;
	}

	public void setRecordingId(String recordingId) {
		this.recordingId = recordingId;
	}

	public int getSeqId() {
		return seqId;
	}

	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

	public boolean isEndTag() {
		return endTag;
	}

	public void setEndTag(boolean endTag) {
		this.endTag = endTag;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMonthLabel() {
		return monthLabel;
	}

	public void setMonthLabel(String monthLabel) {
		this.monthLabel = monthLabel;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getStartTimeText() {
		return startTimeText;
	}

	public void setStartTimeText(String startTimeText) {
		this.startTimeText = startTimeText;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDurationString() {
		return durationString;
	}

	public void setDurationString(String durationString) {
		this.durationString = durationString;
	}

	public String getHttpThumbnail() {
		return httpThumbnail;
	}

	public void setHttpThumbnail(String httpThumbnail) {
		this.httpThumbnail = httpThumbnail;
	}

	public LabelType getLabelType() {
		return labelType;
	}

	public void setLabelType(LabelType labelType) {
		this.labelType = labelType;
	}

	public boolean isOpenToCircle() {
		return openToCircle;
	}

	public void setOpenToCircle(boolean openToCircle) {
		this.openToCircle = openToCircle;
	}

	public String getPublicID() {
		return publicID;
	}

	public void setPublicID(String publicID) {
		this.publicID = publicID;
	}

	public String getCryptoKey() {
		return cryptoKey;
	}

	public void setCryptoKey(String cryptoKey) {
		this.cryptoKey = cryptoKey;
	}


	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}


	public long getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(long favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getMeetingRoomId() {
		return meetingRoomId;
	}

	public void setMeetingRoomId(String meetingRoomId) {
		this.meetingRoomId = meetingRoomId;
	}

	/**
	 * Writes the object with Java serialization rather than field by field, so the in-memory
	 * display fields and labelType are carried too. Every field's runtime type must be
	 * Serializable, or writing fails.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<VodFile> CREATOR = new Creator<VodFile>() {
		// Must mirror writeToParcel: the parcel holds a single serialized object, and the cast
		// assumes it is a VodFile.
		public VodFile createFromParcel(Parcel source) {
			return (VodFile) source.readSerializable();
		}

		public VodFile[] newArray(int size) {
			return new VodFile[size];
		}
	};

	/**
	 * Groups a file by age for display. It is set from outside and not persisted, so a row loaded
	 * from the table has it null until assigned.
	 */
	public enum LabelType {
		TODAY, YESTERDAY, MOMENT_AGO, MONTH
	}

	/**
	 * Lists every field, persisted or in-memory, for logging.
	 */
	@Override
	public String toString() {
		return "VodFile{" +
				"favoriteId=" + favoriteId +
				", id=" + id +
				", author=" + author +
				", device=" + device +
				", operator=" + operator +
				", thumbnail='" + thumbnail + '\'' +
				", recordingId='" + recordingId + '\'' +
				", seqId=" + seqId +
				", endTag=" + endTag +
				", duration=" + duration +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", type=" + type +
				", fileName='" + fileName + '\'' +
				", monthLabel='" + monthLabel + '\'' +
				", deviceName='" + deviceName + '\'' +
				", startTimeText='" + startTimeText + '\'' +
				", state=" + state +
				", publicID='" + publicID + '\'' +
				", cryptoKey='" + cryptoKey + '\'' +
				", durationString='" + durationString + '\'' +
				", httpThumbnail='" + httpThumbnail + '\'' +
				", labelType=" + labelType +
				", openToCircle=" + openToCircle +
				", displayName='" + displayName + '\'' +
				", timestamp=" + timestamp +
				", hasRead=" + hasRead +
				", meetingRoomId=" + meetingRoomId +
				'}';
	}
}
