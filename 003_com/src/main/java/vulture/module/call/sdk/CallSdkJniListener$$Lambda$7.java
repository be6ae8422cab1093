/*
 * Stateless RxJava Function that maps each emitted Map to the value returned by
 * CallSdkJniListener._lambda$onJniMessage$6.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Function;

import java.util.Map;

final /* synthetic */ class CallSdkJniListener$$Lambda$7 implements Function {
    private static final CallSdkJniListener$$Lambda$7 instance = new CallSdkJniListener$$Lambda$7();

    private CallSdkJniListener$$Lambda$7() {
    }

    public Object apply(Object obj) {
        return CallSdkJniListener._lambda$onJniMessage$6((Map) obj);
    }

    public static Function lambdaFactory$() {
        // Returns the one shared instance, since there is no captured state.
        return instance;
    }
}
