/*
 * Immutable holder of a single view id, with the field marked @Keep.
 */
package com.valvirex.module.call.data;

import android.support.annotation.Keep;

public class UILayoutResource {
    @Keep
    public final int viewId;

    public UILayoutResource(int id) {
        this.viewId = id;
    }

}
