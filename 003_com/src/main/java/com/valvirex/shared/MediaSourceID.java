package com.valvirex.shared;

/**
 * Local Preview id definition.
 */
public class MediaSourceID {
    // For local preview.
    public static final String SOURCE_ID_LOCAL_PREVIEW = "LocalPreviewID";
    public static final String EMPTY_SOURCE_ID = "";

    /**
     * Whether the source id is null or empty.
     */
    public static final boolean isEmpty(String sourceID) {
        // Null and the empty EMPTY_SOURCE_ID both count as empty. Equality is exact, so a string
        // holding only spaces is not empty.
        return (sourceID == null) || sourceID.equals(MediaSourceID.EMPTY_SOURCE_ID);
    }
}
