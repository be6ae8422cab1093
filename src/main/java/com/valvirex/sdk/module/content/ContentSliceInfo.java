/*
 * Pairs a grid cell id with the file name under which that cell's image bytes are kept in a
 * ContentFrame's data map.
 */
package com.valvirex.sdk.module.content;

import java.io.Serializable;

public class ContentSliceInfo implements Serializable {
    private int cellId;
    private String fileName;

    public int getCellId() {
        return cellId;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "ContentSlice [cellId=" + cellId + ", fileName=" + fileName + "]";
    }

}
