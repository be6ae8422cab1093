/*
 * Adapts one CallSdkJniListener and one captured String into an RxJava Consumer. Each emitted item
 * is passed, together with both captured values, to the listener's static _lambda$onJniMessage$0
 * handler.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Consumer;

final /* synthetic */ class CallSdkJniListener$$Lambda$1 implements Consumer {
    private final CallSdkJniListener arg$1;
    private final String arg$2;

    private CallSdkJniListener$$Lambda$1(CallSdkJniListener callSdkJniListener, String str) {
        this.arg$1 = callSdkJniListener;
        this.arg$2 = str;
    }

    public void accept(Object obj) {
        // The emitted item is cast to String, so any other type fails with ClassCastException
        // before the handler runs.
        CallSdkJniListener._lambda$onJniMessage$0(this.arg$1, this.arg$2, (String) obj);
    }

    public static Consumer lambdaFactory$(CallSdkJniListener callSdkJniListener, String str) {
        return new CallSdkJniListener$$Lambda$1(callSdkJniListener, str);
    }
}
