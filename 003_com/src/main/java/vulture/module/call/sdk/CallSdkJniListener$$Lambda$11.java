/*
 * Stateless RxJava Function that maps each ContentStateChangedInput to whatever
 * CallSdkJniListener._lambda$onJniMessage$9 returns.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Function;

final /* synthetic */ class CallSdkJniListener$$Lambda$11 implements Function {
    private static final CallSdkJniListener$$Lambda$11 instance = new CallSdkJniListener$$Lambda$11();

    private CallSdkJniListener$$Lambda$11() {
    }

    public Object apply(Object obj) {
        return CallSdkJniListener._lambda$onJniMessage$9((CallSdkJniListener.ContentStateChangedInput) obj);
    }

    public static Function lambdaFactory$() {
        // One shared instance is handed out, since nothing is captured and calls cannot affect
        // each other.
        return instance;
    }
}
