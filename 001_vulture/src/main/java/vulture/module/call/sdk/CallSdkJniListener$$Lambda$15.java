/*
 * Adapts a CallSdkJniListener into an RxJava Action1: each emitted value is cast to Map and passed
 * to that listener's _lambda$onJniMessage$11, with the listener fixed when lambdaFactory$ builds
 * the instance.
 */
package vulture.module.call.sdk;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.Map;

import rx.functions.Action1;

final class CallSdkJniListener$$Lambda$15 implements Action1 {
    private final CallSdkJniListener arg$1;

    private CallSdkJniListener$$Lambda$15(CallSdkJniListener callSdkJniListener) {
        this.arg$1 = callSdkJniListener;
    }

    private static Action1 get$Lambda(CallSdkJniListener callSdkJniListener) {
        return new CallSdkJniListener$$Lambda$15(callSdkJniListener);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // A value that is not a Map fails this cast with ClassCastException before the listener is
        // reached.
        this.arg$1._lambda$onJniMessage$11((Map) obj);
    }

    public static Action1 lambdaFactory$(CallSdkJniListener callSdkJniListener) {
        return new CallSdkJniListener$$Lambda$15(callSdkJniListener);
    }
}
