/*
 * Immutable content session record carried through a Parcel: writeToParcel writes state, resource
 * id, key and url in that order, and CREATOR reads them back in the same order into the
 * constructor.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A content session's state with where its slices are fetched: the resource, its key and the
 * content server's url.
 */
public class ContentStateInfo implements Parcelable {

    private final ContentState state;
    private final String resourceId;
    private final String key;
    private final String url;

    /**
     * No argument is checked; any of the four may be null and is parcelled as null.
     */
    public ContentStateInfo(ContentState state, String resourceId, String key, String url) {
        this.state = state;
        this.resourceId = resourceId;
        this.key = key;
        this.url = url;
    }

    public ContentState getState() {
        return state;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The state is serialized, so a null state comes back as null.
        dest.writeSerializable(state);
        dest.writeString(resourceId);
        dest.writeString(key);
        dest.writeString(url);
    }

    public static final Creator<ContentStateInfo> CREATOR = new Creator<ContentStateInfo>() {
        @Override
        public ContentStateInfo createFromParcel(Parcel source) {
            // Java evaluates these arguments left to right, so the three readString calls give
            // resourceId, key and url in the order written.
            return new ContentStateInfo((ContentState) source.readSerializable(), source.readString(),
                    source.readString(), source.readString());
        }

        @Override
        public ContentStateInfo[] newArray(int size) {
            return new ContentStateInfo[size];
        }
    };
}
