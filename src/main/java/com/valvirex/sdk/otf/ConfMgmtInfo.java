/*
 * Holds the chair and venue URIs as public mutable fields; toString quotes both, printing null for
 * unset ones.
 */
package com.valvirex.sdk.otf;

import android.support.annotation.Keep;

@Keep
public class ConfMgmtInfo {

    public String chairManUri;
    public String venueUri;

    @Override
    public String toString() {
        return "ConfMgmtInfo{" +
                "chairManUri='" + chairManUri + '\'' +
                ", venueUri='" + venueUri + '\'' +
                '}';
    }
}
