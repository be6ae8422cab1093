/*
 * Holds one layout entry: a participant id, a width and height, and priority and quality strings.
 * CustomLayout keeps a list of these entries. It writes that list with writeTypedList and reads it
 * back through this class's CREATOR. setResolutionRatio fills the size and both strings from a
 * ResolutionRatio in one call.
 */
package com.valvirex.sdk.otf;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Kept under shrinking; sent across processes either as a Parcelable or by Java serialization.
 */
@Keep
public class LayoutElement implements Parcelable, Serializable {

    private int participantId;
    private int width;
    private int height;
    private String layoutPriority;
    private String videoQuality;

    public LayoutElement() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes int, int, int, string, string, in the order the Parcel constructor reads them.
        dest.writeInt(participantId);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(layoutPriority);
        dest.writeString(videoQuality);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, and changing either order
     * shifts every later field. Being protected, it is reached from outside the package and
     * subclasses only through CREATOR.
     */
    protected LayoutElement(Parcel in) {
        participantId = in.readInt();
        width = in.readInt();
        height = in.readInt();
        layoutPriority = in.readString();
        videoQuality = in.readString();
    }

    /**
     * CustomLayout's createTypedArrayList uses this CREATOR to rebuild each list entry;
     * createFromParcel and newArray only delegate to the two helper methods below.
     */
    public static final Creator<LayoutElement> CREATOR = new Creator<LayoutElement>() {
        @Override
        public LayoutElement createFromParcel(Parcel source) {
            return createLayoutElement(source);
        }

        public LayoutElement createLayoutElement(Parcel in) {
            return new LayoutElement(in);
        }

        @Override
        public LayoutElement[] newArray(int size) {
            return createLayoutElementArray(size);
        }

        public LayoutElement[] createLayoutElementArray(int size) {
            return new LayoutElement[size];
        }
    };

    public int getParticipantId() {
        return participantId;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The layoutPriority field is exposed under the name Priority, and nothing checks it against
     * CustomLayout's PRIORITY_ constants.
     */
    public String getPriority() {
        return layoutPriority;
    }

    public void setPriority(String layoutPriority) {
        this.layoutPriority = layoutPriority;
    }

    public String getQuality() {
        return videoQuality;
    }

    public void setQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * Copies all four fields; a null resolutionRatio throws NullPointerException.
     */
    public void setResolutionRatio(ResolutionRatio resolutionRatio) {
        // participantId is left unchanged, so applying a ResolutionRatio resizes an element
        // without changing which participant it refers to.
        width = resolutionRatio.width;
        height = resolutionRatio.height;
        layoutPriority = resolutionRatio.layoutPriority;
        videoQuality = resolutionRatio.videoQuality;
    }

}
