/*
 * Carries call statistics as nested maps: people and content each map a key to a list of
 * per-stream maps, while networkInfo is one flat map. hasContent reports whether any content list
 * holds an entry. Parceling goes through Java serialization of the whole object, so writeToParcel
 * and CREATOR must stay paired.
 */
package com.valvirex.module.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NewStatisticsInfo implements Parcelable , Serializable {
    public static final String KEY_FRAME_RATE = "frameRate";
    public static final String KEY_ACT_BW = "actBw";
    public static final String KEY_CODEC_TYPE = "codecType";
    public static final String KEY_DIS_NAME = "disName";
    public static final String KEY_RESOLUTION = "resolution";

    public static final String KEY_AUDIO_RX_INFO = "audioRxInfo";
    public static final String KEY_AUDIO_TX_INFO = "audioTxInfo";
    public static final String KEY_VIDEO_RX_INFO = "videoRxInfo";

    public static final String KEY_TX_DETECT_BW = "txDetectBw";
    public static final String KEY_TX_LOST = "txLost";
    public static final String KEY_RTT = "rtt";
    public static final String KEY_TX_JITTER = "txJitter";
    public static final String KEY_RX_DETECT_BW = "rxDetectBw";
    public static final String RX_LOST = "rxLost";
    public static final String KEY_RX_JITTER = "rxJitter";
    public static final String KEY_VIDEO_TX_INFO = "videoTxInfo";


    /**
     * people、content、network
     */
    public final Map<String, List<Map<String, Object>>> people;
    public final Map<String, List<Map<String, Object>>> content;
    public final Map<String, Object> networkInfo;

    public NewStatisticsInfo(Map<String, List<Map<String, Object>>> people, Map<String, List<Map<String, Object>>> content, Map<String, Object> networkInfo) {
        this.people = people;
        this.content = content;
        this.networkInfo = networkInfo;
    }

    public boolean hasContent(){
        boolean hasContent = false;
        if (content != null) {
            // Stops at the first non-empty content list; null content gives false, and an empty
            // map also gives false.
            for (String code : content.keySet()) {
                List lst = content.get(code);
                // A key mapped to a null list would throw here, since only the map itself is
                // null-checked.
                if (!lst.isEmpty()) {
                    hasContent = true;
                    break;
                }
            }
        }
        return hasContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object is written as one Serializable, so every map and nested value must
        // itself be serializable for this to succeed.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<NewStatisticsInfo> CREATOR = new Parcelable.Creator<NewStatisticsInfo>() {
        @Override
        public NewStatisticsInfo createFromParcel(Parcel source) {
            // Reads back the object written by writeToParcel; the cast relies on that single
            // serialized value being a NewStatisticsInfo.
            return (NewStatisticsInfo) source.readSerializable();
        }
        @Override
        public NewStatisticsInfo[] newArray(int size) {
            return new NewStatisticsInfo[size];
        }
    };
}
