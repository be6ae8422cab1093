/*
 * A notification record that is both an ORMLite table row and an Android Parcelable. Parceling
 * does not write fields one by one: writeToParcel sends the whole object through Java
 * serialization and CREATOR reads it back with a cast. That means every field travels, and
 * serialVersionUID must match on both sides. The nested Type and ReadStatus classes hold the codes
 * stored in the type and readStatus fields. NemoRequestType supplies the lowercase strings kept in
 * nemoRequestType, and the *_FIELD constants repeat the column names of some fields.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * With no table name given, ORMLite derives the table name from the class name.
 */
@DatabaseTable
public class Notification implements Parcelable, Serializable{

	/**
	 * Parceling goes through serialization, so the writer and reader must agree on this value; if
	 * it changes, readSerializable cannot restore objects written with the other value.
	 */
	private static final long serialVersionUID = -687346979328674592L;

	/**
	 * Each constant's value equals its own name, and the type field stores this literal string, so
	 * comparisons against it must use equals rather than ==.
	 */
	public static final class Type{
		
		private Type() {
			
		}

		public static final String FRIEND_REQ = "FRIEND_REQ";

		public static final String FRIEND_NEW = "FRIEND_NEW";
		
		public static final String FRIEND_REQ_FINISHED = "FRIEND_REQ_FINISHED";
		
		//和上面的消息类似，只是接收人是Nemo机器的通知
		public static final String MEMBER_REQ_FINISHED = "MEMBER_REQ_FINISHED";
		
		public static final String FRIEND_REMOVED = "FRIEND_REMOVED";

		public static final String FRIEND_UPDATED = "FRIEND_UPDATED";
		
		public static final String DEVICE_ADDED = "DEVICE_ADDED";
		
		public static final String DEVICE_REMOVED = "DEVICE_REMOVED";
		
		public static final String DEVICE_PRESENCE = "DEVICE_PRESENCE";
		
		public static final String VOD_NEW = "VOD_NEW";
		
		public static final String VOD_STORAGE_SPACE = "VOD_STORAGE_SPACE";
		
		public static final String METADATA_READY = "METADATA_READY";
		
		public static final String MP4_FILE_READY = "MP4_FILE_READY";
		
		public static final String NEMO_CIRCLE_CHANGE = "NEMO_CIRCLE_CHANGE";
		
		public static final String YOU_EXIT_A_CIRCLE = "YOU_EXIT_A_CIRCLE";
		
		public static final String YOU_ENTER_A_CIRCLE = "YOU_ENTER_A_CIRCLE";
		
		public static final String NEMO_CHANGED = "NEMO_CHANGED";

		public static final String VOD_METADATA_REMOVED = "VOD_METADATA_REMOVED";
		
		public static final String NEMO_REQ = "NEMO_REQ";
		
		public static final String AUTHORITY_RULES_CHANGE = "AUTHORITY_RULES_CHANGE";
		
		public static final String NEMO_REQ_FINISHED = "NEMO_REQ_FINISHED";
		
		public static final String ADD_RECORD_TO_ALBUM = "ADD_RECORD_TO_ALBUM";
		
		public static final String ADD_FAVORITE_VOD = "ADD_FAVORITE_VOD";
		
		public static final String FAVORITE_VOD_CHANGED = "FAVORITE_VOD_CHANGED";
		
		public static final String REMOVE_FAVORITE_VOD = "REMOVE_FAVORITE_VOD";
		
		public static final String DELETE_RECORD_FROM_ALBUM = "DELETE_RECORD_FROM_ALBUM";
		
		public static final String CHANGE_NEMO_CONFIG = "CHANGE_NEMO_CONFIG";
		
		public static final String USER_CONFIG_CHANGE = "USER_CONFIG_CHANGE";
		
		public static final String NEMO_NETTOOL_ADVICE = "NEMO_NETTOOL_ADVICE";
    
    public static final String NEMO_AVATAR_CHANGED = "NEMO_AVATAR_CHANGED";
    
		public static final String ADD_CLOUD_CONFERENCE = "ADD_CLOUD_CONFERENCE";

		public static final String UPDATE_CLOUD_CONFERENCE = "UPDATE_CLOUD_CONFERENCE";

		public static final String UPDATE_OBSERVER_PERMISSION = "UPDATE_OBSERVER_PERMISSION";

		public static final String NEMO_CIRCLE_REFRESH = "NEMO_CIRCLE_REFRESH";

		public static final String ENTERPRISE_CONTACT_CHANGED = "ENTERPRISE_CONTACT_CHANGED";

		public static final String ENTERPRISE_CONTACT_RESET = "ENTERPRISE_CONTACT_RESET";
		
		/** 企业会议室 新增录像 */
		public static final String ADD_MEETINGROOM_VOD = "ADD_MEETINGROOM_VOD";
		
		/** 企业会议室 删除录像 */
		public static final String REMOVE_MEETINGROOM_VOD = "REMOVE_MEETINGROOM_VOD";
		
		/** 企业会议室 清空录像 */
		public static final String CLEAR_MEETINGROOM_VOD = "CLEAR_MEETINGROOM_VOD";
		
	}
	
	/**
	 * The private constructor keeps this a holder of int codes only; NEW_MSG is 0, which is also
	 * Java's default for an int field.
	 */
	public static final class ReadStatus{
		
		private ReadStatus() {
			
		}
		
		public static final int NEW_MSG = 0;
		
		public static final int HAS_READ = 1;
		
	}
	
	
	/**
	 * The nemoRequestType field is a String, so code that stores one of these must store getType()
	 * and not name(): USERID.name() gives "USERID", while getType() gives "userid".
	 */
	public enum NemoRequestType{
		USERID("userid"),
		
		DEVICEID("deviceid");
		
		/**
		 * Set only by the constructor; nothing in the shown code reassigns it, so each constant
		 * keeps the string it was declared with.
		 */
		private String type;
		
		private NemoRequestType(String type){
			this.type = type;
		}
		
		public String getType(){
			return type;
		}
	}
	
	
	
	/**
	 * Each prefix is two characters ending in an underscore; this class never reads them itself.
	 */
	public static final String PREFIX_FRIEND_REQ  = "f_";
	public static final String PREFIX_NEMO_REQ = "n_";
	public static final String PREFIX_FRIEND_INVITE = "i_";
	public static final String PREFIX_MEMBER_REQ = "m_";
	
	/**
	 * Each value equals its field's name, which ORMLite uses as the column name when no columnName
	 * is given, so renaming a field means updating its constant too.
	 */
	public static final String ID_FIELD  = "id";
	public static final String READ_STATUS_FIELD  = "readStatus";
	public static final String TYPE_FIELD  = "type";
	public static final String TIMESTAMP_FIELD  = "timestamp";
	public static final String ACTION_TEXT_FIELD  = "actionText";
	public static final String DISPLAY_ACTION_BUTTON_FIELD  = "displayActionButton";
	public static final String NEED_SYS_NOTIFY_FIELD  = "needSysNotify";
	public static final String CONTENT_FIELD  = "content";
	public static final String PICTURE_FIELD  = "picture";
	public static final String REQUESTERUSERID_FIELD  = "requesterUserId";
	public static final String REQUESTEE_NEMO_DEVICE_ID_FIELD  = "requesteeNemoDeviceId";
	
	/**
	 * Android looks up this static CREATOR to rebuild objects from a parcel; it must stay in step
	 * with writeToParcel, which writes exactly one serializable.
	 */
	public static final Creator<Notification> CREATOR = new Creator<Notification>() {
		
		@Override
		public Notification[] newArray(int size) {
			return new Notification[size];
		}
		
		@Override
		public Notification createFromParcel(Parcel source) {
			// The single serializable written by writeToParcel is read back and cast; if the
			// parcel holds another type at this position, the cast throws ClassCastException.
			return (Notification) source.readSerializable();
		}
	};
	

	@Override
	public int describeContents() {
		// Zero declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flags argument is ignored: the full object graph is serialized, so every field, set
		// or not, is copied into the parcel.
		dest.writeSerializable(this);
	}
	
	/**
	 * Primary key supplied by the caller, since it is not marked as generated; ORMLite's update
	 * and delete find the row by this string.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String title;
	
	@DatabaseField
	private String content;
	@DatabaseField
	private String message;
	
	@DatabaseField
	private String picture;
	/**
	 * Stored independently of actionText; nothing in this class ties the two together.
	 */
	@DatabaseField
	private boolean displayActionButton;
	@DatabaseField
	private String actionText;
	@DatabaseField
	private String type;
	
	/**
	 * Starts as NEW_MSG, so a freshly built notification counts as unread until setReadStatus
	 * changes it.
	 */
	@DatabaseField
	private int readStatus = ReadStatus.NEW_MSG;
	
	@DatabaseField
	private boolean needSysNotify;
	
	
	/**
	 * 用于添加好友通知，用户请求者用户id
	 */
	@DatabaseField
	private long requesterUserId;
	
	/**
	 * 用于添加好友通知，用于请求者Nemo Device id
	 */
	@DatabaseField
	private long requesterNemoDeviceId;

	/**
	 * 用于添加好友通知，用于请求者Nemo Number
	 */
	@DatabaseField
	private String requesterNemoNumber;
	
	/**
	 * 用于添加好友通知，用于请求者Nemo显示名
	 */
	@DatabaseField
	private String requesterNemoDisplayName;
	/**
	 * 用户请求者的手机号码
	 */
	@DatabaseField
	private String requesterUserPhone;
	
	/**
	 * 用于添加好友通知，用于请求者Nemo circle name
	 */
	@DatabaseField
	private String requesterNemoCircleName;
	
	
	
	/**
	 * 用于添加好友通知，用于被请求者用户id（当前用户的用户id）
	 */
	@DatabaseField
	private long requesteeUserId;

	/**
	 * 用于添加好友通知，用于被请求者的用户显示名
	 */
	@DatabaseField
	private String requesteeUserDisplayName;
	
	/**
	 * 用于被通知者的头像url（可以为空）
	 */
	@DatabaseField
	private String requesteeUserPicture;
	
	
	/**
	 * 用于添加好友通知，用于被请求者Nemo device id（当前用户的device id）
	 */
	@DatabaseField
	private long requesteeNemoDeviceId;
	
	/**
	 * 用于添加好友通知，用于被请求者Nemo circle name（当前用户的Nemo Circle）
	 */
	@DatabaseField
	private String requesteeNemoCircleName;
	
	/**
	 * 用于添加好友通知，申请加为新成员类型
	 */
	@DatabaseField
	private String nemoRequestType;
	
	/**
	 * 用于添加好友通知，申请加为新成员时请求者ID
	 */
	@DatabaseField
	private long requesterId;

	/**
	 * 私信
	 */
	@DatabaseField
	private boolean isPrivacy = false;
	
	/**
	 * Stays 0 until set; the unit is not fixed by this class, which only stores the long.
	 */
	@DatabaseField
	private long timestamp;

	public String getId() {
		return id;
	}

	/**
	 * Because rows are located by id, changing it on a stored object makes later updates target a
	 * different row rather than the original.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public boolean isDisplayActionButton() {
		return displayActionButton;
	}

	public void setDisplayActionButton(boolean displayActionButton) {
		this.displayActionButton = displayActionButton;
	}

	public String getActionText() {
		return actionText;
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the raw int, which may lie outside the ReadStatus codes if a caller stored another
	 * value.
	 */
	public int getReadStatus() {
		return readStatus;
	}
	
	/**
	 * No range check is done: any int is stored, not just NEW_MSG (0) or HAS_READ (1).
	 */
	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}
	
	public boolean isNeedSysNotify() {
		return needSysNotify;
	}
	
	public void setNeedSysNotify(boolean needSysNotify) {
		this.needSysNotify = needSysNotify;
	}
	
	public long getRequesterUserId() {
		return requesterUserId;
	}
	
	/**
	 * A long primitive, so "not set" reads as 0 rather than null; the same holds for the other id
	 * fields of type long.
	 */
	public void setRequesterUserId(long requesterUserId) {
		this.requesterUserId = requesterUserId;
	}

	public long getRequesterNemoDeviceId() {
		return requesterNemoDeviceId;
	}

	public void setRequesterNemoDeviceId(long requesterNemoDeviceId) {
		this.requesterNemoDeviceId = requesterNemoDeviceId;
	}

	public String getRequesterNemoNumber() {
		return requesterNemoNumber;
	}

	public void setRequesterNemoNumber(String requesterNemoNumber) {
		this.requesterNemoNumber = requesterNemoNumber;
	}

	public String getRequesterNemoDisplayName() {
		return requesterNemoDisplayName;
	}

	public void setRequesterNemoDisplayName(String requesterNemoDisplayName) {
		this.requesterNemoDisplayName = requesterNemoDisplayName;
	}

	public String getRequesterUserPhone() {
		return requesterUserPhone;
	}

	public void setRequesterUserPhone(String requesterUserPhone) {
		this.requesterUserPhone = requesterUserPhone;
	}

	public String getRequesterNemoCircleName() {
		return requesterNemoCircleName;
	}

	public void setRequesterNemoCircleName(String requesterNemoCircleName) {
		this.requesterNemoCircleName = requesterNemoCircleName;
	}

	public long getRequesteeUserId() {
		return requesteeUserId;
	}

	public void setRequesteeUserId(long requesteeUserId) {
		this.requesteeUserId = requesteeUserId;
	}

	public String getRequesteeUserDisplayName() {
		return requesteeUserDisplayName;
	}

	public void setRequesteeUserDisplayName(String requesteeUserDisplayName) {
		this.requesteeUserDisplayName = requesteeUserDisplayName;
	}
	
	public String getRequesteeUserPicture() {
		return requesteeUserPicture;
	}

	public void setRequesteeUserPicture(String requesteeUserPicture) {
		this.requesteeUserPicture = requesteeUserPicture;
	}

	public long getRequesteeNemoDeviceId() {
		return requesteeNemoDeviceId;
	}

	public void setRequesteeNemoDeviceId(long requesteeNemoDeviceId) {
		this.requesteeNemoDeviceId = requesteeNemoDeviceId;
	}

	/**
	 * May be null, since nothing assigns it outside this setter or a database or serialized load.
	 */
	public String getRequesteeNemoCircleName() {
		return requesteeNemoCircleName;
	}

	public void setRequesteeNemoCircleName(String requesteeNemoCircleName) {
		this.requesteeNemoCircleName = requesteeNemoCircleName;
	}

	public String getNemoRequestType() {
		return nemoRequestType;
	}

	/**
	 * Takes the plain string; pass NemoRequestType.getType() so the stored value is "userid" or
	 * "deviceid" as the enum defines them.
	 */
	public void setNemoRequestType(String nemoRequestType) {
		this.nemoRequestType = nemoRequestType;
	}

	/**
	 * Separate from requesterUserId; each has its own column and setter, and neither is derived
	 * from the other.
	 */
	public long getRequesterId() {
		return requesterId;
	}

	public void setRequesterId(long requesterId) {
		this.requesterId = requesterId;
	}

	/**
	 * Bean-style accessor for the field named isPrivacy, which defaults to false.
	 */
	public boolean isPrivacy() {
		return isPrivacy;
	}

	/**
	 * The parameter has the same name as the field, so this.isPrivacy is needed to reach the
	 * field.
	 */
	public void setPrivacy(boolean isPrivacy) {
		this.isPrivacy = isPrivacy;
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Stored exactly as given, with no conversion or validation.
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Builds one string from every persisted field in declaration order; a null string field
	 * prints as "null", and long ids that were never set print as 0.
	 */
	@Override
	public String toString() {
		return "Notification [id=" + id + ", title=" + title + ", content=" + content + ", message=" + message
				+ ", picture=" + picture + ", displayActionButton=" + displayActionButton + ", actionText="
				+ actionText + ", type=" + type + ", readStatus=" + readStatus + ", needSysNotify=" + needSysNotify
				+ ", requesterUserId=" + requesterUserId + ", requesterNemoDeviceId=" + requesterNemoDeviceId
				+ ", requesterNemoNumber=" + requesterNemoNumber + ", requesterNemoDisplayName="
				+ requesterNemoDisplayName + ", requesterUserPhone=" + requesterUserPhone + ", requesterNemoCircleName="
				+ requesterNemoCircleName + ", requesteeUserId=" + requesteeUserId + ", requesteeUserDisplayName="
				+ requesteeUserDisplayName + ", requesteeUserPicture=" + requesteeUserPicture + ", requesteeNemoDeviceId="
				+ requesteeNemoDeviceId + ", requesteeNemoCircleName=" + requesteeNemoCircleName + ", nemoRequestType="
				+ nemoRequestType + ", requesterId=" + requesterId + ", isPrivacy=" + isPrivacy + ", timestamp="
				+ timestamp + "]";
	}
	
	
}
