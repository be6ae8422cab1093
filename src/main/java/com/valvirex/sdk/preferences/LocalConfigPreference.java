/*
 * Keeps per-user local settings in an app-private SharedPreferences file: data saving mode, its
 * network notice flag, observer mode, recording flow, a guide counter and a red tip flag. Most
 * keys are the userId field's decimal value put in front of a fixed suffix, so setUserId must be
 * called before reading or writing, or the values land under user 0. The red tip methods take the
 * user id as an argument instead.
 */
package com.valvirex.sdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalConfigPreference {

    private final String SAVE_NET_MODE = "_save_net_mode";
    private final String SAVE_NET_MODE_NOTIFY = "_save_net_mode_notify";

    private final String SAVE_OBSERVER_MODE = "_save_observer_mode";
    private final String SAVE_RECORDING_MODE = "_save_recording_mode";
    private final String ADD_FAMILY_GUIDE_COUNTER = "_add_family_guide_counter";
    private final String XIAOYU_LIVE_REDTIP_VISIBILITY = "_xiaoyu_live_redtip_visibility";
    private final String SETTING_LOCAL_CONFIG_FILE_SUFIX = "_local_config_prefrences";

    private SharedPreferences preferences;
    /**
     * Defaults to 0 until setUserId is called; it is not saved, so each new instance starts at 0
     * again.
     */
    private long userId;

    /**
     * Int codes for the recording flow stored by setSaveRecordingMode; getSaveRecordingMode falls
     * back to 2, the SHARE code.
     */
    public enum SaveRecodingMode{
        SAVE_ONLY(1),
        SHARE(2);
        SaveRecodingMode(int type){
            this.type = type;
        }
        private int type;
        public int getType(){
            return this.type;
        }
    }

    public LocalConfigPreference(Context ctx) {
        String SharedPrefsFile = ctx.getPackageName().concat(SETTING_LOCAL_CONFIG_FILE_SUFIX);
        preferences = ctx.getSharedPreferences(SharedPrefsFile,
                0);
    }

    /**
     * 数据节省模式
     */
    public boolean isSaveNetModeOpen() {
        // Key example: userId 42 reads 42_save_net_mode, and a missing key counts as on.
        return preferences.getBoolean(userId + SAVE_NET_MODE, true);
    }

    public void setSaveNetMode(boolean saveNetMode) {
        preferences.edit().putBoolean(userId+SAVE_NET_MODE, saveNetMode).apply();
    }

    /**
     * 是否需要2G 3g 提示
     */
    public boolean needNotify(){
        return preferences.getBoolean(userId + SAVE_NET_MODE_NOTIFY, true);
    }

    public void setNeedNotify(boolean needNotify){
        preferences.edit().putBoolean(userId + SAVE_NET_MODE_NOTIFY, needNotify).apply();
    }

    /**
     * 旁观模式
     */
    public int getObserverMode() {
        return preferences.getInt(userId + SAVE_OBSERVER_MODE, 1);
    }

    public void setObserverMode(int observerMode){
        preferences.edit().putInt(userId+SAVE_OBSERVER_MODE, observerMode).apply();
    }

    /**
     * 录像流程选择, 默认为分享
     */
    public int getSaveRecordingMode() {
        return preferences.getInt(userId + SAVE_RECORDING_MODE, 2);
    }

    public void setSaveRecordingMode(int mode){
        preferences.edit().putInt(userId+SAVE_RECORDING_MODE, mode).apply();
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
    /**
     * 获取添加亲友的指引弹出窗显示计数，用于后面进行添加家庭成员指引弹出窗的显示次数
     *
     * @return 弹出窗显示的次数
     */
    public  int getAddFamilyGuideCounter() {
        // Returns 0 for a user with no stored count; the value changes only through
        // setAddFamilyGuideCounter.
        return preferences.getInt(userId + ADD_FAMILY_GUIDE_COUNTER, 0);
    }

    public  void setAddFamilyGuideCounter(int counter) {
        preferences.edit().putInt(userId + ADD_FAMILY_GUIDE_COUNTER, counter).apply();
    }

    /**
     * 标记是否显示小鱼直播栏目的红点提示
     */
    public boolean getXiaoyuLiveRedtipVisibility(long userProfileId) {
        // Keyed by the argument, not the userId field, so it works before setUserId; users with
        // nothing stored read false.
        return preferences.getBoolean(userProfileId + XIAOYU_LIVE_REDTIP_VISIBILITY,
                false);
    }

    public void setXiaoyuLiveRedtipVisibility(long userProfileId, boolean xiaoyuLiveRedtipVisibility) {
        preferences.edit().putBoolean(userProfileId + XIAOYU_LIVE_REDTIP_VISIBILITY, xiaoyuLiveRedtipVisibility).apply();
    }

}
