/*
 * Holds one public view id, marked @Keep so code shrinking leaves it in place.
 */
package com.valvirex.module.call.data;

import android.support.annotation.Keep;

public class UILayoutResource {

    @Keep
    public int viewId;


}
