/*
 * RxJava Consumer bound to one CallSdkJniListener that passes each emitted ContentStateInfo, along
 * with that listener, to the static _lambda$onJniMessage$10 handler.
 */
package vulture.module.call.sdk;

import com.valvirex.module.call.data.ContentStateInfo;

import io.reactivex.functions.Consumer;

final /* synthetic */ class CallSdkJniListener$$Lambda$12 implements Consumer {
    private final CallSdkJniListener arg$1;

    private CallSdkJniListener$$Lambda$12(CallSdkJniListener callSdkJniListener) {
        this.arg$1 = callSdkJniListener;
    }

    public void accept(Object obj) {
        // An item that is not a ContentStateInfo fails at this cast with ClassCastException.
        CallSdkJniListener._lambda$onJniMessage$10(this.arg$1, (ContentStateInfo) obj);
    }

    public static Consumer lambdaFactory$(CallSdkJniListener callSdkJniListener) {
        return new CallSdkJniListener$$Lambda$12(callSdkJniListener);
    }
}
