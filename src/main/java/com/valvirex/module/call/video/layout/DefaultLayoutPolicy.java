/*
 * Builds a CustomLayout in "1+N" mode with the immediate and force-update flags set. It fills the
 * layout infos from the LayoutBuilder only when both roster info and a builder have been set.
 */
package com.valvirex.module.call.video.layout;

import android.log.L;

import com.valvirex.sdk.otf.CustomLayout;

public class DefaultLayoutPolicy extends BaseLayoutPolicy {


    @Override
    public CustomLayout build() {
        CustomLayout customLayout = new CustomLayout();
        customLayout.setImmediate(true);
        customLayout.setForceUpdate(true);
        customLayout.setLayoutMode("1+N");

        if (rosterInfo != null && layoutBuilder != null) {
            int contentSenderPid = rosterInfo.getContentSenderPid();
            int activeSpeakerPid = rosterInfo.getActiveSpeakerPid();

            L.i("DefaultLayoutPolicy", ", lockLayoutId : "
                    + lockLayoutId + ", contentPid : " + contentSenderPid + ", activeSpeakerPid : " + activeSpeakerPid + ", confMgmtInfo : " + confMgmtInfo);

            // The builder receives this policy, so it computes the layout from the state that the
            // setters stored.
            customLayout.setLayoutInfos(layoutBuilder.compute(this));
        }

        return customLayout;
    }


}
