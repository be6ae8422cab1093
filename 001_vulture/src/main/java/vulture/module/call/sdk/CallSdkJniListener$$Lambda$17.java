/*
 * Forwards each emitted value, cast to String, to onAudioStreamRequested on the
 * CallModuleProcessor captured at construction; each lambdaFactory$ call builds a new Action1, so
 * separate subscriptions can target separate processors.
 */
package vulture.module.call.sdk;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

import vulture.module.call.CallModuleProcessor;

final class CallSdkJniListener$$Lambda$17 implements Action1 {
    private final CallModuleProcessor arg$1;

    private CallSdkJniListener$$Lambda$17(CallModuleProcessor callModuleProcessor) {
        this.arg$1 = callModuleProcessor;
    }

    private static Action1 get$Lambda(CallModuleProcessor callModuleProcessor) {
        return new CallSdkJniListener$$Lambda$17(callModuleProcessor);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // A value that is not a String fails this cast with ClassCastException, so the processor
        // is never called for it.
        this.arg$1.onAudioStreamRequested((String) obj);
    }

    public static Action1 lambdaFactory$(CallModuleProcessor callModuleProcessor) {
        return new CallSdkJniListener$$Lambda$17(callModuleProcessor);
    }
}
