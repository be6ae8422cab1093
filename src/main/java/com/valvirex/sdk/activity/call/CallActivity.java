package com.valvirex.sdk.activity.call;

import android.app.Activity;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.utils.ResourceUtils;
import android.utils.SafeHandler;
import android.widget.FrameLayout;

import com.valvirex.sdk.NemoSDK;
import com.valvirex.sdk.intent.CallIntent;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.shared.call.CallState;

/**
 * The call screen that NemoSDK and ActivityProxyModule start with a CallIntent. It shows the
 * incoming or outgoing screen of its extras through CallStateManager, turns the screens' user
 * actions into service calls and follows the call state the service reports (message 3003).
 */
public class CallActivity extends Activity implements UserActionListener {

    private static final String TAG = "CallActivity";

    public enum LayoutStatus {
        P2P_NO_HARD,
        SVC_OR_HARD,
        OBSERVER
    }

    private CallStateManager mCallStateManager;
    private final Messenger mMessenger = new Messenger(new MessageHandler(this));
    private int mCallIndex;
    private boolean mMicMuted;
    private boolean mVideoMuted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceUtils.init(this);
        FrameLayout container = new FrameLayout(this);
        container.setId(1);
        setContentView(container);
        mCallStateManager = new CallStateManager(container, getFragmentManager());
        Intent intent = getIntent();
        mCallIndex = CallIntent.getCallIndex(intent);
        try {
            NemoSDK.getInstance().getAIDLService().registerCallback(mMessenger);
            if (IntentActions.Call.OUTGOING.equals(intent.getAction())) {
                String remoteUri = CallIntent.getRemoteUriString(intent);
                NemoSDK.getInstance().getAIDLService().prepareCall(false, remoteUri, CallIntent.getPeerType(intent),
                        CallIntent.getCallMode(intent), "", remoteUri, "", "");
                mCallStateManager.showOutGoingView(intent.getExtras());
            } else {
                mCallStateManager.showIncomingView(intent.getExtras());
            }
        } catch (RemoteException e) {
            L.e(TAG, "prepareCall failed", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCallStateManager.onResume();
    }

    @Override
    protected void onPause() {
        mCallStateManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            NemoSDK.getInstance().getAIDLService().unregisterCallback(mMessenger);
        } catch (RemoteException e) {
            L.e(TAG, "unregisterCallback failed", e);
        }
        mCallStateManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onUserAction(int actionType, Bundle data) {
        Intent intent = getIntent();
        try {
            switch (actionType) {
                case USER_ACTION_ACCEPT:
                    NemoSDK.getInstance().getAIDLService().answerCall(false, mCallIndex, "",
                            CallIntent.getPeerType(intent), CallIntent.getCallMode(intent), false);
                    break;
                case USER_ACTION_REJECT:
                case USER_ACTION_CANCEL:
                case USER_ACTION_HANGUP:
                    NemoSDK.getInstance().getAIDLService().dropCall(mCallIndex,
                            getString(ResourceUtils.getResStringID("call_disconnected")));
                    break;
                case USER_ACTION_MUTE:
                    mMicMuted = !mMicMuted;
                    NemoSDK.getInstance().getAIDLService().muteAudio(mCallIndex, mMicMuted);
                    break;
                case USER_ACTION_MUTE_VIDEO:
                    mVideoMuted = !mVideoMuted;
                    NemoSDK.getInstance().getAIDLService().muteVideo(mCallIndex, mVideoMuted);
                    break;
                case USER_ACTION_SPEAKER_MODE:
                    NemoSDK.getInstance().getAIDLService().switchSpeakerOnMode(
                            data.getBoolean("key_call_speaker_mode_flag"));
                    break;
                default:
                    L.i(TAG, "onUserAction, not handled: " + actionType);
                    break;
            }
        } catch (RemoteException e) {
            L.e(TAG, "onUserAction failed: " + actionType, e);
        }
    }

    private void handleCallStateChanged(int callIndex, CallState callState, String reason) {
        mCallIndex = callIndex;
        if (callState == CallState.CALL_STATE_CONNECTED) {
            mCallStateManager.showCallOngoing();
        } else if (callState == CallState.CALL_STATE_DISCONNECTED) {
            mCallStateManager.showDisconnectingView(reason);
        }
    }

    private static final class MessageHandler extends SafeHandler<CallActivity> {

        private MessageHandler(CallActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(CallActivity ref, Message msg) {
            if (msg.what == 3003) {
                ref.handleCallStateChanged(msg.getData().getInt("callIndex"),
                        (CallState) msg.getData().getSerializable("state"), msg.getData().getString("reason"));
            }
        }
    }
}
