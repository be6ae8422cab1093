/*
 * Carries one call-record entry's module, description, details, time text, numeric timestamp and
 * device as public fields and sends them through a Parcel. CREATOR reads the six values in the
 * same order writeToParcel writes them and passes them to the constructor.
 */
package com.valvirex.module.call.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * CDR content.
 * 呼叫记录的消息内容。包括模块类型，描述，内容，事件时间，事件时戳，设备。
 */
@Keep
public class CdrContent implements Parcelable {

    public final String module;
    public final String description;
    public final String details;
    public final String time;
    public final long timestamp;
    /**
     * The only field not marked final, so it can be reassigned after construction while the other
     * five stay fixed.
     */
    public String device;

    public CdrContent(String module, String description, String details, String time, long timestamp, String device) {
        this.module = module;
        this.description = description;
        this.details = details;
        this.time = time;
        this.timestamp = timestamp;
        this.device = device;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(module);
        dest.writeString(description);
        dest.writeString(details);
        dest.writeString(time);
        dest.writeLong(timestamp);
        dest.writeString(device);
    }

    public final static Creator<CdrContent> CREATOR = new Creator<CdrContent>() {
        @Override
        public CdrContent createFromParcel(Parcel source) {
            // Each read is its own statement so the order plainly matches writeToParcel: four
            // strings, then the long, then device.
            String module = source.readString();
            String description = source.readString();
            String details = source.readString();
            String time = source.readString();
            long timestamp = source.readLong();
            String device = source.readString();

            CdrContent content = new CdrContent(module, description, details, time, timestamp, device);
            return content;
        }

        @Override
        public CdrContent[] newArray(int size) {
            return new CdrContent[size];
        }
    };
}
