/*
 * Turns call-control requests into string messages for the native call SDK. Most methods fill a
 * HashMap with named fields, serialize it with JsonUtil, and hand it with a function name to
 * invokeSdk. invokeSdk logs the pair and forwards it through CallSdkJni to native code. The
 * function name sent can differ from the Java method name; sendDtmf, for example, sends
 * "dialDtmf". A few methods parse the reply string, and initSdk, customLayout and
 * takePictureBySourceId skip the map step.
 */
package vulture.module.call.sdk;

import android.log.L;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.NetworkState;

import com.valvirex.module.call.CallMode;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class CallSdkImpl implements ICallSdk {
    private static final String TAG = "CallSdkImpl";

    /**
     * Every request goes through here, so each function name and payload is logged at info level
     * before the native call. The returned string is the native reply, and most callers ignore it.
     */
    private String invokeSdk(String session, String msg) {
        L.i(TAG, String.format("[java2sdk] <<====== function = %s, msg = %s", session, msg));
        return CallSdkJni.invokeSdk(session, msg);
    }

    @Override
    public void notifyCallMsgReceived(String message) {
        // Wrapping the message as a field embeds it inside a JSON object rather than sending it as
        // the whole payload.
        Map<String, Object> map = new HashMap<>();
        map.put("message", message);
        invokeSdk("notifyCallMsgReceived", JsonUtil.toJson(map));
    }

    @Override
    public void notifyNetworkChanged(NetworkState networkState) {
        Map<String, Object> map = new HashMap<>();
        // Maps Android connection types to the SDK's numeric codes. TYPE_MOBILE and
        // TYPE_MOBILE_DUN both give 2, Wi-Fi gives 1 and Ethernet gives 3. Any other type, such as
        // Bluetooth, falls to 0.
        switch (networkState.mType) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
                map.put("networkType", 2);
                break;
            case ConnectivityManager.TYPE_WIFI:
                map.put("networkType", 1);
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                map.put("networkType", 3);
                break;
            default:
                map.put("networkType", 0);
                break;
        }

        // A state with no address still sends the key, holding an empty string, so the payload
        // always has both fields.
        if (networkState.mAddress != null) {
            map.put("address", networkState.mAddress.getHostAddress());
        } else {
            map.put("address", "");
        }

        invokeSdk("notifyNetworkChanged", JsonUtil.toJson(map));
    }

    @Override
    public void initSdk(String cfg) {
        // The config string is passed unwrapped as the whole message, unlike setConfig, which
        // nests it under the "config" key.
        invokeSdk("initSDK", cfg);
    }

    @Override
    public void setConfig(String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("config", msg);
        invokeSdk("setConfig", JsonUtil.toJson(map));
    }

    @Override
    public void updateStatus(String msg) {
        Map<String, Object> map = new HashMap<>();
        // Uses the same "config" key as setConfig; only the native function name tells the two
        // requests apart.
        map.put("config", msg);
        invokeSdk("updateStatus", JsonUtil.toJson(map));
    }

    @Override
    public void startCall(int curCallIndex, String uri, String convId, int startMode, String newConfId, String selfTermType) {
        Map<String, Object> map = new HashMap<>();
        map.put("call_index", curCallIndex);
        map.put("callee_uri", uri);
        // A null convId is sent as a single space, while a null newConfId below becomes an empty
        // string.
        map.put("tel", convId == null ? " " : convId);
        map.put("call_mode", startMode);
        map.put("tel", convId == null ? " " : convId);
        map.put("append", newConfId == null ? "" : newConfId);
        map.put("local_type", selfTermType);
        invokeSdk("startCall", JsonUtil.toJson(map));
    }

    @Override
    public void acceptCall(int acceptCallIndex, String cmd, int acceptMode, boolean hasReplace) {
        Map<String, Object> map = new HashMap<>();
        map.put("call_index", acceptCallIndex);
        // The cmd argument travels under the "callee_uri" key, the same key startCall uses for the
        // callee address.
        map.put("callee_uri", cmd);
        map.put("call_mode", acceptMode);
        map.put("isReplace", hasReplace);
        invokeSdk("acceptCall", JsonUtil.toJson(map));

    }

    @Override
    public void endCall(int callIndex, String reason) {
        Map<String, Object> map = new HashMap<>();
        map.put("reason", reason);
        // This payload uses the camel-case key "callIndex", where startCall and acceptCall use
        // "call_index".
        map.put("callIndex", callIndex);
        invokeSdk("endCall", JsonUtil.toJson(map));
    }

    @Override
    public void startPlaySound(String source) {
        Map<String, Object> map = new HashMap<>();
        map.put("filePath", source);
        invokeSdk("startPlaySound", JsonUtil.toJson(map));
    }

    @Override
    public void stopPlaySound(String source) {
        Map<String, Object> map = new HashMap<>();
        map.put("filePath", source);
        invokeSdk("stopPlaySound", JsonUtil.toJson(map));
    }


    @Override
    public void startRecording(int index, String uri, boolean isLocal) {
        Map<String, Object> map = new HashMap<>();
        map.put("callIndex", index);
        map.put("remoteUri", uri);
        map.put("isLocal", isLocal);
        // The native function is named "requestStartRecording", not "startRecording".
        invokeSdk("requestStartRecording", JsonUtil.toJson(map));
    }

    @Override
    public void stopRecording(int index, String uri) {
        Map<String, Object> map = new HashMap<>();
        map.put("callIndex", index);
        // A null uri is replaced by the string "-1" instead of being sent as null.
        if (uri == null) {
            map.put("remoteUri", "-1");
        } else {
            map.put("remoteUri", uri);
        }
        invokeSdk("requestStopRecording", JsonUtil.toJson(map));
    }

    @Override
    public Map<String, Object> getStatistics() {
        // No payload is sent. A null reply makes the method return null; any other reply is parsed
        // into a string-keyed map.
        String data = invokeSdk("getStatistics",null);
        Map<String, Object> map = null;
        if (data != null) {
            map = JsonUtil.toObject(data, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return map;
    }

    @Override
    public NewStatisticsInfo getStatisticsInfo() {
        // The request body is an empty map. The parsed result is returned in either branch, so an
        // empty reply yields whatever JsonUtil.toObject produces for it.
        String data = invokeSdk("getStatisticsInfo", JsonUtil.toJson(new HashMap<String, Object>(2)));
        NewStatisticsInfo info = JsonUtil.toObject(data, NewStatisticsInfo.class);
        if (!TextUtils.isEmpty(data)) {
            return info;
        }
        return info;
    }

    @Override
    public void enableAVSync(boolean isEnable) {
        Map<String, Object> map = new HashMap<>();
        map.put("enabled", isEnable);
        invokeSdk("enableAVSync", JsonUtil.toJson(map));
    }

    @Override
    public void enableVidEncRD(boolean isEnable) {
        Map<String, Object> map = new HashMap<>();
        map.put("enabled", isEnable);
        invokeSdk("enableVidEncRD", JsonUtil.toJson(map));
    }

    @Override
    public void enableDBA(boolean enable) {
        Map<String, Object> map = new HashMap<>();
        map.put("enabled", enable);
        invokeSdk("enableDBA", JsonUtil.toJson(map));
    }

    @Override
    public void setAudioEvent(String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("audioEvent", msg);
        invokeSdk("setAudioEvent", JsonUtil.toJson(map));
    }

    @Override
    public void setAudioConfig(String key, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", key);
        map.put("value", value);
        invokeSdk("setAudioConfig", JsonUtil.toJson(map));
    }

    @Override
    public int generateCallIndex() {
        String data = invokeSdk("generateCallIndex", null);
        // The reply is parsed as a map, and the "callIndex" entry is cast and unboxed. If that key
        // is missing, unboxing null throws NullPointerException.
        Map<String, Object> object = JsonUtil.toObject(data, new TypeToken<Map<String, Integer>>() {
        }.getType());
        return (Integer) object.get("callIndex");
    }

    @Override
    public void mute(int callIndex, String type, boolean isMute) {
        Map<String, Object> map = new HashMap<>();
        map.put("callIndex", callIndex);
        // The media type string is forwarded as given; no check on its value is made here.
        map.put("mediaType", type);
        map.put("isMute", isMute);
        invokeSdk("mute", JsonUtil.toJson(map));
    }

    @Override
    public void setLayoutConfig(String layout) {
        Map<String, Object> map = new HashMap<>();
        map.put("layoutMode", layout);
        invokeSdk("setLayoutConfig", JsonUtil.toJson(map));
    }

    @Override
    public void setLayoutForceTarget(int participantId) {
        Map<String, Object> map = new HashMap<>();
        map.put("participantId", participantId);
        invokeSdk("setLayoutForceTarget", JsonUtil.toJson(map));
    }

    /**
     * 发送指令到指定participant
     *
     * @param participantId 指定的participantId
     * @param mCommand      命令类型
     * @param angle         命令参数
     */
    @Override
    public void farEndHardwareControl(int participantId, FECCCommand mCommand, int angle) {
        Map<String, Object> map = new HashMap<>();
        map.put("participantId", participantId);
        // The FECCCommand object goes into the map as is, so its JSON form is whatever JsonUtil
        // produces for that type.
        map.put("command", mCommand);
        map.put("angle", angle);
        invokeSdk("farEndHardwareControl", JsonUtil.toJson(map));
    }

    @Override
    public void setAudioFeature(int aec, int aeMask, int aeDelay) {
        Map<String, Object> map = new HashMap<>();
        map.put("audioAECMode", aec);
        map.put("aeFeatureMask", aeMask);
        map.put("audioAEDelay", aeDelay);
        // The Java method name is singular, but the native function called is "setAudioFeatures".
        invokeSdk("setAudioFeatures", JsonUtil.toJson(map));
    }

    @Override
    public void setAudioOutDRCParam(float outDRCGain) {
        Map<String, Object> map = new HashMap<>();
        map.put("outDRCGain", outDRCGain);
        invokeSdk("setAudioOutDRCParam", JsonUtil.toJson(map));
    }

    @Override
    public void notifyCDRResult(boolean success, int callIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("isSuccess", success);
        // The call index is sent under the key "id", not "callIndex".
        map.put("id", callIndex);
        invokeSdk("notifyCDRResult", JsonUtil.toJson(map));
    }

    @Override
    public void sendDtmf(int callIndex, String account, String msg) {
        // Capacity 3 matches the three entries. The native function called is "dialDtmf".
        Map<String, Object> map = new HashMap<>(3);
        map.put("callIndex", callIndex);
        map.put("uri", account);
        map.put("dtmf", msg);
        invokeSdk("dialDtmf", JsonUtil.toJson(map));
    }

    @Override
    public void orientationChanged(int orientation) {
        Map<String, Object> map = new HashMap<>();
        map.put("orientation", orientation);
        invokeSdk("orientationChanged", JsonUtil.toJson(map));
    }

    @Override
    public void saveDump() {
        // Sends a serialized empty map rather than null, unlike getStatistics.
        invokeSdk("saveDump", JsonUtil.toJson(new HashMap<>()));
    }

    @Override
    public void callOther(int callIndex, String[] uris) {
        Map<String, Object> map = new HashMap<>();
        map.put("callIndex", callIndex);
        // The whole uri array is placed under "urilist" and serialized as a JSON array for
        // "addOtherCallee".
        map.put("urilist", uris);
        invokeSdk("addOtherCallee", JsonUtil.toJson(map));
    }

    @Override
    public byte[] takePictureBySourceId(String sourceId) {
        // Bypasses invokeSdk and returns the raw bytes from native code, so this request is
        // neither logged nor JSON-encoded.
        return CallSdkJni.takePictureBySourceId(sourceId);
    }

    @Override
    public void setContentMode(boolean isThumbnail) {
        Map<String, Object> map = new HashMap<>();
        map.put("isThumbnail", isThumbnail);
        invokeSdk("setContentMode", JsonUtil.toJson(map));
    }

    @Override
    public void changeCallMode(int index, int mode) {
        Map<String, Object> map = new HashMap<>();
        map.put("callIndex", index);
        // The mode goes through CallMode.nameAt before being sent under the lowercase key "callmode".
        map.put("callmode", CallMode.nameAt(mode));
        invokeSdk("changeCallMode", JsonUtil.toJson(map));
    }

    @Override
    public void setContentSupport(boolean isSupport) {
        Map<String, Object> map = new HashMap<>();
        map.put("contentSupport", isSupport);
        invokeSdk("setContentSupport", JsonUtil.toJson(map));
    }

    @Override
    public void toggleCustomLayout(boolean enabled, boolean fullRoster) {
        Map<String, Object> map = new HashMap<>();
        map.put("enabled", enabled);
        // The fullRoster flag is sent under the key "needRoster".
        map.put("needRoster", fullRoster);
        invokeSdk("toggleCustomLayout", JsonUtil.toJson(map));
    }

    @Override
    public void setAudioPeakMeterEnabled(boolean enabled) {
        Map<String, Object> map = new HashMap<>();
        map.put("enabled", enabled);
        invokeSdk("setAudioPeakMeterEnabled", JsonUtil.toJson(map));
    }

    @Override
    public void customLayout(CustomLayout customLayout) {
        // The CustomLayout object itself is serialized as the full payload, with no wrapping map.
        invokeSdk("customLayout", JsonUtil.toJson(customLayout));
    }
}
