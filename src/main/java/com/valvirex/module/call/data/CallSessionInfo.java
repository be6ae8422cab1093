/*
 * Holds the state of one call. The index, remote address and direction are fixed when the object
 * is built. Callers update the call state, mode, reason, extra info and flags through setters. The
 * class does no locking of its own, so threads that share one instance must coordinate outside it.
 * toString gives a short summary for logs.
 */
package com.valvirex.module.call.data;

import java.util.HashSet;
import java.util.Set;

/**
 * 通话会话信息：对端地址、方向、通话模式、通话状态与原因，
 * 以及通话中的静音、振铃、连接状态。
 */
public class CallSessionInfo {

    /**
     * These three fields are public and final, so callers read them directly but can never
     * reassign them after construction.
     */
    public final int callIndex;
    public final String remoteUri;
    public final int direction;

    private String callState;
    private String label;
    private boolean muted;

    private int callMode;
    private String extraInfo;
    private final Set<Object> pendingTokens;
    private String reason;

    private boolean ringing;
    private boolean connected;
    private boolean videoMuted;

    private int lastCallMode;

    /**
     * callMode comes from the caller and can change later through setCallMode. callState, reason
     * and extraInfo stay null until their setters run, so their getters return null before then.
     */
    public CallSessionInfo(int callIndex, String remoteUri, int direction, int callMode) {
        this.label = "";
        this.muted = false;
        this.callIndex = callIndex;
        this.remoteUri = remoteUri;
        this.direction = direction;
        this.callMode = callMode;
        this.pendingTokens = new HashSet<Object>();
        // lastCallMode starts at -1 rather than the int default of 0.
        this.lastCallMode = -1;
    }
    
    public void setCallState(String callState) {
    	this.callState = callState;
    }
    
    public String getCallState() {
    	return callState;
    }

    public int getCallMode() {
        return this.callMode;
    }

    public void setCallMode(int callMode) {
        this.callMode = callMode;
    }

    public void setExtraInfo(String info) {
        this.extraInfo = info;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setMuted(boolean enabled) {
        this.muted = enabled;
    }

    public void setRinging(boolean isRinging) {
        this.ringing = isRinging;
    }

    public void setConnected(boolean isConnected) {
        this.connected = isConnected;
    }

    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Prints only index, state, remote, mode, direction and reason. A null callState or reason
     * prints as "null". Label, mute, ringing, connected, video mute and extra info are left out.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("callIndex= ").append(callIndex)
                .append(" callState= ").append(callState)
                .append(" remote= ").append(remoteUri)
                .append(" callMode= ").append(callMode)
                .append(" direction= ").append(direction)
                .append(" reason= ").append(reason);
        return stringBuilder.toString();
    }
}
