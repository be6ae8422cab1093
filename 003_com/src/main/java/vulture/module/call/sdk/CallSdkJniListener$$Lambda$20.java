/*
 * Stateless RxJava Function that maps each emitted String through
 * CallSdkJniListener._lambda$jsonStringMapper$16.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Function;

final /* synthetic */ class CallSdkJniListener$$Lambda$20 implements Function {
    private static final CallSdkJniListener$$Lambda$20 instance = new CallSdkJniListener$$Lambda$20();

    private CallSdkJniListener$$Lambda$20() {
    }

    public Object apply(Object obj) {
        return CallSdkJniListener._lambda$jsonStringMapper$16((String) obj);
    }

    public static Function lambdaFactory$() {
        // Returns one shared instance, since there is no state to keep separate.
        return instance;
    }
}
