/*
 * RxJava Consumer bound to one CallSdkJniListener that forwards each emitted CallException to the
 * listener's static _lambda$onJniMessage$1 handler.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final /* synthetic */ class CallSdkJniListener$$Lambda$2 implements Consumer {
    private final CallSdkJniListener arg$1;

    private CallSdkJniListener$$Lambda$2(CallSdkJniListener callSdkJniListener) {
        this.arg$1 = callSdkJniListener;
    }

    public void accept(Object obj) {
        // The emitted item must be a CallSdkJniListener.CallException; any other type fails at
        // this cast.
        CallSdkJniListener._lambda$onJniMessage$1(this.arg$1, (CallSdkJniListener.CallException) obj);
    }

    public static Consumer lambdaFactory$(CallSdkJniListener callSdkJniListener) {
        return new CallSdkJniListener$$Lambda$2(callSdkJniListener);
    }
}
