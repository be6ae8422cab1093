package com.valvirex.sdk;

import android.content.Context;

import com.valvirex.sdk.callback.CreateMeetingCallback;
import com.valvirex.sdk.callback.MakeCallH323Callback;
import com.valvirex.sdk.callback.MakeCallMeetingCallback;
import com.valvirex.sdk.callback.MakeCallNemoCallback;
import com.valvirex.sdk.model.CreateMeetingParam;
import com.valvirex.sdk.model.Meeting;
import com.valvirex.sdk.model.Nemo;
import com.valvirex.sdk.model.Settings;
import com.valvirex.sdk.model.User;

/**
 * 视频会议SDK接口
 */

public interface  INemoSDK {

    /**
     * sdk初始化
     * @param context 上下文Context
     * @param setting SDK配置
     * @exception RuntimeException
     */
    void init(Context context, Settings setting) throws RuntimeException;

    /**
     * 获取一个会议
     * @param param 获取会议时的一些参数
     */
    void createMeeting(CreateMeetingParam param, CreateMeetingCallback cb);

    /**
     * 呼叫Nemo设备
     * @param nemo nemo设备
     */
    void makeCallNemo(Nemo nemo, User user, MakeCallNemoCallback cb);

    /**
     * 加入会议
     * @param meeting 加入已经存在的会议
     */
    void makeCallMeeting(Meeting meeting, User user, MakeCallMeetingCallback cb);

    /**
     * 呼叫h323地址
     * @param h323DeviceId h323设备地址
     */
    void makeCallH323(String h323DeviceId, User user, MakeCallH323Callback cb);

    /**
     * 关闭所有call,挂断通信
     */
    void hangup();
}
