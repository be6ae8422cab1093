/*
 * Tracks one call session in memory: its index, remote address and direction are fixed at
 * construction, while state, mode, meeting ID, reason, mute flags, acceptance, vcNumber and a
 * replace-call index change through setters. The checks isObserved, isMutual and isOutgoing are
 * recomputed on each call from callMode, mState and direction by comparing against fixed strings,
 * so they follow setState and setCallMode at once. The participant set is created once and handed
 * out directly.
 */
package com.valvirex.module.call.data;

import java.util.HashSet;
import java.util.Set;

/**
 * 描述当前呼叫会话信息的类
 */
public class CallSession {
    /**
     * 呼叫session索引
     */
    public final int callIndex;
    /**
     * 对端的uri地址
     */
    public final String remote;
    /**
     * 呼叫方向
     */
    public final int direction;
    /**
     * 参会者列表
     */
    private final Set<Participant> mParticipants;
    /**
     * 呼叫状态
     */
    private String mState;
    /**
     * 挂断原因
     */
    private String mReason;
    /**
     * 会议ID
     */
    private String mMeetingId;
    /**
     * 呼叫模式
     */
    private String callMode;
    
    /**
     * Starts as an empty string, so getVcNumber returns "" rather than null until set; setVcNumber
     * can still store null.
     */
    private String vcNumber = "";
    
    private int replaceCallIndex;
    
    /** 是否静音 */
    private boolean mMicMute;
    private boolean mVideoMute;

    private boolean isAccepted = false;
    public CallSession(int callIndex, String remote, int direction, String callMode) {
        this.callIndex = callIndex;
        this.remote = remote;
        this.direction = direction;
        this.callMode = callMode;
        // Duplicate detection in this set relies on Participant's equals and hashCode.
        mParticipants = new HashSet<Participant>();
        // -1 is what getReplaceCallIndex returns until setReplaceCallIndex is called.
        replaceCallIndex = -1;
    }

    /**
     * 设置呼叫状态
     *
     * @param state 呼叫状态
     */
    public void setState(String state) {
        mState = state;
    }

    /**
     * 获取呼叫状态
     *
     * @return 呼叫状态
     */
    public String state() {
        return mState;
    }

    /**
     * 获取呼叫模式
     *
     * @return 呼叫模式
     */
    public String callMode() {
        return callMode;
    }

    /**
     * 设置呼叫模式
     *
     * @param callMode
     */
    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    /**
     * 设置会议ID
     *
     * @param meetingId 会议ID
     */
    public void setMeetingId(String meetingId) {
        mMeetingId = meetingId;
    }

    /**
     * 获取会议ID
     *
     * @return 会议ID
     */
    public String meetingId() {
        return mMeetingId;
    }

    public void setAccepted(boolean isAccepted){
     this.isAccepted = isAccepted;
    }

    public boolean isAccepted(){
        return isAccepted;
    }
    /**
     * 获取参会者
     *
     * @return 参会者
     */
    public Set<Participant> participants() {
        // Returns the session's own set, not a copy, so adding or removing through the result
        // changes this session's participants.
        return mParticipants;
    }


    public boolean isObserved(){
        // Literals come first so a null callMode or mState gives false instead of a
        // NullPointerException. isObserved and isMutual cannot both be true, and both are false
        // whenever the state is not CALL_STATE_CONNECTED.
        return "CallMode_Observed".equals(callMode) && "CALL_STATE_CONNECTED".equals(mState);
    }

    public boolean isMutual(){
        return !("CallMode_Observed".equals(callMode)) && "CALL_STATE_CONNECTED".equals(mState);
    }

    public boolean isOutgoing(){
        // With direction 0, a null or any non-connected state returns true; once the state becomes
        // CALL_STATE_CONNECTED this returns false.
        return direction == 0 &&
                !("CALL_STATE_CONNECTED".equals(mState));
    }
    /**
     * 返回麦克风的静音状态
     * 
     * @return true麦克风静音 false麦克风未静音
     * */
    public boolean isMicMute() {
        return mMicMute;
    }

    /**
     * 切换麦克风的静音状态
     * 
     * @return true麦克风静音  false麦克风未静音
     * */
    public boolean switchMicMute() {
		// The assignment's value is returned, so the result is the new state: a false flag becomes
		// true and true is returned.
		return mMicMute = !mMicMute;
	}

    /**
     * 设置麦克风的静音状态
     * 
     * @param mute  true为麦克风静音  false为麦克风未静音
     * */
	public void setMicMute(boolean mute) {
		this.mMicMute = mute;
	}

	public boolean isVideoMute() {
		return mVideoMute;
	}
	
	public boolean switchVideoMute() {
		return mVideoMute = !mVideoMute;
	}

	public void setVideoMute(boolean mute) {
		this.mVideoMute = mute;
	}

	public String getVcNumber() {
		return vcNumber;
	}

	public void setVcNumber(String vcNumber) {
		this.vcNumber = vcNumber;
	}
	
	public void setReplaceCallIndex(int replaceCallIndex){
	    this.replaceCallIndex = replaceCallIndex;
	}
	
	public int getReplaceCallIndex(){
	    return replaceCallIndex;
	}

	public void setReason(String mReason) {
		this.mReason = mReason;
	}

	public String getReason() {
		return mReason;
	}

	@Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("callIndex == ");
        builder.append(callIndex);
        builder.append(" remote == ");
        builder.append(remote);
        builder.append(" callMode == ");
        builder.append(callMode);
        builder.append(" direction == ");
        builder.append(direction);
        builder.append(" reason == ");
        builder.append(mReason);
        return builder.toString();
    }
}
