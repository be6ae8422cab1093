/*
 * Holds the state of one call. The index, remote party and direction are fixed at construction;
 * state, reason, mode, tag and the recording flag change through setters. isIncomingUnanswered
 * reads the direction together with the state string.
 */
package com.valvirex.module.call.data;

import java.util.HashSet;
import java.util.Set;

/**
 * 通话数据模型
 */
public class CallInfo2 {
    public final int callIndex;
    public final String remote;
    // 0: incoming
    public final int direction;
    /*
     * 参会人列表
     */
    private final Set<Object> participants;
    private String callState;
    private String reason;
    private String extraInfo = "";
    private int slot;
    /*
     * 呼叫方式
     */
    private String callMode;
    /*
     * call tag
     */
    private String callTag;

    private boolean videoCall;
    private boolean audioCall;

    private boolean recording = false;

    /**
     * The slot starts at -1 and the participant set starts empty. callState, reason and callTag
     * stay null until their setters run.
     */
    public CallInfo2(int callIndex, String remote, int callDirection, String callMode) {
        this.callIndex = callIndex;
        this.remote = remote;
        this.direction = callDirection;
        this.callMode = callMode;
        participants = new HashSet<>();
        slot = -1;
    }

    public void setCallState(String state) {
        callState = state;
    }

    public String getCallState() {
        return callState;
    }

    public String getCallMode() {
        return callMode;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }


    public void setCallTag(String tag) {
        callTag = tag;
    }

    public String getCallTag() {
        return callTag;
    }


    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean getRecording() {
        return recording;
    }

    /**
     * Returns true only for direction 0 when callState is anything but the exact string
     * "CALL_STATE_CONNECTED", including null before any setCallState. For example, direction 0
     * with state null gives true, and any non-zero direction gives false.
     */
    public boolean isIncomingUnanswered() {
        return direction == 0
                && !"CALL_STATE_CONNECTED".equals(callState);
    }

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    public void setAudioCall(boolean audioCall) {
        this.audioCall = audioCall;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return this.reason;
    }

    @Override
    public String toString() {
        // Only index, remote, mode, direction and reason are logged; unset strings print as
        // "null".
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("callIndex == ").append(callIndex).append(" remote == ")
                .append(remote).append(" callMode == ").append(callMode).append(" direction == ").append(direction)
                .append(" reason == ").append(reason);
        return sBuilder.toString();
    }
}
