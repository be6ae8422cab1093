/*
 * Parcels every subclass through Java serialization, with one reflective creator shared by all of
 * them.
 */
package com.valvirex.sdk.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * Parcels a model whole through Java serialization, as the other models of this package do;
 * a subclass gives its CREATOR as creator(TheClass.class).
 */
public abstract class SerializedParcelable implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object graph, subclass fields included, so every field of a subclass
        // must itself be serializable.
        dest.writeSerializable(this);
    }

    protected static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                // Casts the object read to the class given to creator; a parcel holding another
                // class throws ClassCastException here.
                return type.cast(source.readSerializable());
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Array.newInstance builds an array of the real class, which is needed because T[]
                // cannot be created directly.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
