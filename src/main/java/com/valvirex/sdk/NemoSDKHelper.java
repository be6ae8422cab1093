/*
 * Static helpers that pick a server host by environment, build a LoginResponse from a User without
 * any network call, and map call layout entries to Participant objects. generateLoginResponse gets
 * its host from getServerUrl, and the list converter calls the single-entry converter, so a change
 * to either single method also changes the path that uses it.
 */
package com.valvirex.sdk;

import com.valvirex.sdk.model.Participant;
import com.valvirex.sdk.model.User;
import com.valvirex.sdk.rest.model.LoginResponse;
import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.sdk.rest.model.UserProfile;
import com.valvirex.module.call.data.SDKLayoutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK辅助类
 *
 */
public class NemoSDKHelper {


    public static final String HOST_DEV="dev.videocall.example";
    public static final String HOST_PRD="www.videocall.example";

    /**
     * 根据环境返回服务器地址
     * @param isDebug 是否为开发环境
     * @return 服务器地址
     */
    public static String getServerUrl(boolean isDebug){
        // Starts at the production host and switches only when the flag is true; for example,
        // getServerUrl(false) returns HOST_PRD and getServerUrl(true) returns HOST_DEV.
        String serverPath=HOST_PRD;
        // if is debug mode
        if(isDebug){
            serverPath=HOST_DEV;
        }
        return serverPath;
    }

    /**
     * 构造登陆后的信息
     * @param user 用户信息类
     * @param isDebug 是否为开发环境
     * @return  登陆信息
     */
    public static LoginResponse generateLoginResponse(User user, boolean isDebug) {
        // The user id is copied into both the response and its UserProfile, and the security key
        // into both the response and its UserDevice; a null user throws NullPointerException on
        // the first getter.
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setId(user.getId());
        loginResponse.setServerUrl(getServerUrl(isDebug));
        loginResponse.setSecurityKey(user.getSecurityKey());

        UserProfile userProfile = new UserProfile();
        userProfile.setId(user.getId());
        userProfile.setCellPhone(user.getCellPhone());
        userProfile.setDisplayName(user.getDisplayName());
        userProfile.setProfilePicture(user.getProfilePicture());

        UserDevice userDevice = new UserDevice();
        userDevice.setSecurityKey(user.getSecurityKey());

        loginResponse.setUserProfile(userProfile);
        loginResponse.setUserDevice(userDevice);

        return loginResponse;
    }
    /**
     * 转换为MeetingMember
     * @param layoutInfo
     * @return
     */
    public static Participant convertSDKLayoutInfo2MeetingMember(SDKLayoutInfo layoutInfo){
        // Only the participant id, remote name and remote id are carried over; no other layout
        // field is read.
        Participant participant = new Participant(layoutInfo.getParticipantId(),
                layoutInfo.getRemoteName(),layoutInfo.getRemoteID());
        return participant;
    }

    public static ArrayList<Participant> convertSDKLayoutInfos2MeetingMembers(List<SDKLayoutInfo> layoutInfos){
        // The output keeps the input's order and size; an empty list gives an empty list, and a
        // null list throws NullPointerException.
        ArrayList<Participant> participants = new ArrayList<>();
        for(SDKLayoutInfo layoutInfo:layoutInfos){
            Participant participant = convertSDKLayoutInfo2MeetingMember(layoutInfo);
            participants.add(participant);
        }
        return participants;
    }
}
