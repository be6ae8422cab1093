/*
 * Describes a frame's sequence number, full pixel size, the size of each slice cell and the list
 * of slices that make it up; it has only getters, and InternalFrameMetadata copies it into a map
 * keyed by cell id.
 */
package com.valvirex.sdk.module.content;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentFrameMetadata implements Serializable {
    private long seq;
    private int width;
    private int height;
    private int sliceWidth;
    private int sliceHeight;
    /**
     * Each entry ties a cell id to the file name whose bytes hold that cell.
     */
    private ArrayList<ContentSliceInfo> slices;

    public long getSeq() {
        return seq;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSliceWidth() {
        return sliceWidth;
    }

    public int getSliceHeight() {
        return sliceHeight;
    }

    public ArrayList<ContentSliceInfo> getSlices() {
        return slices;
    }

    @Override
    public String toString() {
        return "ContentFrameMetadata [seq=" + seq + ", width=" + width + ", height=" + height
                + ", sliceWidth=" + sliceWidth + ", sliceHeight=" + sliceHeight + ", slices="
                + slices + "]";
    }

    
}
