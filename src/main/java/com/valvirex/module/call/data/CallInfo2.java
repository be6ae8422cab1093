/*
 * Holds the state of one call. The index, the remote party and the direction are fixed at
 * construction. The call state, mode, reason, extra info and the answered, held and muted flags
 * are changed through setters. toString gives a one-line summary for logs.
 */
package com.valvirex.module.call.data;

import java.util.HashSet;
import java.util.Set;

/**
 * 入会结构
 */
public class CallInfo2 {


    /**
     * 通话状态
     */
    private String callState;
    /**
     * 通话的callIndex
     */
    public final int callIndex;
    private String placeholder = "";
    /**
     * Set to -1 by the constructor.
     */
    private int lastState;
    /**
     * 异常状况描述
     */
    private String reason;

    private String extraInfo;
    private String callMode;
    /**
     *对端的号码
     */
    public final String remote;
    /**
     * 呼叫方向
     */
    public final int direction;

    /**
     * 是否被接听
     */
    private boolean isAnswered;

    /**
     * 呼叫是否hold住了
     */
    private boolean isHeld;

    /**
     * 是否处于静音状态
     */
    private boolean isMuted = false;

    /**
     * Each instance gets its own empty HashSet, so no observers are shared between calls and
     * adding the same observer twice keeps one entry.
     */
    private final Set<Object> observers;

    /**
     * callState, reason and extraInfo start as null and the flags start false until their setters
     * are called.
     */
    public CallInfo2(int callId, String remote, int direction, String callMode) {
        this.callIndex = callId;
        this.remote = remote;
        this.direction = direction;
        this.callMode = callMode;
        this.observers = new HashSet<>();
        this.lastState = -1;
    }


    public void setCallState(String state) {
        this.callState = state;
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

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public void setAnswered(boolean answered) {
        isAnswered = answered;
    }

    public void setHeld(boolean held) {
        isHeld = held;
    }

    public void setReason(String reason) {
        this.reason =reason;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Only identity fields, state, mode and reason are printed, and null fields appear as "null".
     * Example: "callIndex= 3 callState= null remote= 1001 callMode= x direction= 0 reason= null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("callIndex= ").append(callIndex);
        sb.append(" callState= ").append(callState) ;
        sb.append(" remote= ").append(remote);
        sb.append(" callMode= ").append(callMode);
        sb.append(" direction= ").append(direction);
        sb.append(" reason= ").append(reason);
        return sb.toString();
    }
}
