/*
 * Adapts a CallSdkJniListener into an RxJava Action1: each value is cast to
 * CallSdkJniListener.CallException and passed to that listener's _lambda$onJniMessage$1, with the
 * listener fixed when lambdaFactory$ builds the instance.
 */
package vulture.module.call.sdk;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class CallSdkJniListener$$Lambda$4 implements Action1 {
    private final CallSdkJniListener arg$1;

    private CallSdkJniListener$$Lambda$4(CallSdkJniListener callSdkJniListener) {
        this.arg$1 = callSdkJniListener;
    }

    private static Action1 get$Lambda(CallSdkJniListener callSdkJniListener) {
        return new CallSdkJniListener$$Lambda$4(callSdkJniListener);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        this.arg$1._lambda$onJniMessage$1((CallSdkJniListener.CallException) obj);
    }

    public static Action1 lambdaFactory$(CallSdkJniListener callSdkJniListener) {
        return new CallSdkJniListener$$Lambda$4(callSdkJniListener);
    }
}
