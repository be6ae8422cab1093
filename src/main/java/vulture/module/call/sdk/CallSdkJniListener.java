/*
 * Receives callbacks from the native call engine as a function name plus a JSON string, and turns
 * each into a call on CallProcessor or a message on RxBus. The constructor registers the instance
 * with CallSdkJni, after which onJniMessage switches on the name. Many cases parse through
 * jsonMapper or jsonStringMapper, which decode on RxJava's single background scheduler and deliver
 * on the looper thread of the Handler given to the constructor; other cases parse and forward at
 * once on the calling thread. The nested classes are the shapes the JSON payloads are decoded
 * into, and payloads that parse to null are dropped.
 */
package vulture.module.call.sdk;

import android.log.L;
import android.os.Handler;
import android.support.annotation.Keep;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.rxbus.CallMessage;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.otf.RecordingState;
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

import vulture.module.call.CallProcessor;

public class CallSdkJniListener implements CallSdkJni.JniObserver {

    private static final String TAG = "CallSdkJniListener";

    /**
     * Gson type for a map of CdrEvent values; onCDRReport uses it to read the reportEvent entry.
     */
    private static final Type CDR_MAP_TYPE = new TypeToken<Map<String, CdrEvent>>() {
    }.getType();

    /**
     * Gson type for a flat string-to-string map; it is the shared shape for payloads whose numbers
     * arrive as strings and are parsed by hand.
     */
    private static final Type STRING_MAP_TYPE = new TypeToken<Map<String, String>>() {
    }.getType();

    /**
     * Describes the same Map<String, String> type as STRING_MAP_TYPE; onRecordingStateChanged
     * decodes with this one.
     */
    private final static Type STRINGMAP_TYPE = new TypeToken<Map<String, String>>() {
    }.getType();

    private final static Logger LOGGER = Logger.getLogger(CallSdkJniListener.class.getName());

    /**
     * Built once in the constructor from the handler's looper; every jsonMapper and
     * jsonStringMapper result is observed on it.
     */
    private Scheduler mHandlerScheduler;

    /**
     * Receiver of almost every decoded callback; only the invitation, conference-call and
     * message-send cases go to mBus instead.
     */
    private final CallProcessor mProcessor;

    /**
     * Bus used for the invitation, conference-call and message-send cases, which post CallMessage
     * objects rather than calling the processor.
     */
    private final RxBus mBus;

    /**
     * Decoded from the onCallStateUpdated payload; its six fields are passed to onCallStateChanged
     * in declaration order.
     */
    @Keep
    class SdkCallStateChanged {
        public final int callIndex;
        public final String state;
        public final String reason;
        public final String meetingId;
        public final String remoteURI;
        public final String vcnumber;

        SdkCallStateChanged(int callIndex, String state, String reason, String meetingId, String remoteURI, String vcnumber) {
            this.callIndex = callIndex;
            this.state = state;
            this.reason = reason;
            this.meetingId = meetingId;
            this.remoteURI = remoteURI;
            this.vcnumber = vcnumber;
        }
    }
    /**
     * Payload for the onCallInvitation and onConfCall cases, and for the public onIncommingCall
     * and onConfCall methods; all of them read only callIndex and callInfo.
     */
    @Keep
    class IncomingCallInput {
        private int callIndex;
        private CallInfo callInfo;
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
     * Payload for onDualStreamStateChanged. The processor call takes state before mode, the
     * reverse of the field order here, so keep that argument order when editing.
     */
    class  DualStreamStateChanged{
        private  int callIndex;
        private  int dualStreamMode;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public int getDualStreamMode() {
            return dualStreamMode;
        }

        public void setDualStreamMode(int dualStreamMode) {
            this.dualStreamMode = dualStreamMode;
        }

        public int getDualStreamState() {
            return dualStreamState;
        }

        public void setDualStreamState(int dualStreamState) {
            this.dualStreamState = dualStreamState;
        }

        public String getDualStreamReason() {
            return dualStreamReason;
        }

        public void setDualStreamReason(String dualStreamReason) {
            this.dualStreamReason = dualStreamReason;
        }

        private  int dualStreamState;
        private  String dualStreamReason;
    }

    class RecordExpiredInput{
        private String authorId;
        private String deviceId;

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
    class FileReadyInput{
        private ArrayList<String> metaDataFileName;
        private String mp4FileName;
        private String thumnailFileName;

        public ArrayList<String> getMetaDataFileName() {
            return metaDataFileName;
        }

        public void setMetaDataFileName(ArrayList<String> metaDataFileName) {
            this.metaDataFileName = metaDataFileName;
        }

        public String getMp4FileName() {
            return mp4FileName;
        }

        public void setMp4FileName(String mp4FileName) {
            this.mp4FileName = mp4FileName;
        }

        public String getThumnailFileName() {
            return thumnailFileName;
        }

        public void setThumnailFileName(String thumnailFileName) {
            this.thumnailFileName = thumnailFileName;
        }
    }
    class MotionDetectedInput{
        private  boolean motionDetected;
        private int brightness;
        public boolean isMotionDetected() {
            return motionDetected;
        }

        public void setMotionDetected(boolean motionDetected) {
            this.motionDetected = motionDetected;
        }

        public int getBrightness() {
            return brightness;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }
    }
    class FaceDetectedInput{
        private boolean faceDetected;
        private ArrayList<Object> faceArray ;

        public boolean isFaceDetected() {
            return faceDetected;
        }

        public void setFaceDetected(boolean faceDetected) {
            this.faceDetected = faceDetected;
        }

        public ArrayList<Object> getFaceArray() {
            return faceArray;
        }

        public void setFaceArray(ArrayList<Object> faceArray) {
            this.faceArray = faceArray;
        }

    }

    /**
     * Payload for onNetworkIndicatorLevel; only netLevel is read, and a payload without it leaves
     * the int at its default of 0.
     */
    class OnNetworkIndicator{
        private int netLevel;
        public int getNetLevel() {
            return netLevel;
        }

        public void setNetLevel(int netLevel) {
            this.netLevel = netLevel;
        }
    }

    /**
     * Payload for onCallException. The processor call passes urilist before exception, the reverse
     * of this constructor's order.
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
     * Payload for the onPictureSharingStateChanged case, where its private fields are read
     * directly while building a ContentStateInfo; Java allows that because this is an inner class
     * of the listener.
     */
    @Keep
    class ContentStateChangedInput {
        private int callIndex;

        private int clientId;
        private String contentState;
        private String contentResourceId;
        private String contentKey;
        private String restUrl;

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
            return "ContentStateChangedInput [callIndex=" + callIndex + ", clientId=" + clientId + ", contentState="
                    + contentState + ", contentResourceId=" + contentResourceId + ", contentKey=" + contentKey
                    + ", restUrl=" + restUrl + "]";
        }
    }

    /**
     * Payload for onConfMgmtStateChanged. The flag fields are public and also have getters reading
     * the same values; confRole is decoded but appears only in toString, since
     * onConfMgmtStateChanged does not pass it on.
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

        public ConferenceMuteStateInput(int callIndex, String operation, boolean isChairmanMode, int confRole,
                                        boolean muteIsDisabled, boolean feccIsDisabled, boolean contentIsDisabled) {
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

        public void setChairmanMode(boolean chairmanMode) {
            isChairmanMode = chairmanMode;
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
     * One participant entry in PostRosterInfo's roster list; it reaches the processor only as part
     * of the whole roster object.
     */
    @Keep
    public class MiniRosterInfo {
        private int feccOri;

        private String deviceId;

        private int participantId;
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

        public int getParticipantId() {
            return participantId;
        }

        public void setParticipantId(int participantId) {
            this.participantId = participantId;
        }

        public int getFeccOri() {
            return feccOri;
        }

        public void setFeccOri(int r) {
            this.feccOri = r;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String id) {
            this.deviceId = id;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String name) {
            this.deviceName = name;
        }

        public String getDeviceAlias() {
            return deviceAlias;
        }

        public void setDeviceAlias(String alias) {
            this.deviceAlias = alias;
        }

        public boolean isTelephone() {
            return isTelephone;
        }

        public void setTelephone(boolean t) {
            this.isTelephone = t;
        }

        public boolean isObserver() {
            return isObserver;
        }

        public void setObserver(boolean ob) {
            this.isObserver = ob;
        }

        public boolean isAudioOnly() {
            return isAudioOnly;
        }

        public void setAudioOnly(boolean ao) {
            this.isAudioOnly = ao;
        }

        public boolean isAudioMute() {
            return isAudioMute;
        }

        public void setAudioMute(boolean am) {
            this.isAudioMute = am;
        }

        public boolean isVideoMute() {
            return isVideoMute;
        }

        public void setVideoMute(boolean mute) {
            this.isVideoMute = mute;
        }

        /**
         * The chairman accessors read and write the isForceFullScreen field; there is no separate
         * chairman field, so setting one changes the other.
         */
        public boolean isChairman() {
            return isForceFullScreen;
        }

        public void setChairman(boolean chairman) {
            this.isForceFullScreen = chairman;
        }

        public boolean isActiveSpeaker() {
            return isActiveSpeaker;
        }

        public void setActiveSpeaker(boolean as) {
            this.isActiveSpeaker = as;
        }

        public boolean isContent() {
            return isContent;
        }

        public void setContent(boolean content) {
            this.isContent = content;
        }

        public boolean isForceLayout() {
            return isForceLayout;
        }

        public void setForceLayout(boolean layout) {
            this.isForceLayout = layout;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int w) {
            this.weight = w;
        }
    }

    /**
     * Payload for onRosterChanged, handed to the processor whole rather than unpacked into
     * arguments.
     */
    @Keep
    public class PostRosterInfo {
        private int contentSenderPid;

        /**
         * 活跃发言人的pid -- activeSpeaker
         */
        private int activeSpeakerPid;

        private boolean recvingVideoContent;

        private boolean recvingPictureContent;

        /**
         * 除自己之外是否还有其他人
         */
         private  boolean hasOtherParticipants;
        private String callMode;
        /**
         * 会议参与人列表
         */
        private ArrayList<MiniRosterInfo> rosterElements = new ArrayList<>();

        private int participantsNum;

        private int subscribeSequence;

        /**
         * Held as its own value, so it is not derived from the size of the roster list and the two
         * can differ.
         */
        public int getParticipantsNum(){return participantsNum;}
        public void setParticipantsNum(int count){this.participantsNum=count;}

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

        public  boolean isHasOtherParticipants() {
            return hasOtherParticipants;
        }

        public void setHasOtherParticipants(boolean hasOtherParticipants) {
            this.hasOtherParticipants = hasOtherParticipants;
        }

        /**
         * The RosterList accessors read and write rosterElements; setRosterList can replace the
         * empty default list with null, so readers cannot rely on it being non-null.
         */
        public ArrayList<MiniRosterInfo> getRosterList(){return rosterElements;}
        public void setRosterList(ArrayList<MiniRosterInfo> list){this.rosterElements=list;}

        public String getCallMode() {
            return callMode;
        }

        public void setCallMode(String callMode) {
            this.callMode = callMode;
        }


        public int getSubscribeSequence() {
            return subscribeSequence;
        }

        public void setSubscribeSequence(int subscribeSequence) {
            this.subscribeSequence = subscribeSequence;
        }

    }

    /**
     * Payload for onIMNotification; im is itself a JSON string that is decoded a second time
     * there.
     */
    class  IMNotificationInput{

        public IMNotificationInput(int callIndex,String im) {
            this.callIndex=callIndex;
            this.im = im;
        }

        public final int callIndex;
        public final String im;
    }

    /**
     * Payload for onVideoStreamChanged; its five fields are passed to onLayoutChanged in
     * declaration order.
     */
    @Keep
    public class SdkLayoutChanged {

        public final boolean hasContent;

        public final boolean showContent;

        public final boolean hasVideoContent;

        public final int participantsCount;


        public final ArrayList<SDKLayoutInfo> layoutInfos;

        public SdkLayoutChanged(boolean hasContent, boolean showContent, boolean hasVideoContent,
                                int participantsCount, ArrayList<SDKLayoutInfo> layoutInfos) {
            this.hasContent = hasContent;
            this.showContent = showContent;
            this.hasVideoContent = hasVideoContent;
            this.participantsCount = participantsCount;
            this.layoutInfos = layoutInfos;
        }
    }

    /**
     * Decoded by onCallEventReport; its three values go to the processor unchanged.
     */
    @Keep
    public class CallEventReportInput {
        private int callIndex;
        private String callEventType;
        private String content;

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
     * Nested object inside ConfereeStateChangedInput. onConfereeStateChanged forwards remoteURI,
     * isSuccess and reason from it; callMode is decoded but not passed on.
     */
    @Keep
    public class ConfereeState {
        public final String remoteURI;
        public final boolean isSuccess;
        public final int callMode;
        public final String reason;

        public ConfereeState( String remoteURI, boolean isSuccess, int callmode, String reason) {
            this.remoteURI = remoteURI;
            this.isSuccess = isSuccess;
            this.callMode = callmode;
            this.reason = reason;
        }
    }

    @Keep
    public class ConfereeStateChangedInput {

        public final int callIndex;


        /**
         * Despite its name this holds the whole ConfereeState object; the URI string is that
         * object's own remoteURI field.
         */
        public final ConfereeState remoteURI;

        public ConfereeStateChangedInput(int callIndex, ConfereeState remoteURI) {

            this.callIndex = callIndex;
            this.remoteURI = remoteURI;
        }
    }

    public CallSdkJniListener(Handler handler, CallProcessor processor, RxBus rxBus) {
        // Deriving the scheduler from the handler's looper is what makes every async callback
        // below land on that looper's thread rather than on RxJava's pool.
        mHandlerScheduler = AndroidSchedulers.from(handler.getLooper());
        mProcessor = processor;
        mBus = rxBus;
        // Registration comes last, after every field is set, so a callback arriving as soon as the
        // listener is registered finds the scheduler, processor and bus ready instead of null.
        CallSdkJni.setListener(this);
    }

    // Dispatches a native callback, identified by its function name, with its JSON argument.
    @Override
    public String onJniMessage(String function, String in) {
        // Every payload is logged in full before dispatch, whatever the function name, including
        // ones the switch ignores.
        L.i("[sdk2java] ======>> function:" + function + " in:" + in);
        // Cases differ in threading: those using jsonMapper or jsonStringMapper return before the
        // processor is reached, while cases calling a helper such as onConfMgmtStateChanged parse
        // and forward on the calling thread before onJniMessage returns.
        switch (function) {
            case "onCallStateUpdated":
                // If the payload decodes to null, jsonMapper emits nothing, so the processor is
                // simply not called and no log is written.
                this.jsonMapper(in, SdkCallStateChanged.class).subscribe(obj -> {
                    mProcessor.onCallStateChanged(obj.callIndex, obj.state, obj.reason, obj.meetingId, obj.remoteURI, obj.vcnumber);
                });
                break;
            case "onCallInvitation":
                // Invitations go to the bus as code 3003 with callIndex, a false flag and the
                // CallInfo; the onConfCall case below posts the same code with the flag set to
                // true.
                this.jsonMapper(in, IncomingCallInput.class).subscribe(obj -> {
                    mBus.post(CallMessage.obtain(3003, obj.getCallIndex(), Booleans.b2i(false), obj.getCallInfo()));
                });
                break;
            case "onVideoSourceRequested":
                // Numbers arrive as strings because the payload is read as a string map. For
                // {"sourceId":"a","width":"1280","height":"720","framerate":"30"} the processor
                // gets ("a", 1280, 720, 30.0f); a missing or non-numeric value throws inside the
                // consumer and the error handler logs it.
                this.jsonStringMapper(in).subscribe(map -> {
                    final String sourceId = map.get("sourceId");
                    final int width = Integer.parseInt(map.get("width"));
                    final int height = Integer.parseInt(map.get("height"));
                    final float framerate = Float.parseFloat(map.get("framerate"));
                    mProcessor.onVideoStreamRequested(sourceId, width, height, framerate);
                }, throwable -> L.e(TAG, "onVideoSourceRequested: " + throwable));
                break;
            case "onVideoSourceReleased":
                // Only sourceId is read. If the map lacks it, map returns null, which RxJava turns
                // into an error, so the error handler logs it and the processor never receives
                // null.
                this.jsonStringMapper(in)
                        .map(stringStringMap -> stringStringMap.get("sourceId"))
                        .subscribe(mProcessor::onVideoStreamReleased,
                                throwable -> L.e(TAG, "onVideoSourceReleased: " + throwable));
                break;
            case "onVideoStreamChanged":
                L.i(TAG, "onVideoStreamChanged called: in=" + in);
                // Delivered on the handler thread; the five layout values pass through unchanged
                // in SdkLayoutChanged's field order.
                this.jsonMapper(in, SdkLayoutChanged.class).subscribe(obj -> {
                    mProcessor.onLayoutChanged(obj.hasContent, obj.showContent, obj.hasVideoContent, obj.participantsCount, obj.layoutInfos);
                });
                break;
            case "onAudioSourceRequested":
                // Same pattern as the video release case: sourceId only, with a missing key
                // reported through the error handler.
                this.jsonStringMapper(in)
                        .map(stringStringMap -> stringStringMap.get("sourceId"))
                        .subscribe(mProcessor::onAudioStreamRequested,
                                throwable -> L.e(TAG, "onAudioSourceRequested: " + throwable));
                break;
            case "onAudioSourceReleased":
                this.jsonStringMapper(in)
                        .map(stringStringMap -> stringStringMap.get("sourceId"))
                        .subscribe(mProcessor::onAudioStreamReleased,
                                throwable -> L.e(TAG, "onAudioSourceReleased: " + throwable));
                break;
            case "onAudioSinkRequested":
                // Both sink cases read sourceId and an integer datasourceKey; for
                // {"sourceId":"s","datasourceKey":"7"} the processor gets ("s", 7). A missing
                // datasourceKey makes parseInt throw, which is logged rather than forwarded.
                this.jsonStringMapper(in).subscribe(map -> {
                    final String sourceId = map.get("sourceId");
                    final int datasourceKey = Integer.parseInt(map.get("datasourceKey"));
                    mProcessor.onAudioStreamReceived(sourceId, datasourceKey);
                }, throwable -> L.e(TAG, "onAudioSinkRequested: " + throwable));
                break;
            case "onAudioSinkReleased":
                this.jsonStringMapper(in).subscribe(map -> {
                    final String sourceId = map.get("sourceId");
                    final int datasourceKey = Integer.parseInt(map.get("datasourceKey"));
                    mProcessor.onAudioStreamRemoved(sourceId, datasourceKey);
                }, throwable -> L.e(TAG, "onAudioSinkReleased: " + throwable));
                break;
            case "onCallMsgSendRequest":
                // This case parses on the computation scheduler, not the single one used by
                // jsonMapper, and posts from that thread, so it is not ordered with the jsonMapper
                // cases.
                Observable.just(in).observeOn(Schedulers.computation())
                        .subscribe(s -> {
                            Map<String, String> param = JsonUtil.toObject(s, STRING_MAP_TYPE);
                            if (null == param) {
                                L.e(TAG, "onJniMessage: Can NOT call onCallMsgSendRequest, reason: args is null!");
                                return;
                            }
                            // Posted as code 2007 with 1 and the "message" value, which is null
                            // when the payload has no such key.
                            mBus.post(CallMessage.obtain(2007, 1, param.get("message")));

                        });
                break;
            case "onRosterChanged":
                L.i(TAG, "onRosterChanged called: in=" + in);
                // The roster object goes to the processor whole, on the handler thread.
                this.jsonMapper(in, PostRosterInfo.class).subscribe(obj -> mProcessor.onRosterChanged(obj));
                break;
            case "onPictureSharingStateChanged":
                L.i(TAG, "on content state changed called " + in);
                // Converted to ContentStateInfo on the background thread before delivery; that
                // constructor takes state, resource id, key, REST URL, call index, then client id.
                this.jsonMapper(in, ContentStateChangedInput.class)
                        .map(contentStateChangedInput ->
                                new ContentStateInfo(contentStateChangedInput.contentState, contentStateChangedInput.contentResourceId,
                                        contentStateChangedInput.contentKey, contentStateChangedInput.restUrl,
                                        contentStateChangedInput.callIndex, contentStateChangedInput.clientId))
                        .subscribe(obj -> mProcessor.onContentStateChanged(obj));
                break;
            case "onConfMgmtStateChanged":
                // Runs synchronously on the calling thread, like every case below that calls a
                // helper method.
                onConfMgmtStateChanged(in);
                break;
            case "onRecordingStateChanged":
                // onRecordingStateChanged runs on the calling thread, and any exception it throws
                // leaves onJniMessage before the log line after it.
                onRecordingStateChanged(in);
                L.i(TAG, "onRecordingStateChanged=" + in);
                break;
            case "onNetworkIndicatorLevel":
                onNetworkIndicatorLevel(in);
                break;
            case "onCallException":
                // The processor receives urilist before the exception string.
                this.jsonMapper(in, CallException.class).subscribe(obj -> mProcessor
                        .onCallException(obj.callIndex, obj.urilist, obj.exception));
                break;
            case "onRecordStatusNotification":
                onRecordStatusNotification(in);
                break;
            case "onCDRReport":
                onCDRReport(in);
                break;
            case "onVideoStatusChange":
                onVideoStatusChange(in);
                break;
            case "onConfCall":
                // Same payload and bus code as onCallInvitation, with the flag true here. This
                // case posts to the bus rather than calling the public onConfCall method, which
                // goes to the processor.
                this.jsonMapper(in, IncomingCallInput.class).subscribe(obj -> {
                    mBus.post(CallMessage.obtain(3003, obj.getCallIndex(), Booleans.b2i(true), obj.getCallInfo()));
                });
                break;
            case "onIMNotification":
                onIMNotification(in);
                break;
            case "onDualStreamStateChanged":
                onDualStreamStateChanged(in);
                break;
            case "onAiFaceRecv":
                // Face payloads are passed on as raw JSON without parsing, on the calling thread.
                onAiFaceRecv(in);
                break;
            case "onLocalFaceDetected":
                onLocalFaceDetected(in);
                break;
            default:
                // Unknown names are logged at debug level and otherwise ignored.
                L.d(TAG, "ignore function: " + function);
                break;
        }
        // Every function gets the same empty string back, including unknown ones and those whose
        // work is still pending on another thread.
        return "";
    }

    private void onAiFaceRecv(String json){
        mProcessor.onAiFaceRecv(json);
    }
    private void onLocalFaceDetected(String json){
        mProcessor.onLocalFaceDetected(json);
    }



    // Parses on the single background thread, so callbacks keep the engine's order, and delivers
    // on the handler's thread.
    <T> Observable<T> jsonMapper(String in, Class<T> type) {
        // Observable.just defers nothing: the string is captured now, and observeOn moves the
        // parse off the caller so onJniMessage can return at once.
        return Observable.just(in).observeOn(Schedulers.single())
                .flatMap(s -> {
                    T obj = JsonUtil.toObject(s, type);
                    // A null parse becomes an empty stream, so subscribers see neither a value nor
                    // an error for unreadable JSON.
                    return obj == null ? Observable.<T>empty() : Observable.just(obj);
                })
                .observeOn(mHandlerScheduler);
    }

    Observable<Map<String, String>> jsonStringMapper(String in) {
        // Unlike jsonMapper this also drops an empty map, so a payload of {} never reaches a
        // consumer; the cast assumes JsonUtil returns the map type requested.
        return Observable.just(in).observeOn(Schedulers.single())
                .map(s -> (Map<String, String>) JsonUtil.toObject(s, STRING_MAP_TYPE))
                .filter(map -> (map != null && !map.isEmpty()))
                .observeOn(mHandlerScheduler);
    }

    /**
     * Parses and forwards on the calling thread; the onCallInvitation case in onJniMessage posts
     * to the bus instead of calling this.
     */
    public void onIncommingCall(String message) {
        IncomingCallInput inpent = JsonUtil.toObject(message, IncomingCallInput.class);
        if (inpent != null) {
            int callIndex = inpent.getCallIndex();
            mProcessor.onIncommingCall(callIndex, inpent.getCallInfo());
        } else {
            L.w("Can NOT call onIncommingCall, reason: args is null!");
        }
    }

    /**
     * state must be the exact name of a RecordingState constant: an unknown name makes valueOf
     * throw IllegalArgumentException and a missing one throws NullPointerException, and neither is
     * caught here.
     */
    public void onRecordingStateChanged(String json) {
        Map<String, String> map = JsonUtil.toObject(json, STRINGMAP_TYPE);
        if (map != null) {
            L.i(TAG, "onRecordingStateChanged=" + map);
            mProcessor.onRecordingStateChanged(map.get("controlUri"), RecordingState.valueOf(map.get("state")),map.get("reason"));
        } else {
            L.w("Can NOT call onRecordingStateChanged, reason: args is null!");
        }
    }

    /**
     * Every field arrives as a string. For {"callIndex":"2","isStart":"TRUE","uri":"u"} the
     * processor gets (2, true, "u"); a missing or malformed callIndex makes parseInt throw, which
     * the catch prints and swallows so the processor is not called.
     */
    public void onRecordStatusNotification(String json) {
        Map<String, String> map = JsonUtil.toObject(json, STRING_MAP_TYPE);
        if (map != null) {
            int callIndex;
            boolean isStart;
            String uri;
            try {
                callIndex = Integer.parseInt(map.get("callIndex"));
                // parseBoolean never throws: it yields true only for "true" in any letter case and
                // false for anything else, including a missing value.
                isStart = Boolean.parseBoolean(map.get("isStart"));
                uri = map.get("uri");
                mProcessor.onRecordStatusNotification(callIndex, isStart, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            L.w("Can NOT call onRecordStatusNotification, reason: args is null!");
        }
    }

    public void onConfMgmtStateChanged(String json) {
        ConferenceMuteStateInput input = JsonUtil.toObject(json, ConferenceMuteStateInput.class);
        if (input != null) {
            L.i("isMuteDisable" + input.isMuteIsDisabled() +
                    ":input:" + input.toString());
            // Six values reach the processor; the chairman flag is read from the public field
            // while the others go through getters, but both read the same data.
            mProcessor.onConfMgmtStateChanged(input.getCallIndex(), input.getOperation(), input.isChairmanMode, input.isMuteIsDisabled(),
                    input.isFeccIsDisabled(), input.isContentIsDisabled());
        } else {
            L.w("Can NOT call onConfMgmtStateChanged, reason: args is null!");
        }

    }

    public void onCDRReport(String json) {
        Map<String, CdrEvent> map = JsonUtil.toObject(json, CDR_MAP_TYPE);
        if (map != null) {
            // The payload is a map whose reportEvent entry is decoded as a CdrEvent; if that key
            // is absent the processor receives null.
            CdrEvent cdrEvent = map.get("reportEvent");
            mProcessor.onCDRReport(cdrEvent);
        } else {
            L.w("Can NOT call onReportEvent, reason: args is null!");
        }

    }

    /**
     * Reads the reportInfo string from a flat string map; onJniMessage has no case that calls this
     * method.
     */
    public void onEventReport(String json) {
        Map<String, String> map = JsonUtil.toObject(json, STRING_MAP_TYPE);
        if (map != null) {
            String reportInfo = map.get("reportInfo");
            mProcessor.onEventReport(reportInfo);
        } else {
            L.w("Can NOT call onReportEvent, reason: args is null!");
        }

    }

    /**
     * Forwards to the processor's onConfCall directly, unlike the onConfCall case in onJniMessage,
     * which posts a bus message.
     */
    public void onConfCall(String json) {
        IncomingCallInput inpent = JsonUtil.toObject(json, IncomingCallInput.class);
        if (inpent != null) {
            int callIndex = inpent.getCallIndex();
            mProcessor.onConfCall(callIndex, inpent.getCallInfo());
        } else {
            L.w("Can NOT call onConfCall, reason: args is null!");
        }
    }

    public void onCallReplace(String json) {
        // The raw payload is logged at warning level before decoding, so it is visible even when
        // parsing fails.
        L.w("onCallReplace:"+json);
        CallReplaceEvent callReplaceEvent = JsonUtil.toObject(json, CallReplaceEvent.class);
        if (callReplaceEvent != null) {
            mProcessor.onCallReplace(callReplaceEvent);
        } else {
            L.w("Can NOT call onCallReplace, reason: args is null!");
        }
    }

    public void onConfereeStateChanged(String json) {
        ConfereeStateChangedInput input = JsonUtil.toObject(json, ConfereeStateChangedInput.class);
        if (input != null) {
            // The nested ConfereeState must be present, since its fields are read without a null
            // check; the outer callIndex and the nested callMode are not forwarded.
            ConfereeState conferenceState = input.remoteURI;

            String remoteURIString = conferenceState.remoteURI;

            boolean isSuccess = conferenceState.isSuccess;

            String reason = conferenceState.reason;

            mProcessor.onConfereeStateChanged(remoteURIString, isSuccess, reason);

        } else {
            L.w("Can NOT call onIncommingCall, reason: args is null!");
        }
    }

    public void onCallEventReport(String json) {
        // Decoded and forwarded on the calling thread; the call index, event type and content go
        // to the processor unchanged.
        CallEventReportInput input = JsonUtil.toObject(json, CallEventReportInput.class);
        if (input != null) {

            int callIndex = input.getCallIndex();

            String callEventType = input.getCallEventType();

            String callEventContent = input.getContent();

            mProcessor.onCallEventReport(callIndex, callEventType, callEventContent);

        } else {
            L.w("Can NOT call onIncommingCall, reason: args is null!");
        }
    }

    public void onVideoStatusChange(String json) {
        // The TypeToken is built on each call instead of being held in a static field like the
        // types above.
        Type type = new TypeToken<Map<String, Integer>>() {
        }.getType();
        Map<String, Integer> map = JsonUtil.toObject(json, type);
        if (map != null) {
            // Values are decoded as Integer, so the payload holds a number rather than a string;
            // the value under videoStatus is passed as read, null if the key is absent.
            mProcessor.onVideoStatusChange(map.get("videoStatus"));
        } else {
            L.w("Can NOT call onVideoStatusChange, reason: args is null!");
        }

    }

    public void onContentStateChanged(String json) {
        L.i("onContentStateChanged " + json);
        // Decodes straight into ContentStateInfo, whereas the onPictureSharingStateChanged case
        // builds one from ContentStateChangedInput; both end at the processor's
        // onContentStateChanged.
        ContentStateInfo input = JsonUtil.toObject(json, ContentStateInfo.class);
        if (input != null) {
            mProcessor.onContentStateChanged(input);
        } else {
            L.w("onContentStateChanged, in " + json + " can not be parsed");
        }
    }

    public void onDualStreamStateChanged(String json) {
        L.i("onDualStreamStateChange " + json);
        DualStreamStateChanged input = JsonUtil.toObject(json, DualStreamStateChanged.class);
        if (input != null) {
            // Argument order is call index, state, mode, reason, which differs from the getter
            // order in DualStreamStateChanged.
            mProcessor.onDualStreamStateChanged(input.getCallIndex(), input.getDualStreamState(),input.getDualStreamMode(),input.getDualStreamReason());
        } else {
            L.w("Can NOT call onDualStreamStateChange, reason: args is null!");
        }
    }

    public void onNetworkIndicatorLevel(String json) {
        L.i("onNetworkIndicatorLevel: in " + json);
        OnNetworkIndicator input = JsonUtil.toObject(json, OnNetworkIndicator.class);
        if (input != null) {
            // Reads the field directly for the log and through the getter for the call; both give
            // the same value.
            L.i("onNetworkIndicatorLevel: level "+input.netLevel);
            mProcessor.onNetworkIndicatorLevel(input.getNetLevel());
        } else {
            L.e("Can NOT call onNetworkIndicatorLevel, reason: args is null!");
        }
    }


    public void onIMNotification(String json) {
        IMNotificationInput inputEntity = JsonUtil.toObject(json, IMNotificationInput.class);
        if (inputEntity != null) {
            int callIndex = inputEntity.callIndex;
            String im = inputEntity.im;
            // A null im ends here without a log, as does an im string that cannot be decoded into
            // a map of string lists.
            if(im!=null){
                TypeToken typeToken = new TypeToken<Map<String, ArrayList<String>>>() {};
                Type type = typeToken.getType();
                Map<String, ArrayList<String>> magMap = JsonUtil.toObject(im, type);
                if(magMap!=null){
                    // Each key of the decoded map becomes its own processor call, with the key as
                    // the type and its list re-encoded as JSON; for im {"text":["hi","bye"]} the
                    // processor gets (callIndex, "text", "[\"hi\",\"bye\"]").
                    for(String uType :magMap.keySet()){
                        ArrayList<String> arrayList = magMap.get(uType);
                        mProcessor.onIMNotification(callIndex,uType, JsonUtil.toJson(arrayList));
                    }
                }

            }

        } else {
            L.w("Can NOT call onIMNotification, reason: input is null!");
        }
    }

}
