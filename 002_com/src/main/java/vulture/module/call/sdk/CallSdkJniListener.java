/*
 * Receives named callbacks from CallSdkJni, each a message name plus a JSON argument string, and
 * turns them into calls on CallModuleProcessor or posts on the EventBus. onMessage is the single
 * entry point. Most of its branches hand the string to parseAndObserve or observeJsonMap. These
 * decode it on RxJava's computation pool and deliver the result on the Handler's looper thread
 * captured in the constructor. The recording, conference-control and CDR branches instead parse
 * and forward synchronously on the caller's thread. The inner classes are the shapes the JSON is
 * decoded into.
 */
package vulture.module.call.sdk;

import android.log.L;
import android.os.Handler;
import android.support.annotation.Keep;

import com.valvirex.event.BusEvent;
import com.valvirex.event.EventBus;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Logger;

import vulture.module.call.CallModuleProcessor;

/**
 * Asynchronous branches return before their work runs, so the controller may be called after
 * onMessage has returned. Two messages parsed on different computation threads can reach the
 * handler in a different order than they arrived.
 */
public class CallSdkJniListener implements CallSdkJni.SdkObserver {

    private final CallModuleProcessor callController;
    private final EventBus uiMessenger;
    /**
     * A Gson TypeToken captures the generic Map<String, String> type, which a plain Class cannot
     * express because of erasure. It is built once and shared by every string-map parse.
     */
    private static final Type stringMapType = new TypeToken<Map<String, String>>() {
    }.getType();
    /**
     * Same technique for maps whose values are CdrEvent; only handleCdrReport uses it.
     */
    private static final Type cdrEventMapType = new TypeToken<Map<String, CdrEvent>>() {
    }.getType();

    /**
     * Scheduler over the Handler's looper. parseAndObserve and observeJsonMap deliver every result
     * on that thread.
     */
    private Scheduler observeScheduler;

    private static final Logger LOGGER = Logger.getLogger(CallSdkJniListener.class.getName());

    /**
     * The scheduler comes from the handler's looper. Registration with CallSdkJni.setObserver
     * comes last, so both fields are already assigned when this instance is handed over.
     */
    public CallSdkJniListener(Handler handler, CallModuleProcessor callcontroller, EventBus uidata) {
        this.observeScheduler = AndroidSchedulers.from(handler.getLooper());
        this.callController = callcontroller;
        this.uiMessenger = uidata;
        CallSdkJni.setObserver(this);
    }

    /**
     * Dispatches one SDK callback by name. Rx branches only assemble a chain and return at once.
     * The remaining branches run to completion first. Unknown names are logged at debug level and
     * dropped.
     */
    @Override
    public String onMessage(String message, String args) {
        L.i("[sdk2ui] function:" + message + " in:" + args);
        // Case labels must match the SDK's message names exactly, spelling included; any other
        // name falls through to the default branch.
        switch (message) {
            case "onCallStateChanged":
                parseAndObserve(args, SdkCallStateChanged.class).subscribe(this::pushCallState);
                break;
            case "onIncommingCall":
                parseAndObserve(args, IncomingCallInput.class).subscribe(this::notifyConfCall);
                break;
            case "onConfCall":
                parseAndObserve(args, IncomingCallInput.class).subscribe(this::notifyIncomingCall);
                break;
            case "onCallException":
                parseAndObserve(args, CallException.class).subscribe(this::pushCallException);
                break;
            // Nothing is parsed before subscribing. sendCallMessage parses the string itself, on a
            // computation thread, and posts to the bus from there rather than from the handler
            // thread.
            case "onCallMsgSendRequest":
                Observable.just(args).observeOn(Schedulers.computation())
                        .subscribe(value -> sendCallMessage(args, value));
                break;
            case "onVideoStreamRequested":
                // A failed decode, or a missing or non-numeric width, height or framerate thrown
                // inside handleStreamFormat, ends in this logging error consumer; RxJava 2 routes
                // onNext exceptions to onError.
                observeJsonMap(args).subscribe(this::handleStreamFormat, throwable -> L.e("CallSdkJniListener", "onVideoStreamRequested: " + throwable));
                break;
            case "onVideoStreamReleased": {
                // When sourceId is absent, extractSourceIdOrNull yields null. RxJava 2's map
                // rejects null, so that case is logged and never reaches onVideoStreamReleased.
                Observable<String> observable = observeJsonMap(args)
                        .map(CallSdkJniListener::extractSourceIdOrNull);
                observable.subscribe(callController::onVideoStreamReleased, throwable -> L.e("CallSdkJniListener", "onVideoStreamReleased: " + throwable));
                break;
            }
            case "onLayoutChanged":
                L.i("CallSdkJniListener", "onLayoutChanged called: in=" + args);
                parseAndObserve(args, SdkLayoutChanged.class).subscribe(this::pushLayout);
                break;
            case "onRosterChanged":
                L.i("CallSdkJniListener", "onRosterChanged called: in=" + args);
                parseAndObserve(args, PostRosterInfo.class).subscribe(this::pushRoster);
                break;
            // This branch and the conference-control and recording branches below parse and call
            // the controller on the thread that invoked onMessage, not on the handler thread.
            case "onCDRReport":
                handleCdrReport(args);
                break;
            case "onContentStateChanged":
                L.i("CallSdkJniListener", "on content state changed called " + args);
                // The map to ContentStateInfo sits after parseAndObserve's final observeOn, so the
                // conversion runs on the handler thread.
                parseAndObserve(args, ContentStateChangedInput.class)
                        .map(CallSdkJniListener::toContentStateInfo).subscribe(this::pushContentState);
                break;
            case "onAudioStreamReceived":
                // handleDatasourceAdded pairs sourceId with the parsed datasourceKey; its
                // NumberFormatException on a bad key is logged here.
                observeJsonMap(args).subscribe(this::handleDatasourceAdded, throwable -> L.e("CallSdkJniListener", "onAudioStreamReceived: " + throwable));
                break;
            case "onAudioStreamRemoved":
                observeJsonMap(args).subscribe(this::handleDatasourceRemoved, throwable -> L.e("CallSdkJniListener", "onAudioStreamRemoved: " + throwable));
                break;
            case "onAudioStreamRequested": {
                Observable<String> observable = observeJsonMap(args)
                        .map(CallSdkJniListener::extractSourceIdStrict);
                observable.subscribe(callController::onAudioStreamRequested, throwable -> L.e("CallSdkJniListener", "onAudioStreamRequested: " + throwable));
                break;
            }
            case "onAudioStreamReleased": {
                Observable<String> observable = observeJsonMap(args).map(CallSdkJniListener::extractSourceId);
                observable.subscribe(callController::onAudioStreamReleased, throwable -> L.e("CallSdkJniListener", "onAudioStreamReleased: " + throwable));
                break;
            }
            case "onConfMgmtStateChanged":
                handleConfMgmtState(args);
                break;
            case "onRecordStatusNotification":
                handleRecordStatus(args);
                break;
            default:
                L.d("CallSdkJniListener", "ignore function: " + message);
        }

        // Every branch ends here with the same fixed value. No parse result is returned to the
        // SDK.
        return "";
    }

    // Parses the JSON on a computation thread and delivers the result on the handler's thread.
    <T> Observable<T> parseAndObserve(String source, Class<T> resultType) {
        // flatMap is used instead of map because RxJava 2 forbids null items. A null from
        // parseObject becomes Observable.empty(), so no callback runs and no error is raised.
        return Observable.just(source).
                observeOn(Schedulers.computation()).flatMap(json -> {
                    T obj = parseObject(resultType, json);
                    return obj == null ? Observable.<T>empty() : Observable.just(obj);
                })
                .observeOn(observeScheduler);
    }

    /**
     * A null map from parseStringMap makes map throw, which reaches the caller's error consumer.
     * An empty map such as {} is dropped by the filter with no callback and no log.
     */
    Observable<Map<String, String>> observeJsonMap(String source) {
        return Observable.just(source).observeOn(Schedulers.computation()).map(CallSdkJniListener::parseStringMap)
                .filter(CallSdkJniListener::isNonEmptyMap).observeOn(observeScheduler);
    }

    /**
     * 录制状态通知
     */
    public void handleRecordStatus(String args) {
        Map<String, String> inputMap = (Map<String, String>) JsonUtil.toObject(args, stringMapType);

        if (inputMap != null) {
            try {
                // A missing or non-numeric callIndex makes parseInt throw; the catch prints it and
                // notifyShareState is skipped. parseBoolean is true only for "true" in any letter
                // case, so a missing isStart reads as false. Example:
                // {"callIndex":"2","isStart":"TRUE","uri":"u"} gives notifyShareState(2, true,
                // "u").
                int callIndex = Integer.parseInt(inputMap.get("callIndex"));
                boolean isStart = Boolean.parseBoolean(inputMap.get("isStart"));
                String uri = inputMap.get("uri");
                callController.notifyShareState(callIndex, isStart, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            L.w("Can NOT call onRecordStatusNotification, reason: args is null!");
        }
    }

    /**
     * 会议控制状态通知
     */
    public void handleConfMgmtState(String args) {
        ConferenceMuteStateInput input = JsonUtil.toObject(args, ConferenceMuteStateInput.class);
        if (input != null) {
            L.i("isMuteDisable" + input.isMuteIsDisabled()+":input:"+input.toString());
            // isChairmanMode is read from its public field, while the other values come through
            // the getters.
            callController.notifyCallControls(input.getCallIndex(), input.getOperation(), input.isChairmanMode,
                    input.isMuteIsDisabled(), input.isFeccIsDisabled(), input.isContentIsDisabled());
        } else {
            L.w("Can NOT call onConfMgmtStateChanged, reason: args is null!");
        }
    }

    public void handleCdrReport(String args) {
        Map<String, CdrEvent> inputMap = (Map<String, CdrEvent>) JsonUtil.toObject(args, cdrEventMapType);
        if (inputMap != null) {
            // Only the value under "reportEvent" is forwarded. It is null when that key is absent,
            // so reportCdr can receive null.
            this.callController.reportCdr(inputMap.get("reportEvent"));
        } else {
            L.w("Can NOT call onReportEvent, reason: args is null!");
        }

    }

    /**
     * Predicate for observeJsonMap: true only for a map with at least one entry.
     */
    static boolean isNonEmptyMap(Map map) throws Exception {
        return map != null && !map.isEmpty();
    }

    /**
     * Returns whatever JsonUtil produces for stringMapType, null included; the cast checks
     * nothing.
     */
    private static Map<String, String> parseStringMap(String json) throws Exception {
        return (Map<String, String>) JsonUtil.toObject(json, stringMapType);
    }

    private static <T> T parseObject(Class<T> type, String json) throws Exception {
        return JsonUtil.toObject(json, type);
    }

    /**
     * Used by onAudioStreamReleased. A non-String value throws ClassCastException and a missing
     * key gives null, which map rejects; both end in that branch's logging error consumer.
     */
    private static String extractSourceId(Map map) throws Exception {
        return (String) map.get("sourceId");
    }

    /**
     * Used by onAudioStreamRequested, with the same null and cast behaviour as extractSourceId.
     */
    static String extractSourceIdStrict(Map map) throws Exception {
        return (String) map.get("sourceId");
    }

    /**
     * Example: {"sourceId":"a1","datasourceKey":"7"} calls setAudioParamInt("a1", 7). A missing or
     * non-numeric datasourceKey throws NumberFormatException, which the onAudioStreamRemoved error
     * consumer logs.
     */
    final void handleDatasourceRemoved(Map map) throws Exception {
        String sourceId = (String) map.get("sourceId");
        int srcResId = Integer.parseInt((String) map.get("datasourceKey"));
        this.callController.setAudioParamInt(sourceId, srcResId);
    }

    /**
     * Same parsing as handleDatasourceRemoved but forwards to setAudioParam. "12" becomes 12,
     * while "12.0" fails parseInt and is logged by the onAudioStreamReceived branch.
     */
    final void handleDatasourceAdded(Map map) throws Exception {
        String sourceId = (String) map.get("sourceId");
        int streamId = Integer.parseInt((String) map.get("datasourceKey"));
        this.callController.setAudioParam(sourceId, streamId);
    }

    /**
     * Runs on the handler thread as the last step of the content-state chain.
     */
    private void pushContentState(ContentStateInfo contentStateInfo) throws Exception {
        this.callController.onContentState(contentStateInfo);
    }

    /**
     * Reads the private fields directly, which is allowed inside the enclosing class. They are
     * passed in constructor order: contentState, contentResourceId, contentKey, restUrl,
     * callIndex, clientId. Reordering would silently swap values of the same type.
     */
    private static ContentStateInfo toContentStateInfo(ContentStateChangedInput input) throws Exception {
        ContentStateInfo info
                = new ContentStateInfo(input.contentState, input.contentResourceId,
                input.contentKey, input.restUrl, input.callIndex, input.clientId);
        return info;
    }

    /**
     * Passes the same roster object, not a copy, so its list is shared with the controller.
     */
    private void pushRoster(PostRosterInfo rosterInfo) throws Exception {
        this.callController.onRosterChanged(rosterInfo);
    }

    /**
     * Unpacks the layout fields in their declaration order; layoutInfos is passed as the same list
     * instance.
     */
    private void pushLayout(SdkLayoutChanged layout) throws Exception {
        this.callController.onLayoutChanged(layout.hasContent, layout.showContent, layout.hasVideoContent, layout.participantsCount, layout.layoutInfos);
    }

    /**
     * A null result here never reaches onVideoStreamReleased, because RxJava 2's map turns it into
     * an error that the branch logs.
     */
    static String extractSourceIdOrNull(Map map) throws Exception {
        return (String) map.get("sourceId");
    }

    /**
     * Every value is expected as a string. Example: width "1280", height "720", framerate "29.97"
     * call setVideoParams(sourceId, 1280, 720, 29.97f). A missing value throws and is logged by
     * the onVideoStreamRequested branch.
     */
    final void handleStreamFormat(Map map) throws Exception {
        String sourceId = (String) map.get("sourceId");
        int width = Integer.parseInt((String) map.get("width"));
        int height = Integer.parseInt((String) map.get("height"));
        float framerate = Float.parseFloat((String) map.get("framerate"));
        this.callController.setVideoParams(sourceId, width, height, framerate);
    }

    private void notifyIncomingCall(IncomingCallInput input) throws Exception {
        // Posts event 3003 with the call index, the flag from Booleans.b2i(true) and the CallInfo.
        // notifyConfCall posts the same event with b2i(false), so receivers tell the two apart by
        // that argument.
        this.uiMessenger.post(BusEvent.obtain(3003, input.getCallIndex(), Booleans.b2i(true), input.getCallInfo()));
    }

    private void notifyConfCall(IncomingCallInput input) throws Exception {
        uiMessenger.post(BusEvent.obtain(3003, input.getCallIndex(), Booleans.b2i(false), input.getCallInfo()));
    }

    private void pushCallState(SdkCallStateChanged state) throws Exception {
        // Forwards the six decoded fields unchanged, on the handler thread.
        this.callController.onCallStateChanged(state.callIndex, state.state, state.reason, state.meetingId, state.remoteURI, state.vcnumber);
    }

    private void pushCallException(CallException exception) throws Exception {
        // The argument order differs from the field order: urilist is passed before exception.
        this.callController.onCallException(exception.callIndex, exception.urilist, exception.exception);
    }

    private void sendCallMessage(String streamMessageType, String streamMessage) throws Exception {
        // Parses its first argument, the raw args string, as a string map and posts event 2007
        // with the value under "message". This runs on a computation thread, so the post happens
        // off the handler thread.
        Map<String, String> inputMap = (Map<String, String>) JsonUtil.toObject(streamMessageType, stringMapType);
        if (inputMap != null) {
            this.uiMessenger.post(BusEvent.obtain(2007, 1, inputMap.get("message")));
        } else {
            L.e("CallSdkJniListener", "onJniMessage: Can NOT call onCallMsgSendRequest, reason: args is null!");
        }
    }

    @Keep
    public class ConfereeStateChangedInput {
        public final int callIndex;
        public final CallSdkJniListener.ConfereeState remoteURI;

        public ConfereeStateChangedInput(int callIndex, CallSdkJniListener.ConfereeState remoteURI) {
            this.callIndex = callIndex;
            this.remoteURI = remoteURI;
        }
    }

    /**
     * Immutable input for onCallStateChanged. The constructor is package-private; pushCallState
     * reads the fields directly.
     */
    @Keep
    class SdkCallStateChanged {
        public final int callIndex;
        public final String state;
        public final String reason;
        public final String meetingId;
        public final String remoteURI;
        public final String vcnumber;

        SdkCallStateChanged(int callIndex, String state, String reason, String meetingId, String remoteURI, String
                vcnumber) {
            this.callIndex = callIndex;
            this.state = state;
            this.reason = reason;
            this.meetingId = meetingId;
            this.remoteURI = remoteURI;
            this.vcnumber = vcnumber;
        }
    }

    /**
     * Value type of ConfereeStateChangedInput's remoteURI field; all four fields are fixed at
     * construction.
     */
    @Keep
    public class ConfereeState {
        public final String remoteURI;
        public final boolean isSuccess;
        public final int callMode;
        public final String reason;

        public ConfereeState(String remoteURI, boolean isSuccess, int callMode, String reason) {
            this.remoteURI = remoteURI;
            this.isSuccess = isSuccess;
            this.callMode = callMode;
            this.reason = reason;
        }
    }

    /**
     * Mutable bean with a no-argument constructor and setters, unlike the final-field inputs.
     */
    @Keep
    public class CallEventReportInput {

        private int callIndex;
        private String callEventType;
        private String content;

        public CallEventReportInput() {
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public String getCallEventType() {
            return callEventType;
        }

        public void setCallEventType(String callEventType) {
            this.callEventType = callEventType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Decoded from onLayoutChanged arguments. pushLayout passes every field, in declaration order,
     * to the controller.
     */
    @Keep
    public class SdkLayoutChanged {
        public final boolean hasContent;
        public final boolean showContent;
        public final boolean hasVideoContent;
        public final int participantsCount;
        public final ArrayList<SDKLayoutInfo> layoutInfos;


        public SdkLayoutChanged(boolean hasContent, boolean showContent, boolean hasVideoContent, int participantsCount, ArrayList<SDKLayoutInfo> layoutInfos) {
            this.hasContent = hasContent;
            this.showContent = showContent;
            this.hasVideoContent = hasVideoContent;
            this.participantsCount = participantsCount;
            this.layoutInfos = layoutInfos;
        }
    }

    /**
     * Decoded from onRosterChanged arguments and passed whole to the controller by pushRoster.
     */
    @Keep
    public class PostRosterInfo {

        private int participantsNum;
        private int contentSenderPid;
        private int activeSpeakerPid;
        private boolean recvingVideoContent;
        private boolean recvingPictureContent;
        private boolean hasOtherParticipants;
        /**
         * Starts as an empty list, so getRosterList returns non-null until setRosterList is given
         * null. Getter and setter share the instance rather than copying it.
         */
        private ArrayList<MiniRosterInfo> rosterElements = new ArrayList<>();

        public PostRosterInfo() {
        }

        public int getParticipantsNum() {
            return participantsNum;
        }

        public void setParticipantsNum(int participantsNum) {
            this.participantsNum = participantsNum;
        }

        public int getContentSenderPid() {
            return contentSenderPid;
        }

        public void setContentSenderPid(int contentSenderPid) {
            this.contentSenderPid = contentSenderPid;
        }

        public int getActiveSpeakerPid() {
            return activeSpeakerPid;
        }

        public void setActiveSpeakerPid(int activeSpeakerPid) {
            this.activeSpeakerPid = activeSpeakerPid;
        }

        public boolean isRecvingVideoContent() {
            return recvingVideoContent;
        }

        public void setRecvingVideoContent(boolean recvingVideoContent) {
            this.recvingVideoContent = recvingVideoContent;
        }

        public boolean isRecvingPictureContent() {
            return recvingPictureContent;
        }

        public void setRecvingPictureContent(boolean recvingPictureContent) {
            this.recvingPictureContent = recvingPictureContent;
        }

        public boolean isHasOtherParticipants() {
            return hasOtherParticipants;
        }

        public void setHasOtherParticipants(boolean hasOtherParticipants) {
            this.hasOtherParticipants = hasOtherParticipants;
        }

        public ArrayList<MiniRosterInfo> getRosterList() {
            return rosterElements;
        }

        public void setRosterList(ArrayList<MiniRosterInfo> rosterElements) {
            this.rosterElements = rosterElements;
        }


    }

    /**
     * One roster entry. The setters of the boolean fields drop the is prefix, for example
     * setTelephone writes isTelephone.
     */
    @Keep
    public class MiniRosterInfo {

        private int participantId;
        private int feccOri;
        private String deviceId;
        private String deviceName;
        private String deviceAlias;
        private boolean isTelephone;
        private boolean isObserver;
        private boolean isAudioOnly;
        private boolean isAudioMute;
        private boolean isVideoMute;
        private boolean isForceFullScreen;
        private boolean isActiveSpeaker;
        private boolean isContent;
        private boolean isForceLayout;
        private int weight;

        public MiniRosterInfo() {
        }

        public int getParticipantId() {
            return participantId;
        }

        public void setParticipantId(int participantId) {
            this.participantId = participantId;
        }

        public int getFeccOri() {
            return feccOri;
        }

        public void setFeccOri(int feccOri) {
            this.feccOri = feccOri;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceAlias() {
            return deviceAlias;
        }

        public void setDeviceAlias(String deviceAlias) {
            this.deviceAlias = deviceAlias;
        }

        public boolean isTelephone() {
            return isTelephone;
        }

        public void setTelephone(boolean telephone) {
            isTelephone = telephone;
        }

        public boolean isObserver() {
            return isObserver;
        }

        public void setObserver(boolean observer) {
            isObserver = observer;
        }

        public boolean isAudioOnly() {
            return isAudioOnly;
        }

        public void setAudioOnly(boolean audioOnly) {
            isAudioOnly = audioOnly;
        }

        public boolean isAudioMute() {
            return isAudioMute;
        }

        public void setAudioMute(boolean audioMute) {
            isAudioMute = audioMute;
        }

        public boolean isVideoMute() {
            return isVideoMute;
        }

        public void setVideoMute(boolean videoMute) {
            isVideoMute = videoMute;
        }

        /**
         * isChairman and setChairman read and write the isForceFullScreen field; there is no
         * accessor under that field's own name.
         */
        public boolean isChairman() {
            return isForceFullScreen;
        }

        public void setChairman(boolean chairman) {
            isForceFullScreen = chairman;
        }

        public boolean isActiveSpeaker() {
            return isActiveSpeaker;
        }

        public void setActiveSpeaker(boolean activeSpeaker) {
            isActiveSpeaker = activeSpeaker;
        }

        public boolean isContent() {
            return isContent;
        }

        public void setContent(boolean content) {
            isContent = content;
        }

        public boolean isForceLayout() {
            return isForceLayout;
        }

        public void setForceLayout(boolean forceLayout) {
            isForceLayout = forceLayout;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

    }

    /**
     * Decoded from onCallException arguments; pushCallException passes urilist ahead of exception.
     */
    @Keep
    class CallException {

        public final int callIndex;
        public final String exception;
        public final String[] urilist;

        public CallException(int callIndex, String exception, String[] urilist) {
            this.callIndex = callIndex;
            this.exception = exception;
            this.urilist = urilist;
        }
    }

    /**
     * Shared by the onIncommingCall and onConfCall branches. callInfo is null until set, and both
     * post methods pass whatever it holds.
     */
    @Keep
    class IncomingCallInput {
        private int callIndex;
        private CallInfo callInfo;

        public IncomingCallInput() {
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public CallInfo getCallInfo() {
            return callInfo;
        }

        public void setCallInfo(CallInfo callInfo) {
            this.callInfo = callInfo;
        }
    }

    /**
     * Has only an all-arguments constructor and no no-argument one. handleConfMgmtState logs it
     * through toString.
     */
    @Keep
    class ConferenceMuteStateInput {
        private int callIndex;
        private String operation;
        public boolean isChairmanMode;
        public int confRole;
        public boolean muteIsDisabled;
        public boolean feccIsDisabled;
        public boolean contentIsDisabled;

        public ConferenceMuteStateInput(int callIndex, String operation, boolean isChairmanMode,
                                        int confRole, boolean muteIsDisabled, boolean feccIsDisabled,
                                        boolean contentIsDisabled) {
            this.callIndex = callIndex;
            this.operation = operation;
            this.isChairmanMode = isChairmanMode;
            this.confRole = confRole;
            this.muteIsDisabled = muteIsDisabled;
            this.feccIsDisabled = feccIsDisabled;
            this.contentIsDisabled = contentIsDisabled;
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public boolean isChairmanMode() {
            return isChairmanMode;
        }

        public void setChairmanMode(boolean isChairmanMode) {
            this.isChairmanMode = isChairmanMode;
        }

        public int getConfRole() {
            return confRole;
        }

        public void setConfRole(int confRole) {
            this.confRole = confRole;
        }

        public boolean isMuteIsDisabled() {
            return muteIsDisabled;
        }

        public void setMuteIsDisabled(boolean muteIsDisabled) {
            this.muteIsDisabled = muteIsDisabled;
        }

        public boolean isFeccIsDisabled() {
            return feccIsDisabled;
        }

        public void setFeccIsDisabled(boolean feccIsDisabled) {
            this.feccIsDisabled = feccIsDisabled;
        }

        public boolean isContentIsDisabled() {
            return contentIsDisabled;
        }

        public void setContentIsDisabled(boolean contentIsDisabled) {
            this.contentIsDisabled = contentIsDisabled;
        }

        @Override
        public String toString() {
            // Lists every field, confRole included, for the log line in handleConfMgmtState.
            return "ConferenceMuteStateInput{" +
                    "callIndex=" + callIndex +
                    ", operation='" + operation + '\'' +
                    ", isChairmanMode=" + isChairmanMode +
                    ", confRole=" + confRole +
                    ", muteIsDisabled=" + muteIsDisabled +
                    ", feccIsDisabled=" + feccIsDisabled +
                    ", contentIsDisabled=" + contentIsDisabled +
                    '}';
        }
    }

    /**
     * toContentStateInfo reads these private fields directly rather than through the getters.
     */
    @Keep
    class ContentStateChangedInput {
        private int callIndex;
        private int clientId;
        private String contentState;
        private String contentResourceId;
        private String contentKey;
        private String restUrl;

        public ContentStateChangedInput() {
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public int getClientId() {
            return clientId;
        }

        public void setClientId(int clientId) {
            this.clientId = clientId;
        }

        public String getContentState() {
            return contentState;
        }

        public void setContentState(String contentState) {
            this.contentState = contentState;
        }

        public String getContentResourceId() {
            return contentResourceId;
        }

        public void setContentResourceId(String contentResourceId) {
            this.contentResourceId = contentResourceId;
        }

        public String getContentKey() {
            return contentKey;
        }

        public void setContentKey(String contentKey) {
            this.contentKey = contentKey;
        }

        public String getRestUrl() {
            return restUrl;
        }

        public void setRestUrl(String restUrl) {
            this.restUrl = restUrl;
        }

        @Override
        public String toString() {
            // Lists all six fields in one line; onMessage logs the raw args string instead of
            // this.
            return "ContentStateChangedInput [callIndex=" + callIndex + ", clientId=" + clientId + ", contentState="
                    + contentState + ", contentResourceId=" + contentResourceId + ", contentKey=" + contentKey
                    + ", restUrl=" + restUrl + "]";
        }
    }
}
