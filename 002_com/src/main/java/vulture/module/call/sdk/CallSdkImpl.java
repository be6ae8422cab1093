/*
 * Implements CallSdk by turning each call into a named request for CallSdkJni.sendToSdk. The
 * arguments go into a HashMap, JsonUtil.toJson turns the map into a string, and dispatch sends
 * that string with the method name as the function name. The class has no fields, so requests
 * share no state. Only getStatisticsInfo and prepareCall read the string sent back.
 */
package vulture.module.call.sdk;

import android.log.L;
import android.net.ConnectivityManager;

import com.valvirex.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class CallSdkImpl implements CallSdk {

    /**
     * Every request goes through here: the function name and payload are passed to L.i under a
     * java2sdk format, then to CallSdkJni.sendToSdk, and that call's string reply is returned
     * unchanged.
     */
    private String dispatch(String function, String msg) {
        L.i("CallSdkImpl", String.format("java2sdk function = %s, msg = %s", function, msg));
        return CallSdkJni.sendToSdk(function, msg);
    }

    @Override
    public void notifyCallMsgReceived(String message) {
        // The raw message is wrapped as the message field of an object rather than sent as is.
        Map<String, String> map = new HashMap<>();
        map.put("message", message);
        String json = JsonUtil.toJson(map);
        dispatch("notifyCallMsgReceived", json);
    }

    @Override
    public void notifyNetworkChanged(android.util.a info) {

        // Object values are needed because this map mixes an integer type code with a string
        // address.
        Map<String, Object> param = new HashMap<>();

        // map the interface type to the SDK's network type code
        switch (info.b_3){
            case ConnectivityManager.TYPE_MOBILE:
            // Both mobile constants fall through to code 2; for example, TYPE_MOBILE_DUN yields
            // networkType 2.
            case ConnectivityManager.TYPE_MOBILE_DUN:
                param.put("networkType", 2);
                break;
            case ConnectivityManager.TYPE_WIFI:
                param.put("networkType", 1);
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                param.put("networkType", 3);
                break;
            // Any other b_3 value is sent as code 0.
            default:
                param.put("networkType", 0);
                break;
        }

        // When info.c is null the address key is still present, as an empty string, so the payload
        // always carries both keys.
        if (info.c != null) {
            param.put("address", info.c.getHostAddress());
        } else {
            param.put("address", "");
        }

        String json = JsonUtil.toJson(param);
        dispatch("notifyNetworkChanged", json);

    }

    @Override
    public void setConfig(String config) {
        Map<String, String> param = new HashMap<>();
        param.put("config", config);
        String json = JsonUtil.toJson(param);
        dispatch("setConfig", json);
    }

    @Override
    public void makeCall(int callIndex, String uri, String phoneNumber, String peertype, String callMode, String from, String localType) {
        // A null phoneNumber is sent as a single space and a null from becomes an empty string
        // under append; any other null argument is handed to JsonUtil as it is.
        Map<String, Object> param = new HashMap<>();
        param.put("callIndex", callIndex);
        param.put("uri", uri);
        param.put("tel", phoneNumber == null ? " " : phoneNumber);
        param.put("peertype", peertype);
        param.put("callmode", callMode);
        param.put("tel", phoneNumber == null ? " " : phoneNumber);
        param.put("append", from == null ? "" : from);
        param.put("localType", localType);

        String json = JsonUtil.toJson(param);
        dispatch("makeCall", json);
    }

    @Override
    public void answerCall(int callIndex, String uri, String peerType, String callMode, boolean isEncrypted) {
        // The isEncrypted flag travels under the key isReplace, so whatever reads this payload
        // must look for that key.
        Map<String, Object> param = new HashMap<>();
        param.put("callIndex", callIndex);
        param.put("uri", uri);
        param.put("peertype", peerType);
        param.put("callmode", callMode);
        param.put("isReplace", isEncrypted);

        String json = JsonUtil.toJson(param);
        dispatch("answerCall", json);
    }

    @Override
    public void dropCall(int callIndex, String reason) {
        Map<String, Object> param = new HashMap<>();
        param.put("reason", reason);
        param.put("callIndex", callIndex);

        String json = JsonUtil.toJson(param);
        dispatch("dropCall", json);
    }

    @Override
    public String getStatisticsInfo() {
        // The map stays empty, so the payload encodes no fields. The reply string is passed to L.i
        // and then returned as is.
        Map<String, Object> param = new HashMap<>(2);

        String json = JsonUtil.toJson(param);
        String statisticsInfo = dispatch("getStatisticsInfo", json);
        L.i("getStatisticsInfo", statisticsInfo);

        return statisticsInfo;
    }

    @Override
    public void setAudioEvent(String audioEvent) {
        Map<String, String> param = new HashMap<>();
        param.put("audioEvent", audioEvent);
        String json = JsonUtil.toJson(param);
        dispatch("setAudioEvent", json);
    }

    @Override
    public void setAudioConfig(String name, int value) {

        // The name and value are sent as separate fields; for example, setAudioConfig("x", 3) puts
        // x under name and 3 under value.
        Map<String, Object> param = new HashMap<>();
        param.put("name", name);
        param.put("value", value);
        String json = JsonUtil.toJson(param);
        dispatch("setAudioConfig", json);
    }

    @Override
    public int prepareCall() {

        // Unlike every other request here, prepareCall sends null as its payload.
        String result = dispatch("prepareCall", null);
        // The anonymous TypeToken subclass keeps the generic Map<String, Integer> type at runtime,
        // so the reply's values are read as Integer.
        Map<String, Integer> params = JsonUtil.toObject(result, new TypeToken<Map<String, Integer>>() {}.getType());

        // The reply must hold an integer callIndex entry, which is unboxed to the returned int.
        return params.get("callIndex");
    }

    @Override
    public void mute(int callIndex, String type, boolean isMute) {
        Map<String, Object> param = new HashMap<>();
        param.put("callIndex", callIndex);
        param.put("mediaType", type);
        param.put("isMute", isMute);
        String json = JsonUtil.toJson(param);
        dispatch("mute", json);
    }

    @Override
    public void setLayoutConfig(String layout) {
        Map<String, String> param = new HashMap<>();
        // The layout string is sent under the key layoutMode.
        param.put("layoutMode", layout);
        String json = JsonUtil.toJson(param);
        dispatch("setLayoutConfig", json);

    }

    @Override
    public void setLayoutForceTarget(int targetLayout) {
        Map<String, Integer> param = new HashMap<>();
        // The target value is sent under participantId, not under a layout key.
        param.put("participantId", targetLayout);
        String json = JsonUtil.toJson(param);
        dispatch("setLayoutForceTarget", json);
    }

    @Override
    public void setAudioFeatures(int audioAECMode, int aeFeatureMask,int audioAEDelay) {

        // All three values are ints, so a Map<String, Integer> is enough; the delay goes under
        // audioAEDelay.
        Map<String, Integer> param = new HashMap<>();
        param.put("audioAECMode", audioAECMode);
        param.put("aeFeatureMask", aeFeatureMask);
        param.put("audioAEDelay", audioAEDelay);
        String json = JsonUtil.toJson(param);
        dispatch("setAudioFeatures", json);
    }


    @Override
    public void notifyCDRResult(boolean success, int participantId) {
        // The second argument goes out as id, next to the boolean isSuccess.
        Map<String, Object> param = new HashMap<>();
        param.put("isSuccess", success);
        param.put("id", participantId);
        String json = JsonUtil.toJson(param);
        dispatch("notifyCDRResult", json);
    }

    @Override
    public void changeCallMode(int callIndex, String callMode) {
        // It uses the same callIndex and callmode keys as makeCall and answerCall.
        Map<String, Object> param = new HashMap<>();
        param.put("callIndex", callIndex);
        param.put("callmode", callMode);
        String json = JsonUtil.toJson(param);
        dispatch("changeCallMode", json);
    }

    @Override
    public void setContentSupport(boolean isContentSupport) {
        Map<String, Object> param = new HashMap<>();
        param.put("contentSupport", isContentSupport);
        String json = JsonUtil.toJson(param);
        dispatch("setContentSupport", json);
    }
}
