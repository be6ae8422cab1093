package vulture.module.call.sdk;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.sdk.otf.RecordingState;

import java.util.ArrayList;

/**
 * Callbacks from the call SDK. Several of them mirror ICallSdk commands, such as stream request
 * and release.
 */
public interface ICallSdkObserver {
    void onAiFaceRecv(String str);

    void onAudioStreamReceived(String str, int i);

    void onAudioStreamReleased(String str);

    void onAudioStreamRemoved(String str, int i);

    /**
     * This method and onAudioStreamReleased are also reached through CallProcessor consumers,
     * which take one string per event.
     */
    void onAudioStreamRequested(String str);

    void onCDRReport(CdrEvent cdrEvent);

    void onCallEventReport(int i, String str, String str2);

    void onCallException(int i, String[] strArr, String str);

    void onCallReplace(CallReplaceEvent callReplaceEvent);

    /**
     * The caller id is the third argument, between two other strings.
     */
    void onCallStateChanged(int i, String str, String callerId, String str2, String str3, String str4);

    void onConfMgmtStateChanged(int i, String str, boolean z, boolean z2, boolean z3, boolean z4);

    void onConfCall(int i, CallInfo callInfo);

    void onConfereeStateChanged(String str, boolean z, String str2);

    void onContentStateChanged(ContentStateInfo contentStateInfo);

    void onDualStreamStateChanged(int i, int i2, int i3, String str);

    void onEventReport(String str);

    void onIMNotification(int i, String str, String str2);

    /**
     * The method name keeps the misspelling "Incomming"; implementations must match it exactly.
     */
    void onIncommingCall(int i, CallInfo callInfo);

    /**
     * The list carries SDKLayoutInfo entries for the layout reported together with the flags and
     * the mode.
     */
    void onLayoutChanged(boolean h264HD, boolean loseInfo, boolean normalLoseInfo, int layoutMode, ArrayList<SDKLayoutInfo> sdkLayoutInfoList);

    void onLocalFaceDetected(String str);

    void onNetworkIndicatorLevel(int i);

    void onRecordStatusNotification(int i, boolean z, String str);

    void onRecordingStateChanged(String str, RecordingState recordingState, String str2);

    /**
     * Receives the listener's nested PostRosterInfo type, which ties this interface to
     * CallSdkJniListener.
     */
    void onRosterChanged(CallSdkJniListener.PostRosterInfo postRosterInfo);

    void onVideoStatusChange(int i);

    void onVideoStreamReleased(String str);

    /**
     * Carries a string, two ints and a float for each requested video stream.
     */
    void onVideoStreamRequested(String str, int i, int i2, float f);

    void setSpeakerMute(boolean z);

    void switchSpeakerOnMode(boolean z);
}
