package com.valvirex.sdk.module;

/**
 * Callback for when a channel goes up or down; the int type says which channel changed.
 */
public interface StateListener {

    /**
     * 通道状态改变
     *
     * @param isWorking 是否正常
     * @param type      通道类型
     */
    void onStateChanged(boolean isWorking, int type);
}
