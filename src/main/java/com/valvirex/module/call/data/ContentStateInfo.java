/*
 * Holds the state of a shared content stream with its resource ID, key, URL, call index and client
 * ID, and carries them through a Parcel. Instances come from the empty constructor, the full
 * constructor, the copy constructor or the Parcel constructor, which CREATOR calls; afterwards
 * every field can be changed through setters. writeToParcel and the Parcel constructor must list
 * the four strings and two ints in the same order.
 */
package com.valvirex.module.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Content state and resource information.
 * 共享流状态和相应的数据资源信息.
 */
public class ContentStateInfo implements Parcelable {
    /**
     * 共享流状态。
     */
    private String state;

    /**
     * 共享流资源标识。
     */
    private String resourceId;

    private String key;

    private String url;

    private int callIndex;

    private int clientId;

    /**
     * Leaves every string null and both ints 0.
     */
    public ContentStateInfo() {

    }

    public ContentStateInfo(String state, String resourceId, String key, String url, int callIndex, int clientId) {
        this.state = state;
        this.resourceId = resourceId;
        this.key = key;
        this.url = url;
        this.callIndex = callIndex;
        this.clientId = clientId;
    }

    /**
     * Copies each field one by one; the strings are immutable, so later setter calls on either
     * object do not affect the other. A null info throws NullPointerException at the first field
     * access.
     */
    public ContentStateInfo(ContentStateInfo info) {
        this.state = info.state;
        this.resourceId = info.resourceId;
        this.key = info.key;
        this.url = info.url;
        this.callIndex = info.callIndex;
        this.clientId = info.clientId;
    }

    /**
     * Called by CREATOR; reads state, resourceId, key, url, then callIndex and clientId, mirroring
     * writeToParcel, so a change to one must be made to the other.
     */
    public ContentStateInfo(Parcel source) {
        this.state = source.readString();
        this.resourceId = source.readString();
        this.key = source.readString();
        this.url = source.readString();
        this.callIndex = source.readInt();
        this.clientId = source.readInt();
    }

    /**
     * Gets state.
     *
     * @return
     */
    public String getState() {
        return state;
    }

    /**
     * set state.
     *
     * @param state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * get Resource ID.
     *
     * @return
     */
    public String getResourceId() {
        return resourceId;
    }

    /**
     * set Resource ID.
     *
     * @param resourceId
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * get key
     *
     * @return
     */
    public String getKey() {
        return key;
    }

    /**
     * set key
     *
     * @param key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * get URL
     *
     * @return
     */
    public String getUrl() {
        return url;
    }

    /**
     * set URL
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * get call index
     *
     * @return
     */
    public int getCallIndex() {
        return callIndex;
    }

    /**
     * set call index
     *
     * @param callIndex
     */
    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    /**
     * get Client ID.
     *
     * @return
     */
    public int getClientId() {
        return clientId;
    }

    /**
     * set client ID.
     *
     * @param clientId
     */
    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
        dest.writeString(resourceId);
        dest.writeString(key);
        dest.writeString(url);
        dest.writeInt(callIndex);
        dest.writeInt(clientId);
    }

    public static final Creator<ContentStateInfo> CREATOR = new Creator<ContentStateInfo>() {
        @Override
        public ContentStateInfo createFromParcel(Parcel source) {
            return new ContentStateInfo(source);
        }

        @Override
        public ContentStateInfo[] newArray(int size) {
            return new ContentStateInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ContentRecvInfo [state=" + state + ", resourceId=" + resourceId + ", key=" + key + ", url=" + url
                + ", callIndex = " + callIndex + ", clientId=" + clientId + "]";
    }
}
