/*
 * Callback contract through which the call engine reports back: call state, exceptions and events
 * keyed by an int callIndex, incoming and conference calls carried as CallInfo, audio and video
 * stream requests and releases keyed by a sourceId string, and layout, content, CDR and replace
 * events as their own data types.
 */
package vulture.module.call.sdk;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;

import java.util.ArrayList;

public interface ICallSdkObserver {
    void onAudioStreamReceived(String sourceId, int type);

    void onAudioStreamReleased(String sourceId);

    void onAudioStreamRemoved(String sourceId, int type);

    void onAudioStreamRequested(String sourceId);

    void onCDRReport(CdrEvent cdrEvent);

    void onCallException(int callIndex, String[] details, String reason);

    void onCallStateChanged(int callIndex, String state, String reason, String remoteUri, String remoteName, String info);

    void onCallEventReport(int callIndex, String event, String info);

    void onCallReplace(CallReplaceEvent callReplaceEvent);

    void onConfMgmtStateChanged(int callIndex, String state);

    void onConfereeStateChanged(String participant, boolean joined, String info);

    void onConfCall(int callIndex, CallInfo callInfo);

    void onContentStateChanged(ContentStateInfo contentStateInfo);

    void onEventReport(String event);

    void onIncommingCall(int callIndex, CallInfo callInfo);

    /**
     * Three booleans come before the int mode with nothing in their types to tell them apart, so
     * implementors must rely on their order alone.
     */
    void onLayoutChanged(boolean first, boolean second, boolean third, int mode, ArrayList<SDKLayoutInfo> layoutInfos);

    void onVideoStatusChange(int status);

    void onVideoStreamReleased(String sourceId);

    void onVideoStreamRequested(String sourceId, int width, int height, float frameRate);
}
