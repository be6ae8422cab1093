/*
 * Stores the inputs a layout policy works from: roster info, a locked layout id, conference
 * management info and a LayoutBuilder. Fluent setters fill them and getters read them back, so a
 * subclass's build step and the LayoutBuilder it calls can read the same state. resetLayout sets
 * every field back to null or 0.
 */
package com.valvirex.module.call.video.layout;

import com.valvirex.sdk.otf.ConfMgmtInfo;
import com.valvirex.sdk.otf.LayoutPolicy;

import vulture.module.call.sdk.CallSdkJniListener;

public abstract class BaseLayoutPolicy implements LayoutPolicy {

    protected CallSdkJniListener.PostRosterInfo rosterInfo;
    protected int lockLayoutId;
    protected ConfMgmtInfo confMgmtInfo;
    protected LayoutBuilder layoutBuilder;

    /**
     * Each setter returns this, so all four inputs can be set in one chained call before build.
     */
    @Override
    public LayoutPolicy setRosterInfo(CallSdkJniListener.PostRosterInfo rosterInfo) {
        this.rosterInfo = rosterInfo;
        return this;
    }

    @Override
    public LayoutPolicy setLockLayout(int lockLayout) {
        this.lockLayoutId = lockLayout;
        return this;
    }

    @Override
    public LayoutPolicy setConfMgmtInfo(ConfMgmtInfo confMgmtInfo) {
        this.confMgmtInfo = confMgmtInfo;
        return this;
    }

    @Override
    public LayoutPolicy setLayoutBuilder(LayoutBuilder builder) {
        this.layoutBuilder = builder;
        return this;
    }

    @Override
    public LayoutBuilder getLayoutBuilder() {
        return this.layoutBuilder;
    }

    @Override
    public ConfMgmtInfo getConfMgmtInfo() {
        return confMgmtInfo;
    }

    @Override
    public int getLockLayoutId() {
        return lockLayoutId;
    }

    @Override
    public CallSdkJniListener.PostRosterInfo getRosterInfo() {
        return rosterInfo;
    }

    /**
     * After a reset, DefaultLayoutPolicy.build sees a null rosterInfo and layoutBuilder and
     * returns a layout with no layout infos until they are set again.
     */
    @Override
    public void resetLayout() {
        this.rosterInfo = null;
        this.lockLayoutId = 0;
        this.confMgmtInfo = null;
        this.layoutBuilder = null;
    }
}
