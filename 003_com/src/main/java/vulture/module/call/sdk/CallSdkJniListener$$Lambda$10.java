/*
 * RxJava Consumer tied to a single CallSdkJniListener that forwards each emitted PostRosterInfo to
 * the listener's static _lambda$onJniMessage$8 handler.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final /* synthetic */ class CallSdkJniListener$$Lambda$10 implements Consumer {
    private final CallSdkJniListener arg$1;

    private CallSdkJniListener$$Lambda$10(CallSdkJniListener callSdkJniListener) {
        this.arg$1 = callSdkJniListener;
    }

    public void accept(Object obj) {
        CallSdkJniListener._lambda$onJniMessage$8(this.arg$1, (CallSdkJniListener.PostRosterInfo) obj);
    }

    public static Consumer lambdaFactory$(CallSdkJniListener callSdkJniListener) {
        // Each call creates a new instance because every instance holds its own listener
        // reference.
        return new CallSdkJniListener$$Lambda$10(callSdkJniListener);
    }
}
