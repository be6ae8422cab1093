/*
 * A BaseConfig subclass that changes nothing in practice: getType still returns "SOFT" and the
 * initialize hook is empty.
 */
package com.valvirex.sdk.module.config;

import android.content.Context;

public class SoftConfig extends com.valvirex.sdk.module.config.BaseConfig {


    public SoftConfig(Context context, String account) {
        super(context, account);
        initialize();
    }

    private void initialize() {

    }

    @Override
    public String getType() {
        return "SOFT";
    }
}
