/*
 * Immutable request for one remote video stream at a given width, height and frame rate, carried
 * through a Parcel.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A remote video stream the app wants, and at what size and frame rate.
 */
public class VideoStreamRequest implements Parcelable {

    private final String sourceId;
    private final int width;
    private final int height;
    private final float frameRate;

    /**
     * There are no range checks: zero or negative sizes and rates are kept as given.
     */
    public VideoStreamRequest(String sourceId, int width, int height, float frameRate) {
        this.sourceId = sourceId;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getFrameRate() {
        return frameRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as string, int, int, float; createFromParcel reads in the same order, so a
        // change on one side alone would silently swap width and height.
        dest.writeString(sourceId);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(frameRate);
    }

    public static final Creator<VideoStreamRequest> CREATOR = new Creator<VideoStreamRequest>() {
        @Override
        public VideoStreamRequest createFromParcel(Parcel source) {
            return new VideoStreamRequest(source.readString(), source.readInt(), source.readInt(), source.readFloat());
        }

        @Override
        public VideoStreamRequest[] newArray(int size) {
            return new VideoStreamRequest[size];
        }
    };
}
