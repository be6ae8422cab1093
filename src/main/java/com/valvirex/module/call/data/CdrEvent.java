/*
 * Wraps one CdrContent with a collection name and an integer id and sends all three through a
 * Parcel, nesting the content as its own Parcelable.
 */
package com.valvirex.module.call.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * CDR Event class.
 * CDR 事件基本消息结构。
 */
@Keep
public class CdrEvent implements Parcelable {

    public CdrEvent(CdrContent content, String collection, int id) {
        this.content = content;
        this.collection = collection;
        this.id = id;
    }
    public final CdrContent content;
    public final String collection;
    public final int id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the content's class name so the reader can recreate it; a
        // null content is written as a null marker and reads back as null.
        dest.writeParcelable(content, flags);
        dest.writeString(collection);
        dest.writeInt(id);
    }

    public static final Creator<CdrEvent> CREATOR = new Creator<CdrEvent>() {

        @Override
        public CdrEvent createFromParcel(Parcel source) {
        // Uses the class loader that loaded this Creator so readParcelable can resolve the
        // CdrContent class named in the parcel.
        ClassLoader loader = getClass().getClassLoader();
            CdrContent content = source.readParcelable(loader);
            String collection = source.readString();
            int id = source.readInt();
            return new CdrEvent(content, collection, id);
        }

        @Override
        public CdrEvent[] newArray(int size) {
            return new CdrEvent[size];
        }
    };


}
