/*
 * Persists CPU frequency, core count and name in a private SharedPreferences file. Reads fall back
 * to 0 or an empty string when a value was never stored.
 */
package com.valvirex.sdk.cpu;

import android.content.Context;
import android.content.SharedPreferences;

public class CpuInfoStore {
    private SharedPreferences preferences;
    private String frequencyKey = "cpu_frequency";
    private String coreCountKey = "cpu_core_count";
    private String nameKey = "cpu_name";

    public CpuInfoStore(Context context) {
        // All three values live in the same preferences file under separate keys.
        preferences = context.getSharedPreferences("VulturePreferences", Context.MODE_PRIVATE);
    }

    public int getCpuFrequency() {
        return preferences.getInt(frequencyKey, 0);
    }

    public void setCpuFrequency(int frequency) {
        // apply() makes the value visible to later reads at once and writes it to disk
        // asynchronously. A failed disk write is not reported to the caller.
        preferences.edit().putInt(frequencyKey, frequency).apply();
    }

    public int getCpuCoreCount() {
        return preferences.getInt(coreCountKey, 0);
    }

    public void setCpuCoreCount(int coreCount) {
        preferences.edit().putInt(coreCountKey, coreCount).apply();
    }

    public String getCpuName() {
        return preferences.getString(nameKey, "");
    }

    public void setCpuName(String name) {
        preferences.edit().putString(nameKey, name).apply();
    }
}
