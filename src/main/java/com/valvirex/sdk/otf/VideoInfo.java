package com.valvirex.sdk.otf;

import com.valvirex.module.call.data.SDKLayoutInfo;

/**
 * video info from base sdk, it includes
 * remoteName       : user defined name
 * isVideoMute      : video is mute state
 * isAudioMute      : audio is mute state
 * dataSourceID     : datasource for media service
 * layoutVideoState : use to definition layout video state
 *                    for more detail : LayoutVideoState @see LayoutVideoState
 * videoMuteReason  : mute reason
 *                    for more detail : VideoMuteReason @see {@link VideoMuteReason}
 * remoteID         : terminal id
 */
public class VideoInfo {

    private String dataSourceID; // 媒体流ID

    private String remoteName; // 会议终端名称

    /**
     * Reads 0 for a terminal and 1 for a composed multi-view picture, so it can mark that virtual
     * participant.
     */
    private int feccOri; // fecc 方向 0：终端 1：混合画面；<br/>多路显示是一个特殊的画面，并不是终端live视频。<br/>因此可以用该字段作为一个标志位，是否为多路显示的虚拟终端画面；

    /**
     * Only copyFromSDKLayoutInfo sets this and isContent; they have no setter.
     */
    private int participantId; // 视频流对应的participantId，这是一个唯一性的号码

    private String remoteID;    //终端 id

    private boolean isContent; // content标记，表示当前视频流视频内容是数据内容

    private boolean isVideoMute;//视频是否被关闭

    private boolean isAudioMute;//麦克风状态：静音/非静音

    private boolean isAudioOnly;//此终端是否只发送音频

    boolean isActiveSpeaker;//是否是发言者

    private String layoutVideoState;//视频对外所显示的状态，如：正常渲染状态、占位状态等

    private String videoMuteReason;//视频mute原因 详见：com.valvirex.module.call.data.VideoMuteReason

    private String remoteAlias;//会议中终端别名

    public String getRemoteID() {
        return remoteID;
    }

    public void setRemoteID(String remoteID) {
        this.remoteID = remoteID;
    }

    public void setVideoMute(boolean videoMute) {
        isVideoMute = videoMute;
    }

    public void setAudioMute(boolean audioMute) {
        isAudioMute = audioMute;
    }

    public int getFeccOri() {
        return feccOri;
    }

    public void setAudioOnly(boolean audioOnly) {
        isAudioOnly = audioOnly;
    }

    public boolean isAudioOnly() {
        return isAudioOnly;
    }

    public String getRemoteAlias() {
        return remoteAlias;
    }

    /**
     * 获取视频流的dataSourceId
     *
     * @return 视频流的dataSourceId
     */
    public String getDataSourceID() {
        return dataSourceID;
    }

    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    /**
     * 获取视频流的participantId
     *
     * @return 视频流的participantId
     */
    public int getParticipantId() {
        return participantId;
    }

    /**
     * 判断视频流是否为数据流
     *
     * @return ture表示数据流<br/> false表示视频流
     */
    public boolean isContent() {
        return isContent;
    }

    /**
     * 判断当前视频流是否静音
     *
     * @return 返回是否被关闭
     */
    public boolean isVideoMute() {
        return isVideoMute;
    }

    /**
     * 判断麦克风是否静音
     *
     * @return 返回是否被关闭
     */
    public boolean isAudioMute() {
        return isAudioMute;
    }

    /**
     * 获取用户设置的终端名称
     *
     * @return 终端名称
     */
    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getLayoutVideoState(){ return layoutVideoState;}

    public void setLayoutVideoState(String layoutVideoState) {
        this.layoutVideoState = layoutVideoState;
    }

    public void setActiveSpeaker(boolean bSpearker) {
        this.isActiveSpeaker = bSpearker;
    }

    /**
     * 获取视频静音原因
     * @return 视频静音原因
     */
    public String getVideoMuteReason() {
        return videoMuteReason;
    }

    /**
     * 是否为发言状态
     * @return true，发言者；false，非发言者。
     */
    public boolean isActiveSpeaker(){return isActiveSpeaker;}

    /**
     * Overwrites every field from the layout info, so nothing set earlier through the setters
     * survives. A null remoteName becomes "" here, while the other strings keep whatever null they
     * receive.
     */
    public void copyFromSDKLayoutInfo(SDKLayoutInfo info) {
        this.dataSourceID = info.getDataSourceID();
        this.isContent = info.isContent();
        this.isVideoMute = info.isVideoMute();
        this.isAudioMute = info.isAudioMute();
        this.participantId = info.getParticipantId();
        this.remoteName = android.utils.StringUtils.nullToEmpty(info.getRemoteName());
        this.layoutVideoState = info.getLayoutVideoState();
        this.videoMuteReason = info.getVideoMuteReason();
        this.isActiveSpeaker = info.isActiveSpeaker();
        this.feccOri = info.getFeccOri();
        this.remoteID = info.getRemoteID();
        this.isAudioOnly = info.isAudioOnly();
        this.remoteAlias = info.getRemoteAlias();
    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "dataSourceID='" + dataSourceID + '\'' +
                ", remoteName='" + remoteName + '\'' +
                ", feccOri=" + feccOri +
                ", participantId=" + participantId +
                ", remoteID='" + remoteID + '\'' +
                ", isContent=" + isContent +
                ", isVideoMute=" + isVideoMute +
                ", isAudioMute=" + isAudioMute +
                ", isAudioOnly=" + isAudioOnly +
                ", isActiveSpeaker=" + isActiveSpeaker +
                ", layoutVideoState='" + layoutVideoState + '\'' +
                ", videoMuteReason='" + videoMuteReason + '\'' +
                ", remoteAlias='" + remoteAlias + '\'' +
                '}';
    }
}
