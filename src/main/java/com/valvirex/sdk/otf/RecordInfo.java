/*
 * Holds the meeting number of a server-side recording; the value is set only by the constructor,
 * as no setter exists.
 */
package com.valvirex.sdk.otf;

/**
 * 服务器录制类
 * <p/>
 */
public class RecordInfo {

    private String meetingNumber;


    public RecordInfo(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }


    public String getMeetingNumber() {
        return meetingNumber;
    }

    @Override
    public String toString() {
        return "RecodeInfo{" +
                "meetingNumber='" + meetingNumber + '\'' +
                '}';
    }
}
