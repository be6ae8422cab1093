/*
 * Chainable layout configuration: each setter returns the policy, and build turns the state into a
 * CustomLayout. LayoutBuilder.compute receives the policy itself, so it can read the roster, lock
 * id and conference info set here.
 */
package com.valvirex.sdk.otf;

import android.support.annotation.Keep;

import java.util.List;

import vulture.module.call.sdk.CallSdkJniListener;

@Keep
public interface LayoutPolicy {

    @Keep
    interface LayoutBuilder {

        List<LayoutElement> compute(LayoutPolicy policy);
    }

    LayoutPolicy setLayoutBuilder(LayoutBuilder layoutBuilder);

    LayoutBuilder getLayoutBuilder();

    LayoutPolicy setLockLayout(int lockLayout);

    int getLockLayoutId();

    LayoutPolicy setRosterInfo(CallSdkJniListener.PostRosterInfo rosterInfo);

    CallSdkJniListener.PostRosterInfo getRosterInfo();

    LayoutPolicy setConfMgmtInfo(ConfMgmtInfo confMgmtInfo);

    ConfMgmtInfo getConfMgmtInfo();

    void resetLayout();

    CustomLayout build();
}
