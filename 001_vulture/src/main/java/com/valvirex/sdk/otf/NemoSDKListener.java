/*
 * Callbacks that NemoSDK invokes for call failures, call state changes with an optional reason,
 * shared content frames and their start or stop, and changes to the video source list.
 */
package com.valvirex.sdk.otf;

import android.graphics.Bitmap;

import java.util.List;

public interface NemoSDKListener {

	enum Reason {
		NET_WORK_ERROR, OK, CANCEL,BUSY,CONF_FULL
	}

	enum CallState {
		CONNECTING, CONNECTED, DISCONNECTED
	}

	enum ContentState {
		ON_START, ON_STOP
	}

	void onCallFailed(int NemoSDKErrorCode);

	void onCallStateChange(CallState state, String reason);

	void onNewContentReceive(Bitmap content);

	void onContentStateChanged(ContentState state);

	void onVideoDataSourceChange(List<VideoInfo> videoInfos);

}
