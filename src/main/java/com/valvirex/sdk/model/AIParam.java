/*
 * Carries a participant id, a type, a sequence number and a list of FacePosition values. It
 * crosses Parcel boundaries through Java serialization rather than field-by-field parcel writes:
 * writeToParcel writes the whole object, and CREATOR reads it back with a cast.
 */
package com.valvirex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AIParam implements Parcelable, Serializable {

    private long participantId;

    private int type;

    private int seq;

    private List<FacePosition> positionVec;

    public long getParticipantId() {
        return participantId;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public List<FacePosition> getPositionVec() {
        return positionVec;
    }

    public void setPositionVec(List<FacePosition> positionVec) {
        this.positionVec = positionVec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialization covers positionVec, so the list and each FacePosition in it must be
        // serializable, or the write throws.
        dest.writeSerializable(this);
    }

    /**
     * The parcel must have been written by writeToParcel above, because createFromParcel casts
     * whatever readSerializable returns to AIParam.
     */
    public static final Creator<AIParam> CREATOR = new Creator<AIParam>() {
        @Override
        public AIParam createFromParcel(Parcel in) {
            return (AIParam) in.readSerializable();
        }

        @Override
        public AIParam[] newArray(int size) {
            return new AIParam[size];
        }
    };

    @Override
    public String toString() {
        return "AIParam{" +
                "participantId=" + participantId +
                ", type=" + type +
                ", seq=" + seq +
                ", positionVec=" + positionVec +
                '}';
    }
}
