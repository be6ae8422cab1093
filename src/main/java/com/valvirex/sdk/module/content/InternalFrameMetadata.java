/*
 * Working form of ContentFrameMetadata in which the slice list becomes a map from cell id to file
 * name, so a frame's slice names can be looked up by cell. ContentFrame holds this form, and both
 * ContentFrame.isComplete and SliceBitmapManager read its map.
 */
package com.valvirex.sdk.module.content;

import java.util.HashMap;

public class InternalFrameMetadata {
    private long seq;
    private int width;
    private int height;
    private int sliceWidth;
    private int sliceHeight;
    private HashMap<Integer, String> slices;
    public InternalFrameMetadata (){
        
    }
    public InternalFrameMetadata(ContentFrameMetadata metadata) {
        seq = metadata.getSeq();
        width = metadata.getWidth();
        height = metadata.getHeight();
        sliceWidth = metadata.getSliceWidth();
        sliceHeight = metadata.getSliceHeight();

        // The map is sized to the list; if two entries share a cell id, the later entry's file
        // name replaces the earlier one.
        slices = new HashMap<Integer, String>(metadata.getSlices().size());
        for (ContentSliceInfo slice : metadata.getSlices()) {
            slices.put(slice.getCellId(), slice.getFileName());
        }
    }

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

    public HashMap<Integer, String> getSlices() {
        return slices;
    }

    @Override
    public String toString() {
        return "InternalContentFrameMetadata [seq=" + seq + ", width=" + width + ", height="
                + height + ", sliceWidth=" + sliceWidth + ", sliceHeight=" + sliceHeight
                + ", slices=" + slices + "]";
    }
    
}
