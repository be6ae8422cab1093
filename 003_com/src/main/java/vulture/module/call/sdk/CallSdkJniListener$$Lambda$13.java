/*
 * Holds one CallSdkJniListener and, as an RxJava Consumer, hands each emitted Map to that
 * listener's static _lambda$onJniMessage$11 handler.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

import java.util.Map;

final /* synthetic */ class CallSdkJniListener$$Lambda$13 implements Consumer {
    private final CallSdkJniListener arg$1;

    private CallSdkJniListener$$Lambda$13(CallSdkJniListener callSdkJniListener) {
        this.arg$1 = callSdkJniListener;
    }

    public void accept(Object obj) {
        // The raw Map cast carries no key or value types, so the handler receives the map exactly
        // as emitted.
        CallSdkJniListener._lambda$onJniMessage$11(this.arg$1, (Map) obj);
    }

    public static Consumer lambdaFactory$(CallSdkJniListener callSdkJniListener) {
        return new CallSdkJniListener$$Lambda$13(callSdkJniListener);
    }
}
