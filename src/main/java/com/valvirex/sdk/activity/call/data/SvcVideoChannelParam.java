/*
 * Serializable holder that pairs a video stream's ssrc and display name with a view id. The
 * two-argument constructor leaves viewId at 0, so it has to be set separately.
 */
package com.valvirex.sdk.activity.call.data;

import java.io.Serializable;

public class SvcVideoChannelParam implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the fields keep compatible types.
     */
    private static final long serialVersionUID = 335709086963399314L;

    private int ssrc;

    private String displayName;

    private int viewId;

    public SvcVideoChannelParam() {}

    public SvcVideoChannelParam(int ssrc, String displayName) {
        this.ssrc = ssrc;
        this.displayName = displayName;
    }

    public int getSsrc() {
        return ssrc;
    }

    public void setSsrc(int ssrc) {
        this.ssrc = ssrc;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }
}
