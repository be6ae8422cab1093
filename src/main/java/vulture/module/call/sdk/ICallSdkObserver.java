/*
 * Declares the callbacks the call SDK reports back to the call module. They cover call state,
 * incoming and conference calls, exceptions and replacement, conference management, roster and
 * conferee changes, layout, content and dual-stream state, audio and video stream requests and
 * releases, recording, network quality, face data, CDR and generic event reports, and speaker
 * control. Several methods here share names and parameter types with the CallProcessor methods
 * that the listener's Consumers call for stream events.
 */
package vulture.module.call.sdk;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.sdk.otf.RecordingState;

import java.util.ArrayList;

public interface ICallSdkObserver {
    void onAiFaceRecv(String data);

    void onAudioStreamReceived(String audioId, int csrc);

    void onAudioStreamReleased(String audioId);

    void onAudioStreamRemoved(String audioId, int csrc);

    void onAudioStreamRequested(String audioId);

    void onCDRReport(CdrEvent cdrEvent);

    void onCallEventReport(int callIndex, String eventType, String data);

    void onCallException(int callIndex, String[] data, String type);

    void onCallReplace(CallReplaceEvent callReplaceEvent);

    void onCallStateChanged(int callIndex, String callState, String callerId, String vcCallID, String remoteURI, String vcNumber);

    void onConfMgmtStateChanged(int callIndex, String commandResult, boolean isChairman, boolean muteDisabled, boolean feccDisabled, boolean contentDisabled);

    void onConfCall(int callIndex, CallInfo callInfo);

    void onConfereeStateChanged(String confereeURI, boolean offering, String state);

    void onContentStateChanged(ContentStateInfo contentStateInfo);

    void onDualStreamStateChanged(int callIndex, int dualStreamState, int dualStreamMode, String dualStreamReason);

    void onEventReport(String type);

    void onIMNotification(int callIndex, String type, String data);

    void onIncommingCall(int callIndex, CallInfo callInfo);

    void onLayoutChanged(boolean h264HD, boolean loseInfo, boolean normalLoseInfo, int layoutMode, ArrayList<SDKLayoutInfo> sdkLayoutInfoList);

    void onLocalFaceDetected(String data);

    void onNetworkIndicatorLevel(int packetLossLevel);

    void onRecordStatusNotification(int callIndex, boolean isRecording, String displayName);

    void onRecordingStateChanged(String reason, RecordingState recordingState, String vcCallId);

    /**
     * Takes CallSdkJniListener.PostRosterInfo, so every implementation depends on that nested
     * type. The roster Consumer in $$Lambda$10 handles the same type.
     */
    void onRosterChanged(CallSdkJniListener.PostRosterInfo postRosterInfo);

    void onVideoStatusChange(int status);

    void onVideoStreamReleased(String streamId);

    /**
     * The request carries the requested width, height and frame rate. onVideoStreamReleased
     * identifies the stream by its id alone.
     */
    void onVideoStreamRequested(String streamId, int width, int height, float frameRate);

    void setSpeakerMute(boolean isMute);

    void switchSpeakerOnMode(boolean speakerOn);
}
