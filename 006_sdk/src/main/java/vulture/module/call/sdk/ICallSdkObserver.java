/*
 * Declares the callbacks through which call-SDK events reach one listener object: call state,
 * incoming and conference calls, recording, audio and video streams, layout, roster, content
 * sharing and network level. Call events are identified by an int call index, and stream events by
 * a string source id.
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
	void onCallException(int callIndex, String[] args, String reason);

	/**
	 * State and call type arrive as plain strings, so implementations must compare text values
	 * rather than enum constants.
	 */
	void onCallStateChanged(int callIndex, String state, String reason, String remoteUri, String remoteName,
			String callType);

	void onRecordingStateChanged(String uri, RecordingState state, String reason);

	void onConfereeStateChanged(String uri, boolean state, String reason);

	void onConfCall(int callIndex, CallInfo callInfo);

	void onCallReplace(CallReplaceEvent event);

	void onIncommingCall(int callIndex, CallInfo callInfo);

	void onConfMgmtStateChanged(int callIndex, String operation, boolean firstFlag, boolean secondFlag,
			boolean thirdFlag, boolean fourthFlag);

	void onVideoStreamRequested(String sourceId, int width, int height, float frameRate);

	void onVideoStreamReleased(String sourceId);

	void onRecordStatusNotification(int callIndex, boolean isStart, String displayName);

	void onAudioStreamRequested(String sourceId);

	void onAudioStreamReleased(String sourceId);

	void onAudioStreamReceived(String sourceId, int type);

	void onAudioStreamRemoved(String sourceId, int type);

	void onCDRReport(CdrEvent event);

	/**
	 * The layout entries arrive as a concrete ArrayList rather than a List.
	 */
	void onLayoutChanged(boolean fullScreenBroadcast, boolean selfViewVisible, boolean multiPic,
			int layout, ArrayList<SDKLayoutInfo> layoutInfo);

	/**
	 * The roster payload is the nested PostRosterInfo type declared in CallSdkJniListener.
	 */
	void onRosterChanged(CallSdkJniListener.PostRosterInfo rosterInfo);

	void onVideoStatusChange(int state);

	void onEventReport(String eventString);

	void onCallEventReport(int eventType, String message, String message1);

	void onContentStateChanged(ContentStateInfo contentStateInfo);


	void switchSpeakerOnMode(boolean isSpeakerOn);

	/**
	 * The level arrives as a raw int with no declared range.
	 */
	void onNetworkIndicatorLevel(int level);
}
