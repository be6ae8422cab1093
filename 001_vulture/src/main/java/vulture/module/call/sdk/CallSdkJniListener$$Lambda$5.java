/*
 * Adapts a CallSdkJniListener into an RxJava Action1: each value is cast to
 * CallSdkJniListener.SdkCallStateChanged and passed to that listener's _lambda$onJniMessage$2,
 * with the listener fixed when lambdaFactory$ builds the instance.
 */
package vulture.module.call.sdk;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class CallSdkJniListener$$Lambda$5 implements Action1 {
    private final CallSdkJniListener arg$1;

    private CallSdkJniListener$$Lambda$5(CallSdkJniListener callSdkJniListener) {
        this.arg$1 = callSdkJniListener;
    }

    private static Action1 get$Lambda(CallSdkJniListener callSdkJniListener) {
        return new CallSdkJniListener$$Lambda$5(callSdkJniListener);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        this.arg$1._lambda$onJniMessage$2((CallSdkJniListener.SdkCallStateChanged) obj);
    }

    public static Action1 lambdaFactory$(CallSdkJniListener callSdkJniListener) {
        return new CallSdkJniListener$$Lambda$5(callSdkJniListener);
    }
}
