/*
 * One frame as received: metadata mapping cell ids to slice file names, plus a map from file name
 * to the raw bytes of that slice. isComplete tells whether every named slice has bytes present;
 * clone is Object's shallow copy, so the copy shares the same metadata object and data map.
 */
package com.valvirex.sdk.module.content;

import java.io.Serializable;
import java.util.HashMap;

public class ContentFrame implements Serializable, Cloneable {
    private InternalFrameMetadata metadata;
    private HashMap<String, byte[]> data;
    public InternalFrameMetadata getMetadata() {
        return metadata;
    }
    public void setMetadata(InternalFrameMetadata metadata) {
        this.metadata = metadata;
    }
    public HashMap<String, byte[]> getData() {
        return data;
    }
    public void setData(HashMap<String, byte[]> data) {
        this.data = data;
    } 
    public boolean isComplete(){
        if (null == metadata || null == metadata.getSlices()) {
            return false;
        }
        
       // An empty slice map makes the loop do nothing, so such a frame counts as complete.
       for (String name : metadata.getSlices().values()) {
            if (null == data.get(name)) {
                return false;
            }
        }
       return true;
    }
@Override
    public String toString() {
        return "ContentFrame [metadata=" + metadata + ", data=" + data + "]";
    }
@Override
protected  Object clone() throws CloneNotSupportedException {
    return super.clone();
}
    
    
}
