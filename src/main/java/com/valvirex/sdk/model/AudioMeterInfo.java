/*
 * Holds a list of AudioMeter entries. It starts as an empty list, the getter returns the live
 * list, and the setter replaces the reference.
 */
package com.valvirex.sdk.model;

import java.util.ArrayList;

/**
 * 音频能量信息
 */
public class AudioMeterInfo {
    private ArrayList<AudioMeter> meterinfo = new ArrayList<>();

    public ArrayList<AudioMeter> getMeterinfo() {
        return meterinfo;
    }

    public void setMeterinfo(ArrayList<AudioMeter> meterinfo) {
        this.meterinfo = meterinfo;
    }
}
