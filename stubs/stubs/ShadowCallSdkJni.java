package stubs;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import vulture.module.call.sdk.CallSdkJni;

/**
 * Stand-in, not project code: the native media engine behind {@code CallSdkJni}, as a Robolectric
 * shadow. It keeps the calls it is given ({@code invokeSdk} functions and their JSON) and answers,
 * from one worker thread, through {@code CallSdkJni.native2android} with the callbacks that
 * {@code CallSdkJniListener} handles: call states, invitations, stream requests, roster, layout and
 * recording. Signalling is the text of {@code notifyCallMsgReceived} in and of
 * {@code onCallMsgSendRequest} out: {@code {"type":"invite","from":uri,"name":name,"to":uri,
 * "callMode":mode,"append":text}} (the caller's append, {@code caller_number}, handed to the callee's
 * invitation); a call to a user ({@code …@SOFT}) waits for its {@code "accept"} or
 * {@code "reject"} (with its {@code "reason"}), a call to a meeting connects at once;
 * {@code "cancel"} ends the call with that uri; from the far end of a held call,
 * {@code "confMgmt"}, {@code "im"}, {@code "record"} and {@code "aiFace"} with an {@code "event"}
 * object ({@code operation, muteIsDisabled, ...}; {@code im}, a JSON text; {@code isStart};
 * {@code type, seq, positionVec}) become the engine's callbacks for that call. This device's uri
 * and name are those of the provision given with {@code setConfig}; a call to {@code number@CONFERENCE} is in
 * meeting {@code number}. What the far end of a call does (shares content, shows faces) a test tells it
 * through {@link #farEndContent} and {@link #facesSeen}. A network change during a call
 * is reported as its indicator level (0 without a network, else 4); a local video mute as its video
 * status (1 muted, 0 sending).
 */
@Implements(CallSdkJni.class)
public class ShadowCallSdkJni {

    /** One call the engine holds. */
    static final class Call {
        final int index;
        final String remoteUri;
        final String remoteName;
        final boolean incoming;
        String state;
        String callMode = "CallMode_AudioVideo";
        /** What the caller's side appends to its invitation ({@code {"caller_number":…}}). */
        String append;
        boolean audioMuted;
        boolean videoMuted;
        boolean recording;
        int forcedParticipant = -1;
        /** Participants a custom layout asks for; null without one. */
        List<Integer> shown;
        final long startedAt = System.currentTimeMillis();

        Call(int index, String remoteUri, String remoteName, boolean incoming) {
            this.index = index;
            this.remoteUri = remoteUri;
            this.remoteName = remoteName;
            this.incoming = incoming;
        }
    }

    private static final Gson GSON = new Gson();
    /** Signalling types from the far end of a call and the engine callbacks they become. */
    private static final Map<String, String> FAR_END_EVENTS = new HashMap<>();

    static {
        FAR_END_EVENTS.put("confMgmt", "onConfMgmtStateChanged");
        FAR_END_EVENTS.put("im", "onIMNotification");
        FAR_END_EVENTS.put("record", "onRecordStatusNotification");
        FAR_END_EVENTS.put("aiFace", "onAiFaceRecv");
    }
    private static int nextIndex = 1;
    private static final Map<Integer, Call> calls = new ConcurrentHashMap<>();
    private static final List<String[]> requests = Collections.synchronizedList(new ArrayList<>());
    private static ExecutorService worker = Executors.newSingleThreadExecutor();
    /** This device's uri and name, from the provision given with {@code setConfig}. */
    private static String localUri;
    private static String localName;
    /** Whether the provision given with {@code setConfig} enables face detection. */
    private static boolean faceDetect;
    private static int faceSeq;

    @Resetter
    public static synchronized void reset() {
        worker.shutdownNow();
        worker = Executors.newSingleThreadExecutor();
        calls.clear();
        requests.clear();
        nextIndex = 1;
        localUri = null;
        localName = null;
        faceDetect = false;
        faceSeq = 0;
    }

    /**
     * The far end of call callIndex starts ({@code CONTENT_STATE_RECEIVING}) or stops
     * ({@code CONTENT_STATE_IDLE}) sharing resource resId kept on the content server restUrl.
     * Returns false, telling nothing, when the engine holds no such connected call.
     */
    public static boolean farEndContent(int callIndex, String state, String resId, String restUrl) {
        Call call = calls.get(callIndex);
        if (call == null || !"CALL_STATE_CONNECTED".equals(call.state)) {
            return false;
        }
        Map<String, Object> content = new HashMap<>();
        content.put("callIndex", callIndex);
        content.put("clientId", 0);
        content.put("contentState", state);
        content.put("contentResourceId", resId);
        content.put("contentKey", resId + "@" + call.remoteUri);
        content.put("restUrl", restUrl);
        callback("onPictureSharingStateChanged", content);
        return true;
    }

    /**
     * Faces faceIds are seen in the video of call callIndex: this device's camera (local) or the far
     * end's. Told as onLocalFaceDetected or onAiFaceRecv when the provision enables face detection;
     * returns whether it was told.
     */
    public static boolean facesSeen(int callIndex, boolean local, long... faceIds) {
        Call call = calls.get(callIndex);
        if (call == null || !faceDetect) {
            return false;
        }
        List<Map<String, Object>> positions = new ArrayList<>();
        for (long faceId : faceIds) {
            positions.add(Collections.singletonMap("faceId", faceId));
        }
        Map<String, Object> param = new HashMap<>();
        param.put("participantId", local ? 0 : call.index);
        param.put("type", 1);
        param.put("seq", ++faceSeq);
        param.put("positionVec", positions);
        callback(local ? "onLocalFaceDetected" : "onAiFaceRecv", param);
        return true;
    }

    /** The JSON of each call of {@code function} the engine was given, oldest first. */
    public static List<String> requests(String function) {
        List<String> out = new ArrayList<>();
        synchronized (requests) {
            for (String[] r : requests) {
                if (r[0].equals(function)) {
                    out.add(r[1]);
                }
            }
        }
        return out;
    }

    /** The state of the call the engine holds under {@code index}, or null when it holds none. */
    public static String callState(int index) {
        Call call = calls.get(index);
        return call == null ? null : call.state;
    }

    /** How many calls the engine holds. */
    public static synchronized int heldCalls() {
        // synchronized with the ends of calls: none held means their callbacks are queued for drain()
        return calls.size();
    }

    /** Waits until the callbacks queued so far have been delivered. */
    public static void drain() throws Exception {
        worker.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    /** The engine's libraries are this stand-in: loading them is kept in the request log. */
    @Implementation
    protected static void initNativeLibraries() {
        requests.add(new String[]{"initNativeLibraries", null});
    }

    @Implementation
    protected static void initFaceDetectModel(AssetManager assetManager) {
    }

    @Implementation
    protected static byte[] takePictureBySourceId(String uri) {
        return ShadowNativeDataSourceManager.lastVideoFrame(uri);
    }

    @Implementation
    protected static synchronized String android2native(String function, String msg) {
        requests.add(new String[]{function, msg});
        JsonObject in = msg == null ? new JsonObject() : parse(msg);
        switch (function) {
            case "generateCallIndex":
                return "{\"callIndex\":" + (nextIndex++) + "}";
            case "setConfig": {
                JsonObject provision = parse(str(in, "config"));
                if (provision.has("uri")) {
                    localUri = str(provision, "uri");
                    localName = str(provision, "displayName");
                    faceDetect = "true".equals(str(provision, "enableFaceDetect"));
                }
                return "";
            }
            case "startCall": {
                Call call = new Call(in.get("call_index").getAsInt(), str(in, "callee_uri"), str(in, "callee_uri"), false);
                call.append = str(in, "append");
                calls.put(call.index, call);
                sendSignalling("invite", call, null);
                setState(call, "CALL_STATE_OFFERING", "");
                if (!call.remoteUri.endsWith("@SOFT")) {
                    // a meeting answers at once; a user's engine answers with "accept" or "reject"
                    connect(call);
                }
                return "";
            }
            case "acceptCall": {
                Call call = calls.get(in.get("call_index").getAsInt());
                if (call != null && "CALL_STATE_INCOMING".equals(call.state)) {
                    sendSignalling("accept", call, null);
                    connect(call);
                }
                return "";
            }
            case "endCall": {
                synchronized (ShadowCallSdkJni.class) {
                    Call call = calls.remove(in.get("callIndex").getAsInt());
                    if (call != null) {
                        sendSignalling("CALL_STATE_INCOMING".equals(call.state) ? "reject" : "cancel", call, str(in, "reason"));
                        disconnect(call, str(in, "reason"));
                    }
                }
                return "";
            }
            case "notifyNetworkChanged":
                if (!calls.isEmpty()) {
                    int level = in.has("networkType") && in.get("networkType").getAsInt() != 0 ? 4 : 0;
                    callback("onNetworkIndicatorLevel", Collections.singletonMap("netLevel", level));
                }
                return "";
            case "notifyCallMsgReceived":
                signalling(parse(str(in, "message")));
                return "";
            case "mute": {
                Call call = calls.get(in.get("callIndex").getAsInt());
                if (call != null) {
                    if ("MeidaType_Audio".equals(str(in, "mediaType"))) {
                        call.audioMuted = in.get("isMute").getAsBoolean();
                    } else {
                        call.videoMuted = in.get("isMute").getAsBoolean();
                        callback("onVideoStatusChange", Collections.singletonMap("videoStatus", call.videoMuted ? 1 : 0));
                    }
                    roster(call);
                }
                return "";
            }
            case "changeCallMode": {
                Call call = calls.get(in.get("callIndex").getAsInt());
                if (call != null) {
                    call.callMode = str(in, "callmode");
                    roster(call);
                    layout(call);
                }
                return "";
            }
            case "setLayoutForceTarget":
                for (Call call : calls.values()) {
                    call.forcedParticipant = in.get("participantId").getAsInt();
                    layout(call);
                }
                return "";
            case "toggleCustomLayout":
                for (Call call : calls.values()) {
                    call.shown = null;
                    if (in.get("needRoster").getAsBoolean()) {
                        roster(call);
                    }
                    layout(call);
                }
                return "";
            case "customLayout": {
                // the participants the layout asks for are shown, the others left out; a layout
                // that asks for none leaves the engine's own
                List<Integer> shown = in.has("layoutInfos") ? new ArrayList<>() : null;
                if (shown != null) {
                    for (JsonElement element : in.getAsJsonArray("layoutInfos")) {
                        shown.add(element.getAsJsonObject().get("participantId").getAsInt());
                    }
                }
                for (Call call : calls.values()) {
                    call.shown = shown;
                    layout(call);
                }
                return "";
            }
            case "requestStartRecording":
            case "requestStopRecording": {
                Call call = calls.get(in.get("callIndex").getAsInt());
                if (call != null) {
                    call.recording = function.equals("requestStartRecording");
                    Map<String, Object> state = new HashMap<>();
                    state.put("controlUri", str(in, "remoteUri"));
                    state.put("state", call.recording ? "RECORDING_STATE_ACTING" : "RECORDING_STATE_IDLE");
                    state.put("reason", "RECORD_REASON_OK");
                    callback("onRecordingStateChanged", state);
                    Map<String, Object> status = new HashMap<>();
                    status.put("callIndex", String.valueOf(call.index));
                    status.put("isStart", String.valueOf(call.recording));
                    status.put("uri", str(in, "remoteUri"));
                    callback("onRecordStatusNotification", status);
                }
                return "";
            }
            case "getStatistics":
                return GSON.toJson(statistics());
            case "getStatisticsInfo": {
                Map<String, Object> info = new HashMap<>();
                Map<String, Object> people = new HashMap<>();
                for (Call call : calls.values()) {
                    people.put(call.remoteUri, Collections.singletonList(callStats(call)));
                }
                info.put("people", people);
                info.put("content", new HashMap<>());
                info.put("networkInfo", Collections.singletonMap("calls", calls.size()));
                return GSON.toJson(info);
            }
            default:
                // setConfig, setLayoutConfig, audio settings, dialDtmf, farEndHardwareControl, ...:
                // kept in the request log only
                return "";
        }
    }

    private static void signalling(JsonObject message) {
        String type = str(message, "type");
        if ("invite".equals(type)) {
            Call call = new Call(nextIndex++, str(message, "from"), str(message, "name"), true);
            if (message.has("callMode")) {
                call.callMode = str(message, "callMode");
            }
            call.append = str(message, "append");
            calls.put(call.index, call);
            call.state = "CALL_STATE_INCOMING";
            Map<String, Object> info = new HashMap<>();
            info.put("remoteURI", call.remoteUri);
            info.put("remoteName", call.remoteName);
            info.put("callMode", call.callMode);
            info.put("callState", call.state);
            info.put("peerType", "PeerType_Peer");
            info.put("caller", false);
            info.put("append", call.append);
            Map<String, Object> invitation = new HashMap<>();
            invitation.put("callIndex", call.index);
            invitation.put("callInfo", info);
            callback("onCallInvitation", invitation);
        } else if (FAR_END_EVENTS.containsKey(type)) {
            for (Call call : calls.values()) {
                if (call.remoteUri.equals(str(message, "from"))) {
                    JsonObject event = message.getAsJsonObject("event").deepCopy();
                    if (type.equals("record")) {
                        event.addProperty("callIndex", String.valueOf(call.index));
                    } else {
                        event.addProperty("callIndex", call.index);
                    }
                    event.addProperty("participantId", call.index);
                    event.addProperty("uri", call.remoteUri);
                    callback(FAR_END_EVENTS.get(type), event);
                }
            }
        } else if ("accept".equals(type)) {
            for (Call call : calls.values()) {
                if (call.remoteUri.equals(str(message, "from")) && "CALL_STATE_OFFERING".equals(call.state)) {
                    connect(call);
                }
            }
        } else if ("cancel".equals(type) || "reject".equals(type)) {
            for (Call call : new ArrayList<>(calls.values())) {
                if (call.remoteUri.equals(str(message, "from"))) {
                    synchronized (ShadowCallSdkJni.class) {
                        calls.remove(call.index);
                        disconnect(call, "cancel".equals(type) ? "CANCEL" : str(message, "reason"));
                    }
                }
            }
        }
    }

    /** Signalling for the peer's engine, sent out through onCallMsgSendRequest (bus 2007, push). */
    private static void sendSignalling(String type, Call call, String reason) {
        Map<String, Object> message = new HashMap<>();
        message.put("type", type);
        message.put("reason", reason);
        message.put("from", localUri);
        message.put("name", localName);
        message.put("to", call.remoteUri);
        message.put("callMode", call.callMode);
        if (type.equals("invite")) {
            message.put("append", call.append);
        }
        callback("onCallMsgSendRequest", Collections.singletonMap("message", GSON.toJson(message)));
    }

    private static void connect(Call call) {
        setState(call, "CALL_STATE_CONNECTED", "");
        Map<String, Object> video = new HashMap<>();
        video.put("sourceId", "LocalVideo" + call.index);
        video.put("width", "1280");
        video.put("height", "720");
        video.put("framerate", "15");
        callback("onVideoSourceRequested", video);
        callback("onAudioSourceRequested", Collections.singletonMap("sourceId", "LocalAudio" + call.index));
        Map<String, Object> sink = new HashMap<>();
        sink.put("sourceId", "RemoteAudio" + call.index);
        sink.put("datasourceKey", "0");
        callback("onAudioSinkRequested", sink);
        roster(call);
        layout(call);
    }

    /** Ends a call: the streams a connected call asked for are given back, then its state. */
    private static void disconnect(Call call, String reason) {
        if ("CALL_STATE_CONNECTED".equals(call.state)) {
            callback("onVideoSourceReleased", Collections.singletonMap("sourceId", "LocalVideo" + call.index));
            callback("onAudioSourceReleased", Collections.singletonMap("sourceId", "LocalAudio" + call.index));
            Map<String, Object> sink = new HashMap<>();
            sink.put("sourceId", "RemoteAudio" + call.index);
            sink.put("datasourceKey", "0");
            callback("onAudioSinkReleased", sink);
        }
        setState(call, "CALL_STATE_DISCONNECTED", reason);
    }

    private static void setState(Call call, String state, String reason) {
        call.state = state;
        Map<String, Object> change = new HashMap<>();
        change.put("callIndex", call.index);
        change.put("state", state);
        change.put("reason", reason);
        change.put("meetingId", call.remoteUri != null && call.remoteUri.endsWith("@CONFERENCE")
                ? call.remoteUri.substring(0, call.remoteUri.indexOf('@')) : "");
        change.put("remoteURI", call.remoteUri);
        change.put("vcnumber", "");
        callback("onCallStateUpdated", change);
    }

    /** The participants of a call: the remote one (participant id = call index) and this device (0). */
    private static void roster(Call call) {
        List<Map<String, Object>> elements = new ArrayList<>();
        elements.add(participant(call.index, call.remoteName, false, false, call));
        elements.add(participant(0, "local", call.audioMuted, call.videoMuted, call));
        Map<String, Object> roster = new HashMap<>();
        roster.put("participantsNum", elements.size());
        roster.put("hasOtherParticipants", true);
        roster.put("callMode", call.callMode);
        roster.put("activeSpeakerPid", call.index);
        roster.put("rosterElements", elements);
        callback("onRosterChanged", roster);
    }

    private static Map<String, Object> participant(int pid, String name, boolean audioMute, boolean videoMute, Call call) {
        Map<String, Object> p = new HashMap<>();
        p.put("participantId", pid);
        p.put("deviceName", Base64.getEncoder().encodeToString(String.valueOf(name).getBytes()));
        p.put("isAudioMute", audioMute);
        p.put("isVideoMute", videoMute);
        p.put("isAudioOnly", "CallMode_AudioOnly".equals(call.callMode));
        p.put("isForceLayout", pid == call.forcedParticipant);
        return p;
    }

    private static void layout(Call call) {
        Map<String, Object> remote = new HashMap<>();
        remote.put("participantId", call.index);
        remote.put("remoteName", call.remoteName);
        remote.put("remoteID", call.remoteUri);
        remote.put("dataSourceID", "RemoteVideo" + call.index);
        remote.put("layoutVideoState", "CallMode_AudioOnly".equals(call.callMode)
                ? "kLayoutStateAudioOnly" : "kLayoutStateReceived");
        Map<String, Object> layout = new HashMap<>();
        layout.put("hasContent", false);
        layout.put("showContent", false);
        layout.put("hasVideoContent", call.forcedParticipant == call.index);
        layout.put("participantsCount", 2);
        layout.put("layoutInfos", call.shown == null || call.shown.contains(call.index)
                ? Collections.singletonList(remote) : Collections.emptyList());
        callback("onVideoStreamChanged", layout);
    }

    private static Map<String, Object> statistics() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Call call : calls.values()) {
            list.add(callStats(call));
        }
        return Collections.singletonMap("calls", list);
    }

    private static Map<String, Object> callStats(Call call) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("callIndex", call.index);
        s.put("remoteUri", call.remoteUri);
        s.put("state", call.state);
        s.put("callMode", call.callMode);
        s.put("audioMuted", call.audioMuted);
        s.put("videoMuted", call.videoMuted);
        s.put("recording", call.recording);
        s.put("durationMs", System.currentTimeMillis() - call.startedAt);
        return s;
    }

    private static void callback(final String function, Object payload) {
        final String json = GSON.toJson(payload);
        worker.execute(() -> CallSdkJni.native2android(function, json));
    }

    private static JsonObject parse(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
