/*
 * Declares the operations a call engine offers: setup and tuning (initSdk, setConfig, layout,
 * audio and relay settings, feature toggles), control of individual calls keyed by an int
 * callIndex (makeCall, answerCall, dropCall, mute, sendDtmf, content start and stop), and
 * reporting (statistics, heartbeat, CDR results, dumps). Only signatures appear here, so no call
 * order is enforced by the interface itself; any ordering, such as initializing before placing
 * calls, is left to implementations.
 */
package vulture.module.call.sdk;

import android.util.NetworkState;

import com.valvirex.module.call.data.UILayoutResource;

import java.util.ArrayList;
import java.util.Map;

public interface ICallSdk {
    /**
     * The boolean accept is the only argument that separates taking a call from declining it; uri,
     * mode and info travel with either choice.
     */
    void answerCall(int callIndex, String uri, String mode, String info, boolean accept);

    void callOther(int callIndex, String[] uris);

    void changeCallMode(int callIndex, String mode);

    void contentStart(int callIndex, int type);

    void contnetStop(int callIndex, int type);

    void dropCall(int callIndex, String reason);

    void enableAEC(boolean enable);

    void enableDBA(boolean enable);

    void enableDRC(boolean enable);

    void enableLipSync(boolean enable);

    void enableRD(boolean enable);

    void farEndHardwareControl(int callIndex, String participant, int command);

    /**
     * Statistics come in two shapes: a key-to-value Map here and a single String from
     * getStatisticsInfo below.
     */
    Map<String, Object> getStatistics();

    String getStatisticsInfo();

    void heartbeat(long timestamp);

    void initSdk(String config);

    void makeCall(int callIndex, String uri, String password, String mode, String displayName, String extra, String info);

    void mute(int callIndex, String sourceId, boolean mute);

    void notifyCDRResult(boolean success, int code);

    void notifyCallMsgReceived(String message);

    void notifyNetworkChanged(NetworkState networkState);

    void orientationChanged(int orientation);

    int prepareCall();

    void reset();

    void saveDump();

    void sendDtmf(int callIndex, String uri, String key);

    void setAIModuleConfig(int config);

    void setAudioConfig(String config, int value);

    void setAudioEvent(String event);

    void setAudioFeature(int feature, int value, int extra);

    void setAudioOutDRCParam(float param);

    void setConfig(String config);

    void setContentMode(boolean enable);

    void setContentSupport(boolean support);

    void setLayoutConfig(String config);

    /**
     * Overload of the one-argument setLayoutConfig that also carries a list of UILayoutResource
     * entries with the config string.
     */
    void setLayoutConfig(String config, ArrayList<UILayoutResource> resources);

    void setLayoutForceTarget(int target);

    void startLocalRecord();

    void startPlaySound(String sound);

    void startRecording(String sourceId, String path, String format, int duration);

    void stopLocalRecord();

    void stopPlaySound(String sound);

    void stopRecording(String sourceId);

    void updateRelayConfig(String config);

    void updateStatus(String status);
}
