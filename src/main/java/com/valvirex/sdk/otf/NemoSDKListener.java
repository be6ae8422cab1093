package com.valvirex.sdk.otf;

import android.graphics.Bitmap;

import com.valvirex.sdk.model.AIParam;

import java.util.List;

/**
 * NEMO sdk listener.
 *
 */
public interface NemoSDKListener {

    /**
     * Call lifecycle states reported through onCallStateChange.
     */
    enum CallState {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    enum ContentState{
        ON_START,
        ON_STOP
    }

    /**
     * Dual-stream (content) reception state passed to onDualStreamStateChange along with the
     * participant, position and source id.
     */
    enum NemoDualState{
        NEMO_DUAL_STAT_IDLE,
        NEMO_DUAL_STATE_RECEIVING,
    }

    //callback for call.
    void onCallStateChange(CallState callState, String callReason);

    void onCallReceive(String fromId, String fromName, int callType);

    void onCallFailed(int reason);

    void onVideoDataSourceChange(List<VideoInfo> videoInfos);

    //callback for roster
    void onRosterChange(RosterWrapper rosterWrapper);

    //callback for content
    void onContentStateChanged(ContentState contentState);

    void onNewContentReceive(Bitmap bitmap);

    void onDualStreamStateChange(int participantId,NemoDualState state, int position, String sourceId);

    void onNetworkIndicatorLevel(int level);

    void onVideoStatusChange(int status);

    /**
     * Conference management event callback
     *
     * @param state  status code
     * @param reqId  request id
     * @param chairPwd whether a chair password is needed
     */
    void onConfMgmtStateChanged(int state, String reqId, boolean chairPwd);

    /**
     * Callback event for recording, event include the start, paused, etc.
     *
     * @param state  status code
     * @param bAudioOnly audio only
     * @param reqId request id
     */
    void onRecordStatusNotification(int state, boolean bAudioOnly, String reqId);

    /**
     * Callback event for kicked off
     *
     * @param participantId  participant id
     * @param reason kickoff reason
     */
    void onKickOut(int participantId, int reason);


    void onIMNotification(int msgId, String extMsg, String reason);


    /**
     * fr is passed through exactly as the SDK reports it.
     */
    void onAiFace(AIParam aiParam, boolean fr);
}
