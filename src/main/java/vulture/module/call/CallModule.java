/*
 * Bridges the service's module container and a call core that talks over a private RxBus. Public
 * methods turn requests into bus messages, or into direct calls on the core or the engine. Bus
 * events this module subscribes to go through onBusMessage, which turns them into Android Messages
 * sent through the container. Calls, pending invitations and the last roster and layout are cached
 * here, so isInCall, getOngoingSession and requestLayoutInfo answer without asking the core. The
 * session cache is guarded by the module's monitor and the invitations by their own map, while the
 * layout fields are volatile references that are replaced whole. Nothing reaches other modules
 * until setContainer has been called.
 */
package vulture.module.call;

import android.content.Context;
import android.log.L;
import android.os.Message;
import android.util.SparseArray;

import com.valvirex.module.call.CallMode;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.LayoutChange;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.CallSessionInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.rxbus.CallMessage;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.business.po.Provision;
import com.valvirex.sdk.module.NetworkMonitor;
import com.valvirex.sdk.module.config.ConfigStore;
import com.valvirex.sdk.module.config.SoftConfig;
import com.valvirex.shared.call.CallSession;
import com.valvirex.shared.call.CallState;
import com.valvirex.shared.call.ContentState;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.ReportEvent;
import com.valvirex.shared.call.VideoStreamRequest;
import com.valvirex.util.JsonUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import vulture.module.base.IAinemoModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.CallSdkJniListener;
import vulture.module.call.sdk.ICallSdk;

/**
 * The service's call module: the call core (com.valvirex.sdk.module.CallModule and its
 * CallProcessor) on a bus of its own. The service's calls become the bus messages the core
 * handles; the core's call events go to the activity proxy as 3002 (incoming), 3003 (call state),
 * 3025 (participants and the layout's video sources), 3067 (content sharing), 3084 (a mute done),
 * 3107 (video status) and 3108 (recording state), its call records and event reports to the
 * business module (3013, 3029).
 */
public class CallModule implements IAinemoModule {

    private static final String TAG = "CallModule";

    /**
     * Passed as the obj of bus message 5000 by muteAudio and muteVideo to select which media is
     * muted.
     */
    private static final String MEDIA_AUDIO = "MeidaType_Audio";
    private static final String MEDIA_VIDEO = "MeidaType_PeopleVideo";

    /**
     * A single daemon thread handed to the bus as its scheduler through Schedulers.from, so work
     * the bus schedules runs there one task at a time.
     */
    private final ExecutorService mExecutor;
    /**
     * The private bus shared with the core and the network monitor, which both receive it in the
     * constructor; messages posted here reach them.
     */
    private final RxBus mBus;
    /**
     * The same instance the core receives at construction. applyProvision fills in its device
     * values.
     */
    private final ConfigStore mConfig;
    /**
     * Used directly, rather than through the bus, only for pausing, resuming and statistics.
     */
    private final com.valvirex.sdk.module.CallModule mCore;
    /** the engine itself, for the settings the core does not pass on */
    private final ICallSdk mSdk = new CallSdkImpl();
    /**
     * Covers only the event codes listed in the constructor. It is disposed first in destroy, so
     * later events are no longer forwarded.
     */
    private final Disposable mSubscription;
    /**
     * Set by setContainer. While it is null, send drops every message without error.
     */
    private IModuleContainer mContainer;
    private final Context mContext;
    /** tells the core the device's network (bus 1000), which it reports to the engine with the push state */
    private final NetworkMonitor mNetworkMonitor;

    /**
     * the calls the core holds, as it last reported them; a call the user drops is gone at once,
     * as in the core (its end is then reported under index -1)
     */
    private final SparseArray<CallSessionInfo> mSessions = new SparseArray<>();
    /** the participants of the last roster, told again on requestLayoutInfo */
    private volatile int mParticipants;
    /** the video sources of the last layout, told with the participants */
    private volatile ArrayList<SDKLayoutInfo> mLayoutInfos = new ArrayList<>();
    /** the incoming calls not answered yet, by index */
    private final Map<Integer, CallInfo> mInvitations = new HashMap<>();

    public CallModule(Context context) {
        // The dispatcher thread is a daemon, so it does not keep the process alive.
        mExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "CallModule Dispatcher");
            t.setDaemon(true);
            return t;
        });
        // The bus must exist before the subscription, the core and the monitor, because all of
        // them are built around it.
        mBus = new RxBus.Builder().setScheduler(Schedulers.from(mExecutor)).build();
        // Only these codes reach onBusMessage. A code added to the switch there must also be added
        // to this array.
        mSubscription = mBus.subscribe(new Integer[]{2007, 3004, 3008, 3025, 3026, 3029, 3067, 3084, 3104, 3107, 3108}, this::onBusMessage);
        mConfig = new SoftConfig(context, "");
        mCore = new com.valvirex.sdk.module.CallModule(context, mBus, mConfig);
        mContext = context;
        mNetworkMonitor = new NetworkMonitor(context, mBus);
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.CALL_MODULE;
    }

    @Override
    public void onMessage(ModuleTag from, Message message) {
        // Only these four codes from the container are handled; anything else is ignored.
        switch (message.what) {
            case 1000:
            case 1001:
                // the push module's connection, with the local address it connected from
                if (from == ModuleTag.PUSH_MODULE) {
                    // Code 1000 posts 2000 with arg1 1, and code 1001 posts it with arg1 0. The
                    // same codes from any module other than the push module are dropped.
                    mBus.postSticky(CallMessage.create(2000, message.what == 1000 ? 1 : 0, message.obj));
                }
                break;
            case 2005:
                mBus.post(CallMessage.create(2005, message.obj));
                break;
            case 4020:
                // obj must be a JSON string of a Provision; a non-String obj throws
                // ClassCastException here.
                applyProvision(JsonUtil.toObject((String) message.obj, Provision.class));
                break;
            case 4021:
                // the event server's answer to a call record: 4321 is success, arg2 the record's id
                mBus.postSticky(CallMessage.create(4120, message.arg1 == 4321 ? 1 : 0, message.arg2));
                break;
            default:
                break;
        }
    }

    /** The business module's provision becomes the core's config, which the core hands the engine (4000). */
    private void applyProvision(Provision provision) {
        // Every field is written before 4000 is posted, so when the core handles 4000 it reads a
        // complete set of values.
        mConfig.setDeviceUri(provision.getUri());
        mConfig.setDeviceDisplayName(provision.getDisplayName());
        mConfig.setDeviceId(provision.getDeviceId());
        mConfig.setTxFrameRate(provision.getMaxFrameRateTx());
        mConfig.setRxFrameRate(provision.getMaxFrameRateRx());
        mConfig.setTxResolution(provision.getMaxResolutionTx());
        mConfig.setRxResolution(provision.getMaxResolutionRx());
        mBus.post(CallMessage.create(4000));
    }

    private void onBusMessage(CallMessage event) {
        switch (event.getWhat()) {
            case 2007: {
                // The push module's request is handed back to it under the same code, with arg1
                // and obj copied.
                Message msg = Message.obtain();
                msg.what = 2007;
                msg.arg1 = event.getArg1();
                msg.obj = event.getObj();
                send(ModuleTag.PUSH_MODULE, msg);
                break;
            }
            case 3004:
                onCallState((CallSessionInfo) event.getObj());
                break;
            case 3008: {
                // A call record is rewrapped as a ReportEvent and sent to the business module
                // under a different code, 3013.
                CdrEvent cdr = (CdrEvent) event.getObj();
                Message msg = Message.obtain();
                msg.what = 3013;
                msg.obj = new ReportEvent(cdr.id, cdr.collection, cdr.content);
                send(ModuleTag.BUSINESS_MODULE, msg);
                break;
            }
            case 3029: {
                Message msg = Message.obtain();
                msg.what = 3029;
                // Event reports pass through to the business module with the same code and obj.
                msg.obj = event.getObj();
                send(ModuleTag.BUSINESS_MODULE, msg);
                break;
            }
            case 3025:
                // The list is copied into a new ArrayList and the reference is swapped. A reader
                // of mLayoutInfos therefore gets either the old list or the new one, never a list
                // still being filled.
                mLayoutInfos = new ArrayList<>(((LayoutChange) event.getObj()).layoutInfos);
                // Every roster or layout change resends both values, so the proxy always receives
                // the latest pair.
                requestLayoutInfo();
                break;
            case 3026:
                // Only the participant count is kept from the roster.
                mParticipants = ((CallSdkJniListener.PostRosterInfo) event.getObj()).getParticipantsNum();
                requestLayoutInfo();
                break;
            case 3067: {
                ContentStateInfo info = (ContentStateInfo) event.getObj();
                Message msg = Message.obtain();
                msg.what = 3067;
                // The core's content state is rebuilt as the shared Parcelable.
                // ContentState.valueOf throws IllegalArgumentException if the state string matches
                // no constant.
                msg.getData().putParcelable("ContentState", new com.valvirex.shared.call.ContentStateInfo(
                        ContentState.valueOf(info.getState()), info.getResourceId(), info.getKey(), info.getUrl()));
                send(ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                break;
            }
            case 3104:
                // arg2 carries the index of the incoming call.
                onInvitation(event.getArg2(), (CallInfo) event.getObj());
                break;
            case 3084:
            case 3107: {
                // arg1: muted (1) and the media type, or the video status
                Message msg = Message.obtain();
                msg.what = event.getWhat();
                msg.arg1 = event.getArg1();
                msg.getData().putString("mediaType", (String) event.getObj());
                send(ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                break;
            }
            case 3108: {
                // "record_state" and "recordreason"
                Message msg = Message.obtain();
                msg.what = 3108;
                // Only the bundle of the core's Message is copied onto a fresh Message for the
                // proxy.
                msg.setData(((Message) event.getObj()).getData());
                send(ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A disconnected state removes the call, and any other state adds or replaces it under its
     * callIndex. The cache is updated before the proxy is told, so a query made after 3003 arrives
     * sees the new state.
     */
    private void onCallState(CallSessionInfo session) {
        synchronized (this) {
            if ("CALL_STATE_DISCONNECTED".equals(session.getCallState())) {
                mSessions.remove(session.callIndex);
            } else {
                mSessions.put(session.callIndex, session);
            }
        }
        Message msg = Message.obtain();
        msg.what = 3003;
        // CallState.valueOf throws unless the core's state string names a constant exactly.
        msg.getData().putSerializable("state", CallState.valueOf(session.getCallState()));
        msg.getData().putInt("callIndex", session.callIndex);
        msg.getData().putString("reason", session.getReason());
        send(ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    private void onInvitation(int callIndex, CallInfo info) {
        synchronized (mInvitations) {
            // Kept so that answerCall and dropCall can hand the CallInfo back to the core. A
            // second invitation with the same index replaces the first.
            mInvitations.put(callIndex, info);
        }
        Message msg = Message.obtain();
        msg.what = 3002;
        msg.getData().putSerializable("callInfo", new com.valvirex.shared.call.CallInfo(info.getRemoteURI(),
                info.getRemoteName(), PeerType.valueOf(info.getPeerType()),
                CallMode.values()[info.getCallMode()]));
        msg.getData().putInt("callIndex", callIndex);
        send(ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    private void send(ModuleTag to, Message msg) {
        if (mContainer != null) {
            mContainer.sendMessage(ModuleTag.CALL_MODULE, to, msg);
        }
    }

    /** An outgoing call dials {@code phone}, the remote uri; an incoming one waits for answerCall. */
    public void prepareCall(boolean isIncoming, String phone, PeerType peerType, CallMode callMode,
                            String localNumber, String remoteNumber, String chatSessionId, String pwd) {
        L.i(TAG, "prepareCall, incoming=" + isIncoming + ", remote=" + phone);
        // An incoming call posts nothing here; it continues through answerCall or dropCall.
        if (!isIncoming) {
            mBus.post(CallMessage.create(3000, phone));
        }
    }

    public void answerCall(boolean autojoin, int callSessionId, String identity, PeerType peerType,
                           CallMode callMode, boolean muteMic) {
        CallInfo info;
        synchronized (mInvitations) {
            // The entry is removed whether or not it was pending, so info is null for an index
            // with no invitation. arg2 1 accepts, while dropCall sends 0 to reject.
            info = mInvitations.remove(callSessionId);
        }
        mBus.post(CallMessage.create(3095, callSessionId, 1, info));
        // The mute is posted after the answer, so the core sees 3095 before 5000.
        if (muteMic) {
            muteAudio(callSessionId, true);
        }
    }

    public void dropCall(int callSession, String identity) {
        CallInfo invitation;
        synchronized (mInvitations) {
            invitation = mInvitations.remove(callSession);
        }
        // A pending invitation is rejected with 3095. Otherwise the call is removed from the cache
        // before 3082 is posted, so isInCall may turn false before the core reports the end.
        if (invitation != null) {
            // an incoming call not answered is rejected
            mBus.post(CallMessage.create(3095, callSession, 0, invitation));
        } else {
            synchronized (this) {
                mSessions.remove(callSession);
            }
            mBus.post(CallMessage.create(3082, identity));
        }
    }

    public void sdkDropCall(String identity) {
        synchronized (this) {
            // Clears every cached call, not only one, before 3085 is posted.
            mSessions.clear();
        }
        mBus.post(CallMessage.create(3085, identity));
    }

    public void muteAudio(int callSession, boolean mute) {
        // arg1 is 1 to mute and 0 to unmute; arg2 is always 1.
        mBus.post(CallMessage.create(5000, mute ? 1 : 0, 1, MEDIA_AUDIO));
    }

    public void muteVideo(int callSession, boolean mute) {
        mBus.post(CallMessage.create(5000, mute ? 1 : 0, 1, MEDIA_VIDEO));
    }

    public void holdCall() {
        mCore.pauseSession();
    }

    public void resumeCall() {
        mCore.resumeSession();
    }

    public void upgradeCall(CallMode callMode) {
        // arg1 is 1 only for CallMode_AudioOnly; every other mode posts 0.
        mBus.post(CallMessage.create(3091, callMode == CallMode.CallMode_AudioOnly ? 1 : 0));
    }

    public void changeCallMode(int callSession, CallMode callMode) {
        upgradeCall(callMode);
    }

    public void startRecording(int callSession, String remoteUri, boolean isLocalRecord) {
        // The remote uri is the obj of 3110; stopRecording sends it the same way with 3111.
        mBus.post(CallMessage.create(3110, remoteUri));
    }

    public void stopRecording(int callSession, String remoteUri) {
        mBus.post(CallMessage.create(3111, remoteUri));
    }

    public void setLayoutForceTarget(int sessionId) {
        mBus.post(CallMessage.create(3096, sessionId));
    }

    public void farEndHardwareControl(int command, FECCCommand control, int value) {
        // command travels as arg1 and value as arg2, with the FECCCommand as obj.
        mBus.post(CallMessage.create(3044, command, value,
                control));
    }

    public synchronized boolean isInCall() {
        // True while the cache holds any call that has been neither reported disconnected nor
        // dropped here.
        return mSessions.size() > 0;
    }

    public synchronized CallSession getOngoingSession() {
        // Returns null when no call is cached. Otherwise it returns the call with the lowest
        // index, since SparseArray keeps its keys sorted: with indices 2 and 5 it returns call 2.
        if (mSessions.size() == 0) {
            return null;
        }
        CallSessionInfo s = mSessions.valueAt(0);
        // A new CallSession is built on each call from the cached values.
        return new CallSession(s.callIndex, s.remoteUri, CallState.valueOf(s.getCallState()));
    }

    public Map<String, Object> getStatistics() {
        return mCore.requestContent();
    }

    public void addother(int callSession, String phone, ArrayList<String> uriList) {
        // Goes straight to the engine, bypassing the core; the uri list becomes the engine's uri
        // array.
        mSdk.callOther(callSession, uriList.toArray(new String[0]));
    }

    public void cancelAddother(int callSession, ArrayList<String> uriList) {
        L.i(TAG, "cancelAddother: the engine has no cancel of an added callee, " + uriList);
    }

    public void enableLipSync(boolean enabled) {
        mSdk.enableAVSync(enabled);
    }

    public void enableDBA(boolean enabled) {
        mSdk.enableDBA(enabled);
    }

    public void setContentMode(boolean mode) {
        mSdk.setContentMode(mode);
    }

    public void saveDump() {
        mSdk.saveDump();
    }

    /** Writes the engine's picture of the far end's video source in the last layout to the file url. */
    public void takeVideoCellScreenShot(String url) {
        // Read once into a local, so a layout swapped in by onBusMessage cannot change the list
        // between the empty check and get(0).
        ArrayList<SDKLayoutInfo> layoutInfos = mLayoutInfos;
        // Only the first source of the last layout is captured. With no layout, or no picture,
        // nothing is written.
        byte[] picture = layoutInfos.isEmpty() ? null : mSdk.takePictureBySourceId(layoutInfos.get(0).getDataSourceID());
        if (picture == null) {
            L.i(TAG, "takeVideoCellScreenShot: no far-end video source to take, " + url);
            return;
        }
        // try-with-resources closes the file even when the write fails, and an existing file at
        // url is overwritten.
        try (FileOutputStream out = new FileOutputStream(url)) {
            out.write(picture);
        } catch (IOException e) {
            L.e(TAG, "takeVideoCellScreenShot failed: " + url, e);
        }
    }

    /** Tells the activity proxy the participants of the last roster and the last layout's sources again (3025). */
    public void requestLayoutInfo() {
        Message msg = Message.obtain();
        msg.what = 3025;
        msg.getData().putInt("participantsCount", mParticipants);
        // The cached list itself is handed over, which is why updates replace mLayoutInfos rather
        // than change its contents.
        msg.getData().putParcelableArrayList("layoutInfos", mLayoutInfos);
        send(ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    // The call core and its engine have no function for these; they are logged and go no further.

    public void requestVideoStreams(ArrayList<VideoStreamRequest> requests) {
        L.i(TAG, "requestVideoStreams: the engine asks for the streams it wants, " + requests.size() + " ignored");
    }

    public void clickBuzzer(int sessionId, boolean clickFlag, String number, String notificationType,
                            String notificationMessage) {
        L.i(TAG, "clickBuzzer: no buzzer in the call core, session " + sessionId);
    }

    @Override
    public void setContainer(IModuleContainer container) {
        mContainer = container;
    }

    @Override
    public void destroy() {
        // The subscription is disposed before 3085 is posted, so the events the core produces as
        // it ends its calls are no longer forwarded.
        mSubscription.dispose();
        mBus.post(CallMessage.create(3085, "destroy"));
        mContext.unregisterReceiver(mNetworkMonitor);
    }
}
