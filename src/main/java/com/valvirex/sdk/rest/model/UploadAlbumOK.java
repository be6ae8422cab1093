/*
 * Holds only the record id; it has no setter.
 */
package com.valvirex.sdk.rest.model;

/**
 * Reply of an album upload: the record the uploaded pictures were put in.
 */
public class UploadAlbumOK {
    private String recordid;

    public String getRecordid() {
        return recordid;
    }
}
