/*
 * RxJava Consumer bound to one CallSdkJniListener that forwards each emitted SdkCallStateChanged
 * to the listener's static _lambda$onJniMessage$2 handler.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final /* synthetic */ class CallSdkJniListener$$Lambda$3 implements Consumer {
    private final CallSdkJniListener arg$1;

    private CallSdkJniListener$$Lambda$3(CallSdkJniListener callSdkJniListener) {
        this.arg$1 = callSdkJniListener;
    }

    public void accept(Object obj) {
        // An item that is not an SdkCallStateChanged fails with ClassCastException before the
        // handler runs.
        CallSdkJniListener._lambda$onJniMessage$2(this.arg$1, (CallSdkJniListener.SdkCallStateChanged) obj);
    }

    public static Consumer lambdaFactory$(CallSdkJniListener callSdkJniListener) {
        return new CallSdkJniListener$$Lambda$3(callSdkJniListener);
    }
}
