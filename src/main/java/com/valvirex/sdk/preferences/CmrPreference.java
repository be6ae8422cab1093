/*
 * Stores the cloud meeting room administrator's name and phone in an app-private SharedPreferences
 * file named from the package name plus a fixed suffix, and formats the phone for display. Setters
 * write through apply, and clear blanks both values by calling the two setters one after the
 * other.
 */
package com.valvirex.sdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.utils.BaseUtils;

public class CmrPreference {

    private SharedPreferences preferences;

    public CmrPreference(Context ctx){
        // Example: package com.example.app gives the file com.example.app_cmr_prefrences, and mode
        // 0 is Context.MODE_PRIVATE.
        String SharedPrefsFile = ctx.getPackageName().concat(SETTING_CLOUD_MEETING_ROOM_FILE_SUFIX);
        preferences =  ctx.getSharedPreferences(SharedPrefsFile,
                0);
    }

    public String getCmrAdminName() {
        return preferences.getString(CLOUD_MEETING_ROOM_ADMIN_NAME,"");
    }

    public void setCmrAdminName(String cmrAdminName) {
        preferences.edit().putString(CLOUD_MEETING_ROOM_ADMIN_NAME, BaseUtils.toStr(cmrAdminName, "")).apply();
    }

    public String getCmrAdminPhone() {
        return preferences.getString(CLOUD_MEETING_ROOM_ADMIN_PHONE,"");
    }

    public void setCmrAdminPhone(String cmrAdminPhone) {
        preferences.edit().putString(CLOUD_MEETING_ROOM_ADMIN_PHONE, BaseUtils.toStr(cmrAdminPhone, "")).apply();
    }

    /**
     * 清除云会议室管理员信息
     */
    public void clear(){
        setCmrAdminName("");
        setCmrAdminPhone("");
    }

    public static String formatCmrAdminPhone(String phone) {
        // Null or whitespace-only input yields an empty string; any other input is wrapped without
        // trimming, so 12345 becomes (12345).
        if(phone == null || phone.trim().isEmpty()){
            return "";
        }
        return "(" + phone + ")";
    }

    private final String CLOUD_MEETING_ROOM_ADMIN_NAME = "cmr_admin_name";
    private final String CLOUD_MEETING_ROOM_ADMIN_PHONE = "cmr_admin_phone";
    private final String SETTING_CLOUD_MEETING_ROOM_FILE_SUFIX = "_cmr_prefrences";
}
