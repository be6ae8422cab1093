/*
 * Stateless RxJava Function that turns each emitted Map into the result of
 * CallSdkJniListener._lambda$onJniMessage$13.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Function;

import java.util.Map;

final /* synthetic */ class CallSdkJniListener$$Lambda$15 implements Function {
    private static final CallSdkJniListener$$Lambda$15 instance = new CallSdkJniListener$$Lambda$15();

    private CallSdkJniListener$$Lambda$15() {
    }

    public Object apply(Object obj) {
        return CallSdkJniListener._lambda$onJniMessage$13((Map) obj);
    }

    public static Function lambdaFactory$() {
        // Returns the single cached instance, because there is no per-use state.
        return instance;
    }
}
