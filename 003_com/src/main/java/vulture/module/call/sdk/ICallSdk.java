package vulture.module.call.sdk;

import android.util.NetworkState;

import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.sdk.otf.CustomLayout;

import java.util.Map;

/**
 * Commands sent into the call SDK. Most per-call operations take an int index first, which
 * generateCallIndex can supply.
 */
public interface ICallSdk {
    void acceptCall(int i, String str, int i2, boolean z);

    void changeCallMode(int i, int i2);

    void customLayout(CustomLayout customLayout);

    void enableAVSync(boolean z);

    void enableDBA(boolean z);

    void enableVidEncRD(boolean z);

    void endCall(int i, String str);

    void farEndHardwareControl(int i, FECCCommand fECCCommand, int i2);

    /**
     * Gives an index that the per-call methods here take as their first argument.
     */
    int generateCallIndex();

    Map<String, Object> getStatistics();

    NewStatisticsInfo getStatisticsInfo();

    /**
     * Takes a string argument; no other method on this interface states that it depends on this
     * call.
     */
    void initSdk(String str);

    void mute(int i, String str, boolean z);

    void notifyCDRResult(boolean z, int i);

    void notifyCallMsgReceived(String str);

    void notifyNetworkChanged(NetworkState networkState);

    void orientationChanged(int i);

    void saveDump();

    void callOther(int callIndex, String[] uris);

    byte[] takePictureBySourceId(String sourceId);

    void sendDtmf(int i, String str, String str2);

    void setAudioConfig(String str, int i);

    void setAudioEvent(String str);

    void setAudioFeature(int i, int i2, int i3);

    void setAudioOutDRCParam(float f);

    void setAudioPeakMeterEnabled(boolean z);

    void setConfig(String str);

    void setContentMode(boolean z);

    void setContentSupport(boolean z);

    void setLayoutConfig(String str);

    void setLayoutForceTarget(int i);

    /**
     * Opens an outgoing call under the given index, with several string parameters passed through.
     */
    void startCall(int i, String str, String str2, int i2, String str3, String str4);

    void startPlaySound(String str);

    void startRecording(int i, String str, boolean z);

    void stopPlaySound(String str);

    void stopRecording(int i, String str);

    void toggleCustomLayout(boolean z, boolean z2);

    void updateStatus(String str);
}
