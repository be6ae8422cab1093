package com.valvirex.sdk.otf;

import android.graphics.Bitmap;

import java.util.List;

/**
 * nemo sdk 接口回调
 */

public interface NemoSDKListener {

    /**
     * Why a call ended; sent only with CallState.DISCONNECTED.
     */
    enum Reason {
        /**网络错误*/
        NET_WORK_ERROR,
        /**正常*/
        OK,
        /**已被取消*/
        CANCEL,
        /**繁忙中*/
        BUSY,
        /**会议室满*/
        CONF_FULL
    }

    /**
     * The state strings of the call session map onto these three values; other states are not
     * reported.
     */
    enum CallState {
        /**呼叫中*/
        CONNECTING,
        /**已连接*/
        CONNECTED,
        /**断开连接*/
        DISCONNECTED
    }

    enum ContentState {

        /**内容共享开始*/
        ON_START,
        /**内容共享停止*/
        ON_STOP
    }

    /**
     * call 状态变更调用
     * @param state call state
     * @param reason disconnect reason(1.state 为DISCONNECTED时才有此参数,2.state 如果为其它状态则此参数
     *               为null)
     */
    void onCallStateChange(CallState state, Reason reason);

    /**
     * dataSource 变更回调
     * @param dataSources dataSources
     */
    void onVideoDataSourceChange(List<VideoInfo> dataSources);


    /**
     * 收到新的屏幕共享图片回调
     * @param newContent 图片 bitmap
     */
    void onNewContentReceive(Bitmap newContent);

    /**
     * 内容共享状态变更回调
     * @param state 内容共享状态
     */
    void onContentStateChanged(ContentState state);

    /**
     * 呼叫过程出现错误
     *
     * @param stateCode 错误码
     */
    void onCallFailed(int stateCode);

}
