/*
 * Receives callbacks from the native call SDK as a function name plus a JSON string, parses the
 * payload and forwards it either to the CallModuleProcessor or as a message on the Rxbus. The
 * constructor registers the instance with CallSdkJni, and onJniMessage dispatches by name. Most
 * branches go through jsonMapper or jsonStringMapper, which parse on a computation thread and
 * deliver on the handler's thread. The onCDRReport branch and the public on* methods instead parse
 * and forward at once on the calling thread. The nested classes are payload shapes filled from
 * JSON by JsonUtil.
 */
package vulture.module.call.sdk;

import android.log.L;
import android.os.Handler;
import android.support.annotation.Keep;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FaceRect;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.msg.Msg;
import com.valvirex.msg.Rxbus;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Logger;

import rx.Observable;
import rx.android.schedulers.HandlerScheduler;
import rx.schedulers.Schedulers;

import vulture.module.call.CallModuleProcessor;

public class CallSdkJniListener implements CallSdkJni.JniObserver{

    private static final String TAG = "CallSdkJniListener";
    /**
     * Type token that lets JSON be read as a map of CdrEvent values; onCDRReport reads only its
     * "reportEvent" entry.
     */
    private static final Type CDR_MAP_TYPE = new TypeToken<Map<String, CdrEvent>>() {}.getType();
    /**
     * Shared map type for jsonStringMapper, the onCallMsgSendRequest branch and onEventReport;
     * every value is read as a String and converted by the caller where needed.
     */
    private static final Type STRING_MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();
    /**
     * Used by the synchronous public handlers, while the onJniMessage branches log through L with
     * TAG.
     */
    private static final Logger LOGGER = Logger.getLogger(CallSdkJniListener.class.getName());
    /**
     * Wraps the constructor's Handler; both mappers end with observeOn on it, so the processor
     * calls made from those pipelines run on that handler's thread.
     */
    private HandlerScheduler mHandlerScheduler;
    private final CallModuleProcessor mProcessor;
    private final Rxbus mBus;

    public CallSdkJniListener(Handler handler, CallModuleProcessor processor, final Rxbus bus) {
        mHandlerScheduler = HandlerScheduler.from(handler);
        mProcessor = processor;
        mBus = bus;

        // Registration comes after all fields are set, so the fields are assigned before the
        // listener becomes reachable through CallSdkJni.
        CallSdkJni.setListener(this);
    }

    /**
     * Dispatches a message from JNI by its function name; JSON parsing runs on the
     * computation scheduler and most results are delivered on the handler scheduler.
     */
    @Override
    public String onJniMessage(final String function, final String in) {
        // Function names are matched exactly and case-sensitively; an unmatched name is only
        // logged at debug level.
        switch (function) {
            case "onCallStateChanged":
                // A payload that does not parse is filtered out in jsonMapper, so
                // onCallStateChanged is not called for it.
                jsonMapper(in, SdkCallStateChanged.class)
                    .subscribe(e -> mProcessor.onCallStateChanged(e.callIndex, e.state, e.reason, e.meetingId, e.remoteURI, e.vcnumber));
                break;
            case "onCallException":
                jsonMapper(in, CallException.class)
                    .subscribe(e -> mProcessor.onCallException(e.callIndex, e.urilist, e.exception));
                break;
            case "onContentStateChanged":
                L.i(TAG, "on content state changed called " + in);

                jsonMapper(in, ContentStateChangedInput.class)
                    .map(cci -> new ContentStateInfo(cci.getContentState(), cci.getContentResourceId(), cci.getContentKey(), cci.getRestUrl(), cci.getCallIndex(), cci.getClientId()))
                    .subscribe(e -> mProcessor.onContentStateChanged(e));
                break;
            case "onCDRReport":
                // Runs synchronously on the calling thread, unlike the other branches, and returns
                // only after the processor has been called.
                onCDRReport(in);
                break;
            case "onVideoStreamRequested":
                jsonStringMapper(in)
                    .subscribe(args -> {
                        String sourceId = args.get("sourceId");
                        // A missing "width" or "height" key makes parseInt throw
                        // NumberFormatException; the onError handler logs it and the request is
                        // skipped.
                        int width = Integer.parseInt(args.get("width"));
                        int height = Integer.parseInt(args.get("height"));
                        // Every value comes from a string map, so for
                        // {"sourceId":"a","width":"1280","height":"720","framerate":"30"} the
                        // processor receives "a", 1280, 720 and 30.0f.
                        float framerate = Float.parseFloat(args.get("framerate"));
                        mProcessor.onVideoStreamRequested(sourceId, width, height, framerate);
                    }, throwable -> L.e(TAG, "onVideoStreamRequested: " + throwable));
                break;
            case "onVideoStreamReleased":
                jsonStringMapper(in)
                    .map(args -> args.get("sourceId"))
                    .subscribe(sourceId -> (mProcessor).onVideoStreamReleased(sourceId));
                break;
            case "onIncommingCall":
                jsonMapper(in, IncomingCallInput.class)
                    .subscribe(msg-> {
                        // Posts message code 3003 with the call index and Booleans.b2i(false); the
                        // onConfCall branch posts the same code with b2i(true), so receivers tell
                        // the two apart only by that second int.
                        mBus.post(Msg.obtain(3003, msg.getCallIndex(), Booleans.b2i(false), msg.getCallInfo()));
                    });
                break;
            case "onConfCall":
                jsonMapper(in, IncomingCallInput.class)
                    .subscribe(msg-> {
                        // Same message as the onIncommingCall branch except for the true flag;
                        // neither branch calls the public onIncommingCall or onConfCall methods,
                        // which go to the processor instead.
                        mBus.post(Msg.obtain(3003, msg.getCallIndex(), Booleans.b2i(true), msg.getCallInfo()));
                    });
                break;
            case "onAudioStreamRequested":
                // Requests and releases of audio streams carry only the "sourceId" entry.
                jsonStringMapper(in).map(args -> args.get("sourceId")).subscribe(sourceId -> (mProcessor).onAudioStreamRequested(sourceId));
                break;
            case "onAudioStreamReleased":
                jsonStringMapper(in).map(args -> args.get("sourceId")).subscribe(sourceId -> (mProcessor).onAudioStreamReleased(sourceId));
                break;
            case "onAudioStreamReceived":
                jsonStringMapper(in)
                    .subscribe(args -> {
                        String sourceId = args.get("sourceId");
                        // A missing or non-numeric "datasourceKey" throws here, and the error
                        // handler logs it without calling the processor.
                        int sourceKey = Integer.parseInt(args.get("datasourceKey"));
                        (mProcessor).onAudioStreamReceived(sourceId, sourceKey);
                    }, throwable -> L.e(TAG, "onAudioStreamReceived: " + throwable));
                break;
            case "onAudioStreamRemoved":
                jsonStringMapper(in)
                    .subscribe(args -> {
                        String sourceId = args.get("sourceId");
                        // Same parsing as onAudioStreamReceived, with failures logged under this
                        // function's own name.
                        int sourceKey = Integer.parseInt(args.get("datasourceKey"));
                        mProcessor.onAudioStreamRemoved(sourceId, sourceKey);
                    }, throwable -> L.e(TAG, "onAudioStreamRemoved: " + throwable));
                break;
            case "onLayoutChanged":
                L.i(TAG, "on layout change info ==  " + in);
                // The raw payload is logged before parsing, so it appears in the log even if
                // parsing fails and nothing is forwarded.
                jsonMapper(in, SdkLayoutChanged.class)
                    .subscribe(e -> mProcessor.onLayoutChanged(e.hasContent, e.showContent, e.hasVideoContent, e.participantsCount, e.layoutInfos));
                break;
            case "onCallMsgSendRequest":
                // Unlike the mapper helpers, this pipeline never switches to the handler
                // scheduler, so both parsing and the bus post happen on the computation thread.
                Observable.just(in)
                    .observeOn(Schedulers.computation())
                    .subscribe(i -> {
                        // Parses the captured in rather than the emitted i; both hold the same
                        // string.
                        Map<String, String> args = (Map<String, String>) JsonUtil.toObject(in, STRING_MAP_TYPE);
                        if (args != null) {
                            // Posts message code 2007 with the int 1 and the "message" entry; an
                            // empty or key-less map still posts, with a null message.
                            mBus.post(Msg.obtain(2007, 1, args.get("message")));
                        } else {
                            L.e(TAG, "onJniMessage: " + "Can NOT call onCallMsgSendRequest, reason: args is null!");
                        }
                    });
                break;
            default:
                L.d(TAG, "ignore function: " + function);
        }

        // Every branch returns an empty string, so the native caller never receives data back from
        // this method.
        return "";
    }

    /**
     * Observable Mapper: Json to Object with target Class.
     * @param in json String from JNI
     * @param clz class of target object
     * @param <T> type of target object
     * @return observable emitting the parsed object on the handler scheduler.
     */
    <T> Observable<T> jsonMapper(final String in, final Class<T> clz) {
       // The just() call is built on the JNI thread. Parsing then moves to a computation thread
       // and the result is delivered on the handler thread. If toObject returns null, the filter
       // drops it, so no subscriber runs for a payload that does not parse.
       return Observable.just(in)
               .observeOn(Schedulers.computation())
               .map(i -> (T) JsonUtil.toObject(in, clz))
               .filter(obj -> obj != null)
               .observeOn(mHandlerScheduler);
    }

    /**
     * Observable Mapper: Json to Map<String, String>.
     * @param in json String from JNI
     * @return observable emitting the parsed non-empty map on the handler scheduler.
     */
    Observable<Map<String, String>> jsonStringMapper(final String in) {
       // Unlike jsonMapper, this also drops an empty map, so a payload of "{}" emits nothing and
       // no subscriber runs.
       return Observable.just(in)
                .observeOn(Schedulers.computation())
                .map(i -> (Map<String, String>) JsonUtil.toObject(in, STRING_MAP_TYPE))
                .filter(args -> args != null && !args.isEmpty())
                .observeOn(mHandlerScheduler);
    }

    /**
     * Parses and forwards on the calling thread; a payload that JsonUtil cannot turn into
     * IncomingCallInput only produces a warning.
     */
    public void onIncommingCall(String in){
        IncomingCallInput args = JsonUtil.toObject(in, IncomingCallInput.class);
        if (args != null) {
            mProcessor.onIncommingCall(args.getCallIndex(), args.getCallInfo());
        } else {
            LOGGER.warning("Can NOT call onIncommingCall, reason: args is null!");
        }
    }

    /**
     * Forwards the call index and the operation string; a parse failure is only logged.
     */
    public void onConfMgmtStateChanged(String in) {
        ConferenceMuteStateInput msi = JsonUtil.toObject(in, ConferenceMuteStateInput.class);
        if (msi != null) {
           mProcessor.onConfMgmtStateChanged(msi.getCallIndex(), msi.getOperation());
        } else {
            LOGGER.warning("Can NOT call onConfMgmtStateChanged, reason: args is null!");
        }
    }

    /**
     * If the map has no "reportEvent" key, the processor receives null.
     */
    public void onCDRReport(String in) {
        Map<String, CdrEvent> args = JsonUtil.toObject(in, CDR_MAP_TYPE);
        if (args != null) {
            mProcessor.onCDRReport(args.get("reportEvent"));
        } else {
            LOGGER.warning("Can NOT call onReportEvent, reason: args is null!");
        }
    }

    /**
     * Forwards only the "reportInfo" string; a null map leads to a warning that names
     * onReportEvent rather than this method.
     */
    public void onEventReport(String in) {
        Map<String, String> args = JsonUtil.toObject(in, STRING_MAP_TYPE);
        if (args != null) {
            String str = args.get("reportInfo");
            mProcessor.onEventReport(str);
        } else {
            LOGGER.warning("Can NOT call onReportEvent, reason: args is null!");
        }
    }

    /**
     * Synchronous counterpart of the onConfCall switch branch, calling the processor directly
     * instead of posting to the bus.
     */
    public void onConfCall(String in){
        IncomingCallInput args = JsonUtil.toObject(in, IncomingCallInput.class);
        if (args != null) {
            mProcessor.onConfCall(args.getCallIndex(), args.getCallInfo());
        } else {
            LOGGER.warning("Can NOT call onConfCall, reason: args is null!");
        }
    }

    public void onCallReplace(String in){
        // Logs the raw payload at warning level before parsing, so every replace event is recorded
        // whether or not it parses.
        LOGGER.warning("onCallReplace:" + in);
        CallReplaceEvent args = JsonUtil.toObject(in, CallReplaceEvent.class);
        if (args != null) {
            mProcessor.onCallReplace(args);
        } else {
            LOGGER.warning("Can NOT call onCallReplace, reason: args is null!");
        }
    }

    public void onConfereeStateChanged(String in){
        ConfereeStateChangedInput args = JsonUtil.toObject(in, ConfereeStateChangedInput.class);

        if (args != null) {
            // The payload's "remoteURI" field holds a nested ConfereeState object whose own
            // remoteURI is the string forwarded; its callMode is not passed on.
            ConfereeState conferre = args.remoteURI;
            mProcessor.onConfereeStateChanged(conferre.remoteURI, conferre.isSuccess, conferre.reason);
        } else {
            LOGGER.warning("Can NOT call onIncommingCall, reason: args is null!");
        }
    }

    public void onCallEventReport(String in){
        CallEventReportInput args = JsonUtil.toObject(in, CallEventReportInput.class);

        if (args != null) {
            // Forwards the call index, event type and content as parsed, without checking any of
            // them.
            mProcessor.onCallEventReport(args.getCallIndex(), args.getCallEventType(), args.getContent());
        } else {
            LOGGER.warning("Can NOT call onIncommingCall, reason: args is null!");
        }
    }

    public void onVideoStatusChange(String in) {
        // Values are read as Integer, so a missing "videoStatus" key yields null for the
        // processor.
        Map<String, Integer> args = JsonUtil.toObject(in, new TypeToken<Map<String, Integer>>(){}.getType());
        if (args != null) {
            mProcessor.onVideoStatusChange(args.get("videoStatus"));
        } else {
            LOGGER.warning("Can NOT call onVideoStatusChange, reason: args is null!");
        }
    }

    public void onContentStateChanged(String in) {
        LOGGER.info("onContentStateChanged " + in);
        // Expects the payload to match ContentStateInfo's own fields, whereas the switch branch
        // maps through ContentStateChangedInput.
        ContentStateInfo args = JsonUtil.toObject(in, ContentStateInfo.class);
        if (args != null) {
            mProcessor.onContentStateChanged(args);
        } else {
            LOGGER.warning("onContentStateChanged, in " + in + " can not be parsed");
        }
    }

    @Keep
    public class CallEventReportInput{
        private int callIndex;
        private String callEventType;
        private String content;

        public int getCallIndex(){
            return callIndex;
        }

        public void setCallIndex(int i){
            callIndex = i;
        }

        public String getCallEventType(){
            return callEventType;
        }

        public void setCallEventType(String i){
            callEventType = i;
        }
        public String getContent(){
            return content;
        }

        public void setContent(String i){
            content = i;
        }
    }

    /**
     * Payload for the onCallException branch; the JSON keys must match these field names for the
     * values to be set.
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
     * Payload for the onCallStateChanged branch; each field is passed to the processor in
     * declaration order.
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
     * Layout payload whose flags, participant count and SDKLayoutInfo list go to onLayoutChanged
     * unchanged.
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
     * Nested result for one conferee inside ConfereeStateChangedInput.
     */
    @Keep
    public class ConfereeState{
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
     * Wrapper whose remoteURI field holds the whole ConfereeState object, not a URI string.
     */
    @Keep
    public class ConfereeStateChangedInput{
        public final int callIndex;
        public final ConfereeState remoteURI;

        public ConfereeStateChangedInput(int callIndex, ConfereeState remoteURI) {
            this.callIndex = callIndex;
            this.remoteURI = remoteURI;
        }
    }

    /**
     * Payload read by onConfMgmtStateChanged through its getters.
     */
    @Keep
    class ConferenceMuteStateInput{
        public int callIndex;
        public String operation;

        public ConferenceMuteStateInput(int callIndex, String operation) {
            this.callIndex = callIndex;
            this.operation = operation;
        }

        public int getCallIndex(){
            return callIndex;
        }

        public void setCallIndex(int i){
            callIndex = i;
        }

        public String getOperation(){
            return operation;
        }

        public void setOperation(String i){
            operation = i;
        }
    }

    /**
     * Shared by the onIncommingCall and onConfCall switch branches and by the matching public
     * methods.
     */
    @Keep
    @SuppressWarnings("unused")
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
     * Intermediate shape for the onContentStateChanged switch branch before it is turned into
     * ContentStateInfo.
     */
    @Keep
    @SuppressWarnings("unused")
    class ContentStateChangedInput{
        private int callIndex;
        private int clientId;
        private String contentState;
        private String contentResourceId;
        private String contentKey;
        private String restUrl;

        public int getCallIndex(){
            return callIndex;
        }

        public void setCallIndex(int i){
            callIndex = i;
        }

        public int getClientId(){
            return clientId;
        }

        public void setClientId(int i){
            clientId = i;
        }


        public String getContentState(){
            return contentState;
        }

        public void setContentState(String i){
            contentState = i;
        }


        public String getContentResourceId(){
            return contentResourceId;
        }

        public void setContentResourceId(String i){
            contentResourceId = i;
        }

        public String getContentKey(){
            return contentKey;
        }

        public void setContentKey(String i){
            contentKey = i;
        }

        public String getRestUrl(){
            return restUrl;
        }

        public void setRestUrl(String i){
            restUrl = i;
        }

        @Override
        public String toString() {
            return "ContentStateChangedInput [callIndex=" + callIndex + ", clientId=" + clientId + ", contentState=" + contentState + ", contentResourceId="
                    + contentResourceId + ", contentKey=" + contentKey + ", restUrl=" + restUrl + "]";
        }
    }

    /**
     * Plain bean holding an author id and a device id with matching getters and setters.
     */
    @SuppressWarnings("unused")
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
    /**
     * Plain bean holding a motion flag and a brightness value.
     */
    @SuppressWarnings("unused")
    class MotionDetectedInput{
        private boolean motionDetected;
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

    /**
     * Plain bean holding a face-detected flag and a list of FaceRect entries.
     */
    @SuppressWarnings("unused")
    class FaceDetectedInput{
        private boolean faceDetected;
        private ArrayList<FaceRect> faceArray;

        public boolean isFaceDetected() {
            return faceDetected;
        }

        public void setFaceDetected(boolean faceDetected) {
            this.faceDetected = faceDetected;
        }

        public ArrayList<FaceRect> getFaceArray() {
            return faceArray;
        }

        public void setFaceArray(ArrayList<FaceRect> faceArray) {
            this.faceArray = faceArray;
        }
    }
    /**
     * Plain bean holding a list of metadata file names, an MP4 file name and a thumbnail file
     * name.
     */
    @SuppressWarnings("unused")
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
}
