/*
 * A ThreadGuard that answers isCalledFromOtherThread by asking CallModule, which compares the
 * current thread with its looper's thread.
 */
package com.valvirex.sdk.module;

import vulture.module.call.ThreadGuard;

/**
 * 监护视频呼叫线程
 */
final class CallThreadGuard implements ThreadGuard {

    private final CallModule callModule;

    private CallThreadGuard(CallModule callModule) {
        this.callModule = callModule;
    }

    @Override
    public boolean isCalledFromOtherThread() {
        return callModule.isCalledFromOtherThread();
    }

    public static ThreadGuard create(CallModule fetcher) {
        return new CallThreadGuard(fetcher);
    }

}
