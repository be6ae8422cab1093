/*
 * Plain mutable bean that maps a face id to a display name and a position. faceId defaults to 0
 * and the strings to null until they are set.
 */
package com.valvirex.sdk.model;

/**
 * Name and position of the person a face id stands for.
 */
public class FaceInfo {
    private long faceId;
    private String name;
    private String position;

    public long getFaceId() {
        return faceId;
    }

    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
