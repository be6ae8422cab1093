/*
 * RxJava Consumer bound to one CallSdkJniListener that forwards each emitted SdkLayoutChanged to
 * the listener's static _lambda$onJniMessage$7 handler.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final /* synthetic */ class CallSdkJniListener$$Lambda$9 implements Consumer {
    private final CallSdkJniListener arg$1;

    private CallSdkJniListener$$Lambda$9(CallSdkJniListener callSdkJniListener) {
        this.arg$1 = callSdkJniListener;
    }

    public void accept(Object obj) {
        // An item that is not an SdkLayoutChanged fails with ClassCastException here.
        CallSdkJniListener._lambda$onJniMessage$7(this.arg$1, (CallSdkJniListener.SdkLayoutChanged) obj);
    }

    public static Consumer lambdaFactory$(CallSdkJniListener callSdkJniListener) {
        return new CallSdkJniListener$$Lambda$9(callSdkJniListener);
    }
}
