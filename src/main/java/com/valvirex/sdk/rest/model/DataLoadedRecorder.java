/*
 * Tracks which kinds of data, identified by the int codes declared below, have been loaded, as a
 * set of codes. Every method is synchronized on the instance, so threads calling them see one
 * consistent set, and reset forgets all of them at once.
 */
package com.valvirex.sdk.rest.model;

import java.util.HashSet;
import java.util.Set;

public class DataLoadedRecorder {
    public final static int CONTACT_LIST = 1;
    public final static int DEVICE_LIST = 2;
    public final static int RECORDING_FILES = 3;
    public final static int ALBUM_FANMILY = 4;

    private Set<Integer> loadedDataList = new HashSet<>();

    /**
     * Adding a code that is already present changes nothing.
     */
    public synchronized void setLoaded(int type) {
        loadedDataList.add(type);

    }
    public synchronized void reset() {
        loadedDataList.clear();
    }

    public synchronized boolean getLoaded(int type) {
       return loadedDataList.contains(type);
    }
}
