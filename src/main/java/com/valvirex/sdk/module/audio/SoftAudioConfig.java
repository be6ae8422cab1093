/*
 * Concrete AudioConfig that keeps BaseAudioConfig's preference-backed settings and reports type
 * "SOFT".
 */
package com.valvirex.sdk.module.audio;

import android.content.Context;

public class SoftAudioConfig extends BaseAudioConfig {

    public SoftAudioConfig(Context context, String sharedPreferNamenull) {
        super(context,sharedPreferNamenull);
        // Runs after super, so prefs and context are already set.
        initDefaults();

    }

    @Override
    public String getType() {
        return "SOFT";
    }

    private void initDefaults() {

    }

}
