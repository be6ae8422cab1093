/*
 * RxJava Consumer bound to a CallProcessor that calls onVideoStreamReleased directly with each
 * emitted String.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

import vulture.module.call.CallProcessor;

final /* synthetic */ class CallSdkJniListener$$Lambda$8 implements Consumer {
    private final CallProcessor arg$1;

    private CallSdkJniListener$$Lambda$8(CallProcessor callProcessor) {
        this.arg$1 = callProcessor;
    }

    public void accept(Object obj) {
        // A non-String item fails this cast before the processor is called.
        this.arg$1.onVideoStreamReleased((String) obj);
    }

    public static Consumer lambdaFactory$(CallProcessor callProcessor) {
        return new CallSdkJniListener$$Lambda$8(callProcessor);
    }
}
