/*
 * Declares the call-control operations: configuring, preparing, placing, answering and dropping
 * calls, plus audio, layout, mute, network, record-result and content-support settings.
 */
package vulture.module.call.sdk;

public interface CallSdk {

    void setConfig(String param);

    /**
     * Returns an int callIndex of the kind the per-call methods below take as their first
     * argument.
     */
    int prepareCall();

    void makeCall(int callIndex , String uri, String phoneNumber,String peertype,
                         String callMode, String from, String localType);

    void answerCall(int callIndex, String uri,String peerType, String callMode,
                           boolean isEncrypted);

    void dropCall(int callIndex, String reason);

    String getStatisticsInfo();

    void setAudioEvent(String audioEvent);

    void setAudioConfig(String configName, int value);

    /**
     * AECMode, AEFeatureMask, AEDelay
     */
    void setAudioFeatures(int audioAECMode, int aeFeatureMask,int aeDelay);


    void notifyNetworkChanged(android.util.a info);

    void notifyCallMsgReceived(String msg);

    /**
     * 配置layout
     */
    void setLayoutConfig(String layout);

    void setLayoutForceTarget(int targetLayout);

    void mute(int index,String mediaType , boolean muteType);

    /**
     * The second argument is an int status here; the shown implementation names it participantId
     * and sends it as the id field.
     */
    void notifyCDRResult(boolean success, int status);

    void changeCallMode(int callIndex, String callMode);

    void setContentSupport(boolean enable);

}
