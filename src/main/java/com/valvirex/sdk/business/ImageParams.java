/*
 * Immutable holder for an image's path, orientation, type, w and h, all set once in the
 * constructor and exposed as public final fields.
 */
package com.valvirex.sdk.business;

public class ImageParams {
    public final int w;
    public final int h;
    public final String path;
    public final int orientation;

    public final String type;

    public ImageParams(int w, int h, String path, int orientation, String type) {
        this.w = w;
        this.h = h;
        this.path = path;
        this.orientation = orientation;
        this.type = type;
    }


}
