/*
 * RxJava Consumer bound to one CallSdkJniListener that passes each emitted IncomingCallInput to
 * the static _lambda$onJniMessage$3 handler.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final /* synthetic */ class CallSdkJniListener$$Lambda$4 implements Consumer {
    private final CallSdkJniListener arg$1;

    private CallSdkJniListener$$Lambda$4(CallSdkJniListener callSdkJniListener) {
        this.arg$1 = callSdkJniListener;
    }

    public void accept(Object obj) {
        // $$Lambda$5 takes the same input type but calls handler 4, so the two must not be
        // swapped.
        CallSdkJniListener._lambda$onJniMessage$3(this.arg$1, (CallSdkJniListener.IncomingCallInput) obj);
    }

    public static Consumer lambdaFactory$(CallSdkJniListener callSdkJniListener) {
        return new CallSdkJniListener$$Lambda$4(callSdkJniListener);
    }
}
