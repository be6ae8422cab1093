/*
 * Turns each Java call into one native SDK command: a method puts its arguments into a map under
 * fixed key names, serializes the map with JsonUtil, and hands the command name plus JSON text to
 * CallSdkJni.invokeSdk through the private invokeSdk. A few commands send null, an empty string or
 * an empty map instead of fields. Only getStatistics, getStatisticsInfo and prepareCall read the
 * reply; every other method drops it. The class keeps no state of its own, so the Java side adds
 * no required call order.
 */
package vulture.module.call.sdk;

import android.log.L;
import android.net.ConnectivityManager;
import android.util.NetworkState;

import com.valvirex.module.call.data.UILayoutResource;
import com.valvirex.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CallSdkImpl implements ICallSdk {

    private static final String TAG = "CallSdkImpl";

    /**
     * Single route to native code, so every method's command name is fixed here as a string
     * literal. That string can differ from the Java method name, as with enableAEC sending
     * "enableAudioAEC" or sendDtmf sending "dialDtmf".
     */
    private String invokeSdk(String function, String in) {
        return CallSdkJni.invokeSdk(function, in);
    }

    /**
     * Forwards a received call message to the SDK.
     */
    @Override
    public void notifyCallMsgReceived(String message) {
        // Wraps the raw text under "message" so the SDK always receives a JSON object, even for an
        // empty message.
        Map<String, String> map = new HashMap<String, String>();
        map.put("message", message);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("notifyCallMsgReceived", json);
    }

    @Override
    public void notifyNetworkChanged(NetworkState network) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Collapses Android connectivity types into the SDK's codes: TYPE_MOBILE and
        // TYPE_MOBILE_DUN both give 2, TYPE_WIFI gives 1, TYPE_ETHERNET gives 3. Any other type,
        // for example TYPE_BLUETOOTH, falls to default and is sent as 0.
        switch (network.mType) {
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
        }

        // A null address is sent as an empty string, so the "address" key is present in every
        // message.
        if(network.mAddress!=null){
            map.put("address", network.mAddress.getHostAddress());
        }else{
            map.put("address", "");
        }
        String json = JsonUtil.toJson(map);
        this.invokeSdk("notifyNetworkChanged", json);
    }

    @Override
    public void initSdk(String callSdkStartParam) {
        // Passed through unchanged, so callSdkStartParam must already be the JSON text the SDK
        // expects.
        this.invokeSdk("initSDK", callSdkStartParam);
    }

    @Override
    public void setConfig(String config) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("config", config);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("setConfig", json);
    }

    @Override
    public void updateStatus(String onlineStatus) {
        Map<String, String> map = new HashMap<String, String>();
        // Uses the same "config" key as setConfig; only the command name tells the two apart.
        map.put("config", onlineStatus);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("updateStatus", json);
    }

    @Override
    public void makeCall(int callIndex, String uri, String tel, String peertype, String callmode, String append, String localType) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("callIndex", callIndex);
        map.put("uri", uri);
        // A null tel becomes a single space, while a null append below becomes an empty string.
        map.put("tel", tel == null ? " " : tel);
        map.put("peertype", peertype);
        map.put("callmode", callmode);
        map.put("tel", tel == null ? " " : tel);
        map.put("append", append == null ? "" : append);
        map.put("localType", localType);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("makeCall", json);
    }

    @Override
    public void answerCall(int callIndex, String uri, String peertype, String callmode, boolean replaceCall) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("callIndex", callIndex);
        map.put("uri", uri);
        map.put("peertype", peertype);
        map.put("callmode", callmode);
        // The flag goes out under "isReplace", not under the parameter's name.
        map.put("isReplace", replaceCall);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("answerCall", json);
    }

    @Override
    public void dropCall(int callIndex, String reason) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("reason", reason);
        map.put("callIndex", callIndex);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("dropCall", json);
    }

    @Override
    public void startPlaySound(String uri) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("filePath", uri);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("startPlaySound", json);
    }

    @Override
    public void stopPlaySound(String uri) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("filePath", uri);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("stopPlaySound", json);
    }

    @Override
    public void startRecording(String accesstoken, String callback, String extraMedata, int canvasId) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Keys do not follow parameter names: accesstoken is sent as "authorId", callback as
        // "deviceId" and canvasId as "resolution".
        map.put("authorId", accesstoken);
        map.put("deviceId", callback);
        map.put("extraMetadata", extraMedata);
        map.put("resolution", canvasId);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("startRecording", json);
    }

    @Override
    public void stopRecording(String accesstoken) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("authorId", accesstoken);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("stopRecording", json);
    }

    @Override
    public Map<String, Object> getStatistics() {
        Map<String, Object> map = null;
        // Sends null input; a null reply leaves map null, and that null is returned to the caller.
        String json = this.invokeSdk("getStatistics", null);
        if (json != null) {
            map = JsonUtil.toObject(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return map;
    }

    @Override
    public String getStatisticsInfo() {
        // Sends an empty serialized map rather than null.
        Map<String, Object> map = new HashMap<String, Object>(2);
        String json = this.invokeSdk("getStatisticsInfo", JsonUtil.toJson(map));
        // Logs the raw reply under the tag "getStatisticsInfo", then returns it unparsed.
        L.i("getStatisticsInfo", json);
        return json;
    }

    @Override
    public void enableLipSync(boolean enable) {
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("enabled", enable);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("enableLipSync", json);
    }

    @Override
    public void enableRD(boolean enable) {
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("enabled", enable);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("enableRD", json);
    }

    @Override
    public void enableDBA(boolean enable) {
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("enabled", enable);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("enableDBA", json);
    }

    @Override
    public void enableAEC(boolean enable) {
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("enabled", enable);
        String json = JsonUtil.toJson(map);
        // The native command name here is "enableAudioAEC".
        this.invokeSdk("enableAudioAEC", json);
    }

    @Override
    public void enableDRC(boolean enable) {
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("enabled", enable);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("enableDRC", json);
    }

    @Override
    public void setAudioEvent(String name) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("audioEvent", name);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("setAudioEvent", json);
    }

    @Override
    public void setAudioConfig(String name, int value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        map.put("value", value);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("setAudioConfig", json);

    }

    @Override
    public int prepareCall() {
        String json = this.invokeSdk("prepareCall", null);
        // The reply is read as an object of integers. If "callIndex" is absent, get returns null
        // and unboxing into the int below throws NullPointerException.
        Map<String, Integer> map = JsonUtil.toObject(json, new TypeToken<Map<String, Integer>>() {
        }.getType());
        int callIndex = map.get("callIndex");
        return callIndex;

    }

    @Override
    public void mute(int callindex, String deviceId, boolean isMute) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("callIndex", callindex);
        // The deviceId argument is sent as "mediaType".
        map.put("mediaType", deviceId);
        map.put("isMute", isMute);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("mute", json);
    }

    @Override
    public void setAIModuleConfig(int config) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        // The integer config is sent under the key "enabled".
        map.put("enabled", config);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("setAIModuleConfig", json);
    }

    @Override
    public void setLayoutConfig(String layoutmode, ArrayList<UILayoutResource> layoutUIResources) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layoutMode", layoutmode);
        // With a null list the "layoutUIResources" key is left out entirely. The one-argument
        // setLayoutConfig below therefore sends the same JSON as this method called with null.
        if (null != layoutUIResources) {
            map.put("layoutUIResources", layoutUIResources);
        }
        String json = JsonUtil.toJson(map);
        this.invokeSdk("setLayoutConfig", json);
    }

    @Override
    public void setLayoutForceTarget(int layoutTarget) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        // The target is sent as "participantId".
        map.put("participantId", layoutTarget);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("setLayoutForceTarget", json);
    }

    /**
     * Sends a hardware control command to a far-end participant.
     */
    @Override
    public void farEndHardwareControl(int callIndex, String data, int panTiltType) {
        Map<String, Object> map = new HashMap<String, Object>();
        // callIndex is sent as "participantId" and panTiltType as "angle".
        map.put("participantId", callIndex);
        map.put("command", data);
        map.put("angle", panTiltType);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("farEndHardwareControl", json);
    }

    @Override
    public void setAudioFeature(int audioAECMode, int aeFeatureMask, int audioAEDelay) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("audioAECMode", audioAECMode);
        map.put("aeFeatureMask", aeFeatureMask);
        map.put("audioAEDelay", audioAEDelay);
        String json = JsonUtil.toJson(map);
        // The command name is plural, "setAudioFeatures".
        this.invokeSdk("setAudioFeatures", json);
    }

    @Override
    public void setAudioOutDRCParam(float outdrcGain) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("outDRCGain", outdrcGain);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("setAudioOutDRCParam", json);
    }

    @Override
    public void setLayoutConfig(String audioEvent) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layoutMode", audioEvent);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("setLayoutConfig", json);
    }

    @Override
    public void reset() {
        // Sends an empty string as input, not a JSON object and not null.
        this.invokeSdk("reset", "");
    }

    @Override
    public void heartbeat(long time) {
        Map<String, Long> map = new HashMap<String, Long>();
        map.put("timestamp", time);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("heartbeat", json);
    }


    @Override
    public void startLocalRecord() {
        // Sends null input, as does stopLocalRecord.
        this.invokeSdk("startLocalRecord", null);
    }

    @Override
    public void stopLocalRecord() {
        this.invokeSdk("stopLocalRecord", null);
    }

    @Override
    public void updateRelayConfig(String relayConfig) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("value", relayConfig);
        String json = JsonUtil.toJson(map);
        // The relay string is wrapped under "value" and sent to "updateVideoRelayConfig".
        this.invokeSdk("updateVideoRelayConfig", json);
    }

    @Override
    public void contentStart(int callIndex, int contentType) {
        Map<String, Object> map = new HashMap<String, Object>();
        // "callIndex" is always 0 here. The callIndex argument goes into "clientId" instead. For
        // example, contentStart(5, 1) sends callIndex 0, clientId 5 and shareType 1.
        map.put("callIndex", 0);
        map.put("clientId", callIndex);
        map.put("shareType", contentType);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("contentStart", json);
    }

    @Override
    public void contnetStop(int sessionId, int callIndex) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("callIndex", callIndex);
        map.put("clientId", sessionId);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("contentStop", json);
    }

    @Override
    public void notifyCDRResult(boolean isSuccess, int id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isSuccess", isSuccess);
        map.put("id", id);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("notifyCDRResult", json);
    }

    @Override
    public void sendDtmf(int callIndex, String uri, String key) {
        // Capacity 3 matches the three keys. The command name is "dialDtmf".
        Map<String, Object> map = new HashMap<String, Object>(3);
        map.put("callIndex", callIndex);
        map.put("uri", uri);
        map.put("dtmf", key);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("dialDtmf", json);
    }

    @Override
    public void orientationChanged(int ori) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orientation", ori);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("orientationChanged", json);
    }

    @Override
    public void callOther(int callIndex, String[] uris) {
        Map<String, Object> map = new HashMap<String, Object>(3);
        map.put("callIndex", callIndex);
        // The uri array is serialized as the list "urilist" for the command "addOtherCallee".
        map.put("urilist", uris);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("addOtherCallee", json);
    }
    
    @Override
    public void saveDump() {
        Map<String, Long> map = new HashMap<String, Long>();
        // Sends only an empty serialized map, carrying no fields.
        String json = JsonUtil.toJson(map);
        this.invokeSdk("saveDump", json);
    }

    @Override
    public void setContentMode(boolean isThumbnail) {
        Map<String, Boolean> map = new HashMap<>();
        map.put("isThumbnail", isThumbnail);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("setContentMode", json);
    }

    @Override
    public void changeCallMode(int clientId, String callmode) {
        Map<String, Object> map = new HashMap<>();
        // The clientId argument is sent as "callIndex".
        map.put("callIndex", clientId);
        map.put("callmode", callmode);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("changeCallMode", json);
    }

    @Override
    public void setContentSupport(boolean support) {
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("contentSupport", support);
        String json = JsonUtil.toJson(map);
        this.invokeSdk("setContentSupport", json);
    }

}
