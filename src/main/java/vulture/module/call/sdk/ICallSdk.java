/*
 * Declares the commands the call module can send to the call SDK. These cover SDK initialisation
 * and configuration, starting, accepting, ending and redirecting calls, muting, DTMF, layout and
 * content control, audio tuning and sound playback, recording, far-end camera control, and reading
 * statistics. Most call-level operations identify their target by an int call index, and
 * generateCallIndex is the only member that returns an int index. The interface does not fix any
 * call order.
 */
package vulture.module.call.sdk;

import android.util.NetworkState;

import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.sdk.otf.CustomLayout;

import java.util.Map;

public interface ICallSdk {
    void acceptCall(int acceptCallIndex, String cmd, int acceptMode, boolean hasReplace);

    void changeCallMode(int index, int mode);

    void customLayout(CustomLayout customLayout);

    void enableAVSync(boolean isEnable);

    void enableDBA(boolean enable);

    void enableVidEncRD(boolean isEnable);

    void endCall(int callIndex, String reason);

    void farEndHardwareControl(int participantId, FECCCommand command, int angle);

    int generateCallIndex();

    /**
     * Statistics are offered in two forms: an untyped String-to-Object map here, and the typed
     * NewStatisticsInfo from getStatisticsInfo.
     */
    Map<String, Object> getStatistics();

    NewStatisticsInfo getStatisticsInfo();

    void initSdk(String cfg);

    void mute(int callIndex, String type, boolean isMute);

    void notifyCDRResult(boolean success, int callIndex);

    void notifyCallMsgReceived(String message);

    void notifyNetworkChanged(NetworkState networkState);

    void orientationChanged(int orientation);

    void saveDump();

    void callOther(int callIndex, String[] uris);

    /**
     * Returns the captured image as a raw byte array for the given source id. The encoding is not
     * fixed by this interface.
     */
    byte[] takePictureBySourceId(String sourceId);

    void sendDtmf(int callIndex, String account, String msg);

    void setAudioConfig(String key, int value);

    void setAudioEvent(String msg);

    void setAudioFeature(int aec, int aeMask, int aeDelay);

    void setAudioOutDRCParam(float outDRCGain);

    void setAudioPeakMeterEnabled(boolean enabled);

    void setConfig(String msg);

    void setContentMode(boolean isThumbnail);

    void setContentSupport(boolean isSupport);

    void setLayoutConfig(String layout);

    void setLayoutForceTarget(int participantId);

    void startCall(int curCallIndex, String uri, String convId, int startMode, String newConfId, String selfTermType);

    void startPlaySound(String source);

    void startRecording(int index, String uri, boolean isLocal);

    void stopPlaySound(String source);

    void stopRecording(int index, String uri);

    void toggleCustomLayout(boolean enabled, boolean fullRoster);

    void updateStatus(String msg);
}
