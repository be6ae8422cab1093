/*
 * Shared Runnable singleton whose run only calls NemoSDK.logDispatcherStart; getInstance returns
 * the one eager instance.
 */
package com.valvirex.sdk.otf;

final class NemoSdkTask implements Runnable {
    private static final NemoSdkTask INSTANCE = new NemoSdkTask();

    private NemoSdkTask() {
    }

    @Override
    public void run() {
        NemoSDK.logDispatcherStart();
    }

    public static Runnable getInstance(){
        return INSTANCE;
    }
}
