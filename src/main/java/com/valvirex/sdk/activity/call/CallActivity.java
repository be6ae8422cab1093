package com.valvirex.sdk.activity.call;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.utils.ResourceUtils;
import android.util.SparseArray;
import android.utils.SafeHandler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvirex.module.call.CallMode;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.sdk.NemoSDK;
import com.valvirex.sdk.activity.call.view.content.ContentCell;
import com.valvirex.sdk.activity.call.view.content.ContentFrame;
import com.valvirex.sdk.activity.call.view.content.ContentRxProcessor;
import com.valvirex.sdk.activity.call.view.svc.OpenGLTextureView;
import com.valvirex.sdk.intent.CallIntent;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.sdk.otf.RecordingState;
import com.valvirex.sdk.rest.model.NemoCircle;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.sdk.utils.AlertUtil;
import com.valvirex.shared.call.CallState;
import com.valvirex.shared.call.ContentState;
import com.valvirex.shared.call.ContentStateInfo;
import com.valvirex.shared.call.RemoteUri;

import java.util.ArrayList;
import java.util.List;

/**
 * The call screen that NemoSDK and ActivityProxyModule start with a CallIntent. It shows the
 * incoming or outgoing screen of its extras through CallStateManager, turns the screens' user
 * actions into service calls and follows the call state the service reports (message 3003). Under
 * the screens it shows the far end's video, bound to the source of the service's layout (3025), and
 * the page shared in the call (3067), fetched by its ContentRxProcessor into its ContentCell.
 * Once the call is connected it hosts the toolbar, the recording and video status bars and the
 * add-other panel under the screens' container, and feeds them the mute (3084), video status (3107)
 * and recording (3108) states the service reports.
 */
public class CallActivity extends Activity implements UserActionListener, ContentRxProcessor.CRXListener {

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
    private OpenGLTextureView mVideoView;
    private ContentCell mContentCell;
    private ContentRxProcessor mContentRxProcessor;
    private Toolbar mToolbar;
    private RecordingBar mRecordingBar;
    private VideoStatusBar mVideoStatusBar;
    private AddOther mAddOther;

    /** The far-end camera command of each FECC action. */
    private static final SparseArray<FECCCommand> FECC = new SparseArray<>();

    static {
        FECC.put(USER_ACTION_FECC_LEFT, FECCCommand.FECC_TURN_LEFT);
        FECC.put(USER_ACTION_FECC_RIGHT, FECCCommand.FECC_TURN_RIGHT);
        FECC.put(USER_ACTION_FECC_STOP, FECCCommand.FECC_TURN_STOP);
        FECC.put(USER_ACTION_FECC_STEP_LEFT, FECCCommand.FECC_STEP_LEFT);
        FECC.put(USER_ACTION_FECC_STEP_RIGHT, FECCCommand.FECC_STEP_RIGHT);
        FECC.put(USER_ACTION_FECC_UP, FECCCommand.TILT_CAMERA_TURN_UP);
        FECC.put(USER_ACTION_FECC_DOWN, FECCCommand.TILT_CAMERA_TURN_DOWN);
        FECC.put(USER_ACTION_FECC_STEP_UP, FECCCommand.TILT_CAMERA_STEP_UP);
        FECC.put(USER_ACTION_FECC_STEP_DOWN, FECCCommand.TILT_CAMERA_STEP_DOWN);
        FECC.put(USER_ACTION_FECC_UP_DOWN_STOP, FECCCommand.TILT_CAMERA_TURN_STOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceUtils.init(this);
        FrameLayout container = new FrameLayout(this);
        container.setId(1);
        setContentView(container);
        addVideoAndContent((ViewGroup) container.getParent());
        mCallStateManager = new CallStateManager(container, getFragmentManager());
        Intent intent = getIntent();
        mCallIndex = CallIntent.getCallIndex(intent);
        try {
            NemoSDK.getInstance().getAIDLService().registerCallback(mMessenger);
            UserProfile user = NemoSDK.getInstance().getAIDLService().getLoginUser();
            if (user != null) {
                mContentRxProcessor.setUserId(user.getId());
            }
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
        mContentCell.onResume();
    }

    @Override
    protected void onPause() {
        mCallStateManager.onPause();
        mContentCell.onPause();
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
        mContentRxProcessor.destroy();
        mContentCell.onDestory();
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
                    mToolbar.setSwitchSpeakerButtonEnable(true);
                    break;
                case USER_ACTION_AUDIO_ONLY:
                    NemoSDK.getInstance().getAIDLService().changeCallMode(mCallIndex, data.getBoolean(
                            "key_call_audio_only_flag") ? CallMode.CallMode_AudioOnly : CallMode.CallMode_AudioVideo);
                    mToolbar.setAudioOnlyButtonEnable(true);
                    break;
                case USER_ACTION_START_RECORDING:
                    NemoSDK.getInstance().getAIDLService().startRecording(mCallIndex,
                            CallIntent.getRemoteUriString(intent), false);
                    break;
                case USER_ACTION_STOP_RECORDING:
                    NemoSDK.getInstance().getAIDLService().stopRecording(mCallIndex, CallIntent.getRemoteUriString(intent));
                    break;
                case USER_ACTION_FECC_LEFT: case USER_ACTION_FECC_RIGHT: case USER_ACTION_FECC_STOP:
                case USER_ACTION_FECC_STEP_LEFT: case USER_ACTION_FECC_STEP_RIGHT: case USER_ACTION_FECC_UP:
                case USER_ACTION_FECC_DOWN: case USER_ACTION_FECC_STEP_UP: case USER_ACTION_FECC_STEP_DOWN:
                case USER_ACTION_FECC_UP_DOWN_STOP:
                    NemoSDK.getInstance().getAIDLService().farEndHardwareControl(mCallIndex, FECC.get(actionType), 0);
                    break;
                case USER_ACTION_CLICK_BUZZER:
                    NemoSDK.getInstance().getAIDLService().clickBuzzer(mCallIndex, true, CallIntent.getRemotePhone(intent), "", "");
                    break;
                case USER_ACTION_HANDUP:
                    NemoSDK.getInstance().getAIDLService().handup(RemoteUri.getUriValue(CallIntent.getRemoteUriString(intent)));
                    mToolbar.setHandupBtnSelectState(false);
                    break;
                case USER_ACTION_HANDDOWN:
                    NemoSDK.getInstance().getAIDLService().handdown(RemoteUri.getUriValue(CallIntent.getRemoteUriString(intent)));
                    break;
                case USER_ACTION_CLICK_ADD_OTHER:
                    // the business layer's circles; the panel's list cannot take null
                    List<NemoCircle> circles = NemoSDK.getInstance().getAIDLService().queryNemoCircle();
                    mAddOther.setNemoCircles(circles != null ? circles : new ArrayList<>());
                    mAddOther.loadAddOthers();
                    // the panel's list marks the user's own entry as in the call
                    UserProfile me = NemoSDK.getInstance().getAIDLService().getLoginUser();
                    if (me != null) {
                        mAddOther.setMyUserId(me.getId());
                    }
                    mAddOther.setVisible(true);
                    break;
                case USER_ACTION_ADD_OTHER:
                    NemoSDK.getInstance().getAIDLService().addother(mCallIndex, CallIntent.getRemotePhone(intent),
                            data.getStringArrayList("CALL_EVENT_ADDOTHER"));
                    break;
                case DEBUG_SAVE_DUMP:
                    NemoSDK.getInstance().getAIDLService().saveDump();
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
            showCallBars();
        } else if (callState == CallState.CALL_STATE_DISCONNECTED) {
            int reasonId = AlertUtil.getCallReasonStringID(reason);
            // an unknown reason leaves the screen's own text
            mCallStateManager.showDisconnectingView(reasonId != 0 ? getString(reasonId) : null);
        }
    }

    /** The toolbar (its layout by the extra isSvcOrHard), the bars and the add-other panel, over the video and content, under the screens. */
    private void showCallBars() {
        if (mToolbar != null) {
            return;
        }
        mToolbar = new Toolbar(this);
        mToolbar.setActionListener(this);
        mToolbar.setLayoutStatus(getIntent().getBooleanExtra("isSvcOrHard", false)
                ? LayoutStatus.SVC_OR_HARD : LayoutStatus.P2P_NO_HARD);
        mRecordingBar = new RecordingBar(this);
        mRecordingBar.setVisible(false);
        mVideoStatusBar = new VideoStatusBar(this);
        mVideoStatusBar.setVisibility(View.GONE);
        mAddOther = new AddOther(this);
        mAddOther.setActionListener(this);
        mAddOther.setVisibility(View.GONE);
        ViewGroup content = (ViewGroup) findViewById(1).getParent();
        int at = content.indexOfChild(findViewById(1));
        content.addView(mToolbar, at, new FrameLayout.LayoutParams(-1, -1));
        content.addView(mRecordingBar, at + 1, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        content.addView(mVideoStatusBar, at + 2, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        content.addView(mAddOther, at + 3, new FrameLayout.LayoutParams(-1, -1));
        mToolbar.setVisible(true);
    }

    private void handleMediaMuted(String mediaType, boolean mute) {
        if ("MeidaType_Audio".equals(mediaType)) {
            mMicMuted = mute;
            mToolbar.setMuteState(mute);
        } else {
            mVideoMuted = mute;
            mToolbar.setMuteVideoState(mute);
        }
    }

    /** The video view and the content cell (hidden until content is received), under the call screens. */
    private void addVideoAndContent(ViewGroup root) {
        ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoView = new OpenGLTextureView(this);
        root.addView(mVideoView, 0, fill);
        mContentCell = new ContentCell(this);
        mContentCell.setVisibility(View.GONE);
        root.addView(mContentCell, 1, fill);
        mContentRxProcessor = new ContentRxProcessor(this);
    }

    private void handleLayoutChanged(ArrayList<SDKLayoutInfo> layoutInfos) {
        if (!layoutInfos.isEmpty()) {
            mVideoView.setSourceID(layoutInfos.get(0).getDataSourceID());
            mVideoView.requestRender();
        }
    }

    private void handleContentState(ContentStateInfo info) {
        mContentRxProcessor.setCRXState(info);
        boolean receiving = info.getState() == ContentState.CONTENT_STATE_RECEIVING;
        mContentCell.setVisibility(receiving ? View.VISIBLE : View.GONE);
        if (receiving) {
            mContentCell.switchToLoadingState();
        }
    }

    @Override
    public void onContentBitmapReady(ContentFrame frame, Bitmap[][] matrix) {
        runOnUiThread(() -> {
            mContentCell.switchToDisplayState();
            mContentCell.uploadBitmap(frame, matrix);
        });
    }

    @Override
    public void onContentTypeUnkown() {
        L.i(TAG, "onContentTypeUnkown: the shared content is no page");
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
            } else if (msg.what == 3025) {
                ref.handleLayoutChanged(msg.getData().<SDKLayoutInfo>getParcelableArrayList("layoutInfos"));
            } else if (msg.what == 3067) {
                ref.handleContentState((ContentStateInfo) msg.getData().getParcelable("ContentState"));
            } else if (ref.mToolbar == null) {
                L.i(TAG, "no toolbar before the call is connected: " + msg.what);
            } else if (msg.what == 3084) {
                ref.handleMediaMuted(msg.getData().getString("mediaType"), msg.arg1 == 1);
            } else if (msg.what == 3107) {
                ref.mVideoStatusBar.updateVideoStatus(msg.arg1);
            } else if (msg.what == 3108) {
                RecordingState state = msg.getData().getParcelable("record_state");
                ref.mToolbar.setRecordingState(state);
                ref.mRecordingBar.setRecordingState(state, msg.getData().getString("recordreason"));
            }
        }
    }
}
