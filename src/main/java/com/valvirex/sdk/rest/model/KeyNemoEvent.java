/*
 * Holds one event record in an ORMLite table keyed by fileId, with recording and file details,
 * timing, thumbnail, author, device, upload state, favourite and played flags, a crypto key, a
 * title and a circle-visibility flag. The startTime and device columns are indexed, and the
 * column-name constants let callers query and sort on them. Android parcelling writes and reads
 * the whole object through Java serialization, so writeToParcel and CREATOR must stay paired.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *  关键时刻
 */
@DatabaseTable
public class KeyNemoEvent implements Resource, Parcelable {
	
	private static final long serialVersionUID = -3545635219401329251L;

	/**
	 * Plain fields take their field name as the column name, so these strings match the startTime,
	 * device and type columns.
	 */
	public static final String START_TIME_FIELD = "startTime";
	
	public static final String DEVICE_ID = "device";
	
	public static final String EVENT_TYPE = "type";
	//上传中
    public static final int REC_STATE_UPLOADING = 0;
    //上传成功
    public static final int REC_STATE_UPLOADED = 1;
    
	/**
	 * fileId is the primary key and is not generated, so it must be set before the row is created;
	 * two rows with the same fileId clash on the key.
	 */
	@DatabaseField(id=true)
	private long fileId;
	
	@DatabaseField
	private String recordingId;
	
	@DatabaseField
	private int seqId;
	
	@DatabaseField
	private boolean endTag;
	
	@DatabaseField
	private String fileName;
	
	@DatabaseField(index = true)
	private long startTime;
	
	@DatabaseField
	private long endTime;
	
	/**
	 * Stored on its own; nothing here keeps it equal to endTime minus startTime.
	 */
	@DatabaseField
	private long duration;//持续时间
	
	@DatabaseField
	private String thumbnail;
	
	@DatabaseField
	private long favoriteId;

	@DatabaseField
	private long author;

	@DatabaseField
	private String author_display_name;
	
	/**
	 * A plain long id, not a foreign reference, so reading a row loads no device object.
	 */
	@DatabaseField(index = true)
	private long device;

	@DatabaseField
	private int type;
	
	/**
	 * An int field starts at 0, so a new object is in the REC_STATE_UPLOADING state until it is
	 * set to REC_STATE_UPLOADED.
	 */
	@DatabaseField
	private int state;//0：上传中 1：上传成功
	
	@DatabaseField
	private boolean favority;
	
	@DatabaseField
	private boolean played;


	// 证书密钥
	@DatabaseField
	private String cryptoKey;

	// 显示标题
	@DatabaseField
	private String displayName;

	// 是否开放到圈内
	@DatabaseField
	private boolean openToCircle = true;

    @DatabaseField
	private long operator;

	/**
	 * Resource's id for this class is the fileId key.
	 */
	@Override
	public long getId() {
		return fileId;
	}
	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}
	
	public long getOperator() {
		return operator;
	}

	public void setOperator(long operator) {
		this.operator = operator;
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

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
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

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAuthor_display_name() {
		return author_display_name;
	}

	public void setAuthor_display_name(String author_display_name) {
		this.author_display_name = author_display_name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isFavority() {
		return favority;
	}

	public void setFavority(boolean favority) {
		this.favority = favority;
	}
	
	public boolean isPlayed() {
		return played;
	}

	public void setPlayed(boolean played) {
		this.played = played;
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

	public boolean isOpenToCircle() {
		return openToCircle;
	}

	public void setOpenToCircle(boolean openToCircle) {
		this.openToCircle = openToCircle;
	}

	public long getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(long favoriteId) {
		this.favoriteId = favoriteId;
	}

	/**
	 * Pairs with writeToParcel, which writes the whole object with writeSerializable; the cast
	 * throws if the parcel holds another type.
	 */
	public static final Parcelable.Creator<KeyNemoEvent> CREATOR = new Creator<KeyNemoEvent>() {

		public KeyNemoEvent createFromParcel(Parcel source) {
			return (KeyNemoEvent) source.readSerializable();
		}

		public KeyNemoEvent[] newArray(int size) {
			return new KeyNemoEvent[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
}
