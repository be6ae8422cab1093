/*
 * Describes a requested layout: two flags, a mode string and a list of LayoutElement entries. It
 * can be sent as a Parcel or through Java serialization. The string constants name modes, layout
 * priorities and video qualities; ResolutionRatio pairs the priority and quality strings into
 * presets.
 */
package com.valvirex.sdk.otf;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class CustomLayout implements Parcelable, Serializable {

    /**
     * Each flag is written as one byte, and any non-zero byte reads back as true.
     */
    private boolean immediate;
    private boolean forceUpdate;

    private String layoutMode;
    /**
     * May be null; a null typed list written to a Parcel reads back as null.
     */
    private List<LayoutElement> layoutInfos;

    /**
     * layout mode list
     * */
    @Deprecated
    public static final String MODE_LOCAL_ONLY = "LocalOnly";
    @Deprecated
    public static final String MODE_REMOTE_ONLY = "RemoteOnly";
    @Deprecated
    public static final String MODE_NxM = "NxM";
    /**
     * The only mode constant that is not deprecated.
     */
    public static final String MODE_1_N = "1+N";

    public static final String PRIORITY_NORMAL = "kLayoutPriorityNormal";
    public static final String PRIORITY_HIGH = "kLayoutPriorityHigh";
    public static final String PRIORITY_LOW = "kLayoutPriorityLow";
    public static final String PRIORITY_UNKNOWN = "kLayoutPriorityUnknown";

    public static final String QUALITY_NORMAL = "kVideoQualityNormal";
    public static final String QUALITY_HIGH = "kVideoQualityHigh";
    public static final String QUALITY_BASE = "kVideoQualityBase";
    public static final String QUALITY_UNKNOWN = "kVideoQualityUnknown";

    /**
     * Leaves both flags false and the mode and list null until the setters run.
     */
    public CustomLayout() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a byte, a byte, a string and a typed list, in the order the Parcel constructor
        // reads them; createFromParcel goes through that constructor.
        dest.writeByte((byte) (immediate ? 1 : 0));
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeString(layoutMode);
        dest.writeTypedList(layoutInfos);
    }

    /**
     * A new field must be added at the same position here and in writeToParcel; any mismatch
     * shifts every read after it.
     */
    public CustomLayout(Parcel in) {
        immediate = in.readByte() != 0;
        forceUpdate = in.readByte() != 0;
        layoutMode = in.readString();
        layoutInfos = in.createTypedArrayList(LayoutElement.CREATOR);
    }

    /**
     * Both creator methods delegate: createFromParcel goes to the Parcel constructor, and newArray
     * returns an empty array of the given size.
     */
    public static final Creator<CustomLayout> CREATOR = new Creator<CustomLayout>() {
        @Override
        public CustomLayout createFromParcel(Parcel source) {
            return createLayout(source);
        }

        public CustomLayout createLayout(Parcel in) {
            return new CustomLayout(in);
        }

        @Override
        public CustomLayout[] newArray(int size) {
            return createLayoutArray(size);
        }

        public CustomLayout[] createLayoutArray(int size) {
            return new CustomLayout[size];
        }
    };

    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(String layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this layout.
     */
    public List<LayoutElement> getLayoutInfos() {
        return layoutInfos;
    }

    public void setLayoutInfos(List<LayoutElement> layoutInfos) {
        this.layoutInfos = layoutInfos;
    }

    @Override
    public String toString() {
        // Leaves out layoutInfos, so two layouts that differ only in their elements print the
        // same.
        return "CustomLayout{" +
                "immediate=" + immediate +
                ", forceUpdate=" + forceUpdate +
                ", layoutMode='" + layoutMode + '\'' +
                '}';
    }

}
