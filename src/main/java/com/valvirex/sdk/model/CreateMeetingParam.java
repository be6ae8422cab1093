/*
 * Carries the values for creating a meeting and makes them Parcelable, so they can travel in an
 * Intent or a Binder call. writeToParcel and the Parcel constructor must keep the same field
 * order, and Android uses CREATOR to rebuild instances.
 */
package com.valvirex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateMeetingParam implements Parcelable{

    private long startTime;
    private long duration;
    private String meetingName;
    private int maxParticipantCount;
    private boolean requirePassword;

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so its name
     * and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<CreateMeetingParam> CREATOR
            = new Parcelable.Creator<CreateMeetingParam>() {
        public CreateMeetingParam createFromParcel(Parcel in) {
            return new CreateMeetingParam(in);
        }

        public CreateMeetingParam[] newArray(int size) {
            return new CreateMeetingParam[size];
        }
    };

    public CreateMeetingParam(Parcel in){
        // Java evaluates these arguments left to right, so the reads follow the write order:
        // startTime, duration, meetingName, maxParticipantCount, then the password flag.
        // Reordering either side would shift every later value.
        this(in.readLong(),in.readLong(),in.readString(),in.readInt(),in.readByte() != 0);
    }

    public CreateMeetingParam(long startTime,long duration, String meetingName, int maxParticipantCount, boolean requirePassword) {
        this.startTime = startTime;
        this.duration = duration;
        this.meetingName = meetingName;
        this.maxParticipantCount = maxParticipantCount;
        this.requirePassword = requirePassword;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(duration);
        dest.writeString(meetingName);
        dest.writeInt(maxParticipantCount);
        // The boolean is written as a byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte((byte) (requirePassword ? 1 : 0));
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getMaxParticipantCount() {
        return maxParticipantCount;
    }

    public void setMaxParticipantCount(int maxParticipantCount) {
        this.maxParticipantCount = maxParticipantCount;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public boolean isRequirePassword() {
        return requirePassword;
    }

    public void setRequirePassword(boolean requirePassword) {
        this.requirePassword = requirePassword;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Lists duration before startTime, which differs from the parcel order.
        return "CreateMeetingParam{" +
                "duration=" + duration +
                ", startTime=" + startTime +
                ", meetingName='" + meetingName + '\'' +
                ", maxParticipantCount=" + maxParticipantCount +
                ", requirePassword=" + requirePassword +
                '}';
    }
}
