/*
 * Stateless RxJava Function that maps each emitted Map through
 * CallSdkJniListener._lambda$onJniMessage$14.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Function;

import java.util.Map;

final /* synthetic */ class CallSdkJniListener$$Lambda$17 implements Function {
    private static final CallSdkJniListener$$Lambda$17 instance = new CallSdkJniListener$$Lambda$17();

    private CallSdkJniListener$$Lambda$17() {
    }

    public Object apply(Object obj) {
        return CallSdkJniListener._lambda$onJniMessage$14((Map) obj);
    }

    public static Function lambdaFactory$() {
        // Returns the same shared instance on every call, since nothing is captured.
        return instance;
    }
}
