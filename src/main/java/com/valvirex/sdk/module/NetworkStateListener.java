/*
 * Callback that is given network availability and an int grade.
 */
package com.valvirex.sdk.module;

/**
 * 网络状态变化
 */

public interface NetworkStateListener {

    void  onStateChanged(boolean isAvailable,int grade);
}
