package android.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class Parcels {

    private Parcels() { /* cant be instantiated */ }

    /**
     * Flatten a sparse array into a parcel.
     *
     * @param dest  The parcel in which the sparse array will be placed.
     * @param val   The sparse array to write into the parcel.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    public static final <T extends Parcelable> void writeSparseArray(Parcel dest, SparseArray<T> val, int flags) {
        if (val == null) {
            // -1 marks a null array so readSparseArray can return null instead of an empty one.
            dest.writeInt(-1);
            return;
        }
        int N = val.size();
        dest.writeInt(N);
        for (int i = 0; i < N; i++) {
            dest.writeInt(val.keyAt(i));
            // Each entry is written as key then value; readSparseArray must read them in the same
            // order.
            dest.writeParcelable(val.valueAt(i), flags);
        }
    }

    /**
     * Read and return a new SparseArray from the parcel.
     *
     * @param source The parcel to read the sparse array from.
     * @param loader The ClassLoader that will be used to instantiate
     *               the sparse array items.
     * @return Returns a newly created SparseArray, or null if none was written.
     */
    public static final <T extends Parcelable> SparseArray<T> readSparseArray(Parcel source, ClassLoader loader) {
        int N = source.readInt();
        if (N < 0) {
            return null;
        }
        // append relies on keys arriving in ascending order, which holds because keyAt iterates in
        // key order when writing.
        SparseArray<T> sa = new SparseArray<T>(N);
        while (N > 0) {
            int key = source.readInt();
            // The loader must be able to resolve the concrete Parcelable classes written, or
            // reading fails.
            T value = source.readParcelable(loader);
            sa.append(key, value);
            N--;
        }
        return sa;
    }
}
