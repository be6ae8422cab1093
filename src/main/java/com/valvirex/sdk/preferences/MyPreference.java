/*
 * Caches CPU frequency, core count and name in a SharedPreferences file with a fixed name, so the
 * values are shared by the whole app and scoped by neither package name nor user. Missing ints
 * read as 0 and a missing name as an empty string.
 */
package com.valvirex.sdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {

    private SharedPreferences preferences;
    private static final String DEF_VALUE = "";

    private String CPU_FREQENCY = "cpu_frequency";
    private String CPU_CORE_COUNT = "cpu_core_count";
    private String CPU_NAME = "cpu_name";

    public MyPreference(Context ctx){
        preferences =  ctx.getSharedPreferences("VulturePreferences",
                                                     0);

    }

    public int getCpuFreq() {
        return preferences.getInt(CPU_FREQENCY, 0);
    }

    public void setCpuFreq(int cpuFreq) {
        preferences.edit().putInt(CPU_FREQENCY, cpuFreq).apply();
    }

    public int getCpuCoreCount() {
        return preferences.getInt(CPU_CORE_COUNT, 0);
    }

    public void setCpuCoreCount(int cpuCoreCount) {
       preferences.edit().putInt(CPU_CORE_COUNT, cpuCoreCount).apply();
    }

    public String getCpuName() {
        return preferences.getString(CPU_NAME, DEF_VALUE);
    }

    public void setCpuName(String cpuName) {
       // Putting null removes the key, after which getCpuName returns the empty default.
       preferences.edit().putString(CPU_NAME, cpuName).apply();
    }
}
