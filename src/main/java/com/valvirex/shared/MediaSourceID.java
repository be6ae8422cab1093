/*
 * Source ID constants plus isEmpty, which is true only for null or a string equal to
 * EMPTY_SOURCE_ID.
 */
package com.valvirex.shared;

/**
 * Media source id helper.
 */

public class MediaSourceID {
    public static final String EMPTY_SOURCE_ID = "";
    public static final String SOURCE_ID_LOCAL_PREVIEW = "LocalPreviewID";

    public static final boolean isEmpty(String dataSourceId){
        return dataSourceId == null || dataSourceId.equals(EMPTY_SOURCE_ID);
    }
}
