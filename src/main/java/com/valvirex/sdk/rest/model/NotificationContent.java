/*
 * Holds the values of one notification as a flat set of fields. Each field is read and written
 * through its own getter and setter with no checks, so any field left unset keeps its Java
 * default: 0 for the long and int fields, false for enableOpus, null for most strings, lists and
 * the requestee, and an empty string for the six audio strings. The only method that computes
 * anything is getAudioConfig, which gathers those six audio strings into a fresh map keyed by
 * their property names. No method depends on another having run first.
 */
package com.valvirex.sdk.rest.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationContent {

    private String msgId;

    private String type;

    /**
     * id is a primitive long, so an absent value reads as 0 rather than null; the same holds for
     * every long field in this class.
     */
    private long id;

    private String friend;

    private String friendname;

    private String friendphone;

    private String friendpicture;

    private String requester;

    private String requestername;

    private String requesterpicture;

    private String message;
    
    private String owner;
    
    private long deviceId;
    
	private String presence;
    
    private long time;
    
    private long nemoid;
    
    private long circleid;
    
    /**
     * The four ArrayList fields for added and removed entries hold the caller's list itself.
     * Setters store the reference and getters return it, so changes made to a returned list show
     * up in this object.
     */
    private ArrayList<NemoCircleAuthUser> addedUsers;
    
    private ArrayList<NemoCircleAuthUser> removedUsers;
    
    private ArrayList<NemoCircleAuthDevice> addedNemos;
    
    private ArrayList<NemoCircleAuthDevice> removedNemos;
    
    private String requesterphone;
    
    private String nemoName;
    
    private long fileId;
    
    private String requesttype;
    
    private long requesterid;
    
    private long targetnemo;
    
    private String sourceCircleName;
    
    private String sourceNemoNumber;
    
    private String targetCircleName;
    
    private long circleofnemo;
    
    private String memberType;
    
    private long memberId;

    /**
     * This field is separate from nemoid above. getNemoId and getNemoid read different fields, and
     * setting one does not fill the other.
     */
    private long nemoId;
    
    private ArrayList<CommunityRules> authorityRules;
    
    private ArrayList<AlbumItem> items;
    
    private ArrayList<ReqNemo> sourcenemos;
    
    /**
     * timestamp is one of four separate long time fields, along with time, requestTimestamp and
     * createTime. None of them is derived from another.
     */
    private long timestamp;

    private String channel;

    private long operator;

    private String recordid;

    /**
     * count is a plain long; nothing here ties it to the size of items or any other list.
     */
    private long count;

    private String url;

    private String thumbnail;

    private String displayName;

    private String decryptAlgorithm;

    private String decryptKey;
    
    private long requestTimestamp;

    private String friendid;

    /**
     * This field is distinct from displayName above. The two differ only in letter case and have
     * their own accessors, getDisplayName and getDisplayname.
     */
    private String displayname;

    private String profilepicture;

    /**
     * config is declared as List rather than ArrayList, unlike the other collection fields, so any
     * List implementation can be set. The reference is kept as given.
     */
    private List<ChangeNemoConfigData.KVConfig> config;

    private String flowControl;


    /**
     * adviceType is the only int field here, and it reads as 0 when never set.
     */
    private int adviceType;

    private String adviceId;

    private long createTime;
    private String avatar;
    /**
     * requestee stays null until setRequestee is called. It holds the given object reference, not
     * a copy.
     */
    private Requestee requestee;

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDecryptAlgorithm() {
        return decryptAlgorithm;
    }

    public void setDecryptAlgorithm(String decryptAlgorithm) {
        this.decryptAlgorithm = decryptAlgorithm;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    public void setDecryptKey(String decryptKey) {
        this.decryptKey = decryptKey;
    }

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getProfilepicture() {
        return profilepicture;
    }

    public void setProfilepicture(String profilepicture) {
        this.profilepicture = profilepicture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public String getFriendname() {
        return friendname;
    }

    public void setFriendname(String friendname) {
        this.friendname = friendname;
    }

    public String getFriendphone() {
        return friendphone;
    }

    public void setFriendphone(String friendphone) {
        this.friendphone = friendphone;
    }

    public String getFriendpicture() {
        return friendpicture;
    }

    public void setFriendpicture(String friendpicture) {
        this.friendpicture = friendpicture;
    }

    public String getRequester() {
        return requester;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public String getRequestername() {
        return requestername;
    }

    public void setRequestername(String requestername) {
        this.requestername = requestername;
    }

    public String getRequesterpicture() {
        return requesterpicture;
    }

    public void setRequesterpicture(String requesterpicture) {
        this.requesterpicture = requesterpicture;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public String getPresence() {
		return presence;
	}

	public void setPresence(String presence) {
		this.presence = presence;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getNemoid() {
		return nemoid;
	}

	public void setNemoid(long nemoid) {
		this.nemoid = nemoid;
	}

	public long getCircleid() {
		return circleid;
	}

	public void setCircleid(long circleid) {
		this.circleid = circleid;
	}

	/**
	 * Returns the stored list itself, or null if none was set, so callers need a null check before
	 * iterating.
	 */
	public ArrayList<NemoCircleAuthUser> getAddedUsers() {
		return addedUsers;
	}

	public void setAddedUsers(ArrayList<NemoCircleAuthUser> addedUsers) {
		this.addedUsers = addedUsers;
	}

	public ArrayList<NemoCircleAuthUser> getRemovedUsers() {
		return removedUsers;
	}

	public void setRemovedUsers(ArrayList<NemoCircleAuthUser> removedUsers) {
		this.removedUsers = removedUsers;
	}

	public ArrayList<NemoCircleAuthDevice> getAddedNemos() {
		return addedNemos;
	}

	public void setAddedNemos(ArrayList<NemoCircleAuthDevice> addedNemos) {
		this.addedNemos = addedNemos;
	}

	public ArrayList<NemoCircleAuthDevice> getRemovedNemos() {
		return removedNemos;
	}

	public void setRemovedNemos(ArrayList<NemoCircleAuthDevice> removedNemos) {
		this.removedNemos = removedNemos;
	}
	
	public String getRequesterphone() {
		return requesterphone;
	}

	public void setRequesterphone(String requesterphone) {
		this.requesterphone = requesterphone;
	}

	public String getNemoName() {
		return nemoName;
	}

	public void setNemoName(String nemoName) {
		this.nemoName = nemoName;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public long getRequesterid() {
		return requesterid;
	}

	public void setRequesterid(long requesterid) {
		this.requesterid = requesterid;
	}

	public String getRequesttype() {
		return requesttype;
	}

	public void setRequesttype(String requesttype) {
		this.requesttype = requesttype;
	}

	public long getTargetnemo() {
		return targetnemo;
	}

	public void setTargetnemo(long targetnemo) {
		this.targetnemo = targetnemo;
	}

	public String getSourceCircleName() {
		return sourceCircleName;
	}

	public void setSourceCircleName(String sourceCircleName) {
		this.sourceCircleName = sourceCircleName;
	}

	public String getTargetCircleName() {
		return targetCircleName;
	}

	public void setTargetCircleName(String targetCircleName) {
		this.targetCircleName = targetCircleName;
	}

	public long getCircleofnemo() {
		return circleofnemo;
	}

	public void setCircleofnemo(long circleofnemo) {
		this.circleofnemo = circleofnemo;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public ArrayList<CommunityRules> getAuthorityRules() {
		return authorityRules;
	}

	public void setAuthorityRules(ArrayList<CommunityRules> authorityRules) {
		this.authorityRules = authorityRules;
	}
	
	public ArrayList<ReqNemo> getSourcenemos() {
		return sourcenemos;
	}

	public void setSourcenemos(ArrayList<ReqNemo> sourcenemos) {
		this.sourcenemos = sourcenemos;
	}

	public Requestee getRequestee() {
		return requestee;
	}

	public void setRequestee(Requestee requestee) {
		this.requestee = requestee;
	}

	public String getSourceNemoNumber() {
		return sourceNemoNumber;
	}

	public void setSourceNemoNumber(String sourceNemoNumber) {
		this.sourceNemoNumber = sourceNemoNumber;
	}

    public ArrayList<AlbumItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<AlbumItem> items) {
        this.items = items;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getOperator() {
        return operator;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

	public long getRequestTimestamp() {
		return requestTimestamp;
	}

	public void setRequestTimestamp(long requestTimestamp) {
		this.requestTimestamp = requestTimestamp;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

    /**
     * Returns null when no config was set, not an empty list.
     */
    public List<ChangeNemoConfigData.KVConfig> getConfig() {
        return config;
    }

    public void setConfig(List<ChangeNemoConfigData.KVConfig> config) {
        this.config = config;
    }

    public String getFlowControl() {
        return flowControl;
    }

    public void setFlowControl(String flowControl) {
        this.flowControl = flowControl;
    }

    public int getAdviceType() {
        return adviceType;
    }

    public void setAdviceType(int adviceType) {
        this.adviceType = adviceType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAdviceId() {
        return adviceId;
    }

    public void setAdviceId(String adviceId) {
        this.adviceId = adviceId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    /**
     * enableOpus is false unless set, and it is not one of the entries built by getAudioConfig.
     */
    private boolean enableOpus;

    public boolean isEnableOpus() {
        return enableOpus;
    }

    public void setEnableOpus(boolean enableOpus) {
        this.enableOpus = enableOpus;
    }

    /**
     * The six audio strings start as empty strings, not null, so getAudioConfig yields a value for
     * every key even when none was set. A setter can still store null, and the map will then hold
     * null for that key.
     */
    private String embedAEC = "";

    private String audioSource = "";

    private String streamType = "";

    private String captureSampleRate = "";

    private String renderSampleRate = "";

    private String outDRCGain = "";

    public String getEmbedAEC() {
        return embedAEC;
    }

    public void setEmbedAEC(String embedAEC) {
        this.embedAEC = embedAEC;
    }

    public String getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getCaptureSampleRate() {
        return captureSampleRate;
    }

    public void setCaptureSampleRate(String captureSampleRate) {
        this.captureSampleRate = captureSampleRate;
    }

    public String getRenderSampleRate() {
        return renderSampleRate;
    }

    public void setRenderSampleRate(String renderSampleRate) {
        this.renderSampleRate = renderSampleRate;
    }

    public String getOutDRCGain() {
        return outDRCGain;
    }

    public void setOutDRCGain(String outDRCGain) {
        this.outDRCGain = outDRCGain;
    }

    /**
     * Builds a new map on each call from the six audio getters. Edits to the returned map never
     * reach the fields, and setter calls made later are not seen in a map returned earlier. For a
     * fresh object the result is six keys, each mapped to an empty string.
     */
    public Map<String, String> getAudioConfig() {
        // HashMap rounds the initial capacity of 10 up to a table of 16. At the default 0.75 load
        // factor that gives a resize threshold of 12, so the six puts below never trigger a
        // resize.
        Map<String, String> audioConfig = new HashMap<>(10);
        // Keys match the field names exactly. Code reading this map must use the same spelling,
        // including the capitals in embedAEC and outDRCGain.
        audioConfig.put("embedAEC",getEmbedAEC());
        audioConfig.put("audioSource",getAudioSource());
        audioConfig.put("streamType",getStreamType());
        audioConfig.put("captureSampleRate",getCaptureSampleRate());
        audioConfig.put("renderSampleRate",getRenderSampleRate());
        audioConfig.put("outDRCGain",getOutDRCGain());
        return audioConfig;
    }
}
