/*
 * Shared stateless RxJava Func1 that casts each value to Map and returns what the static
 * CallSdkJniListener._lambda$jsonStringMapper$16 returns; lambdaFactory$ always gives the same
 * instance.
 */
package vulture.module.call.sdk;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.Map;

import rx.functions.Func1;

final class CallSdkJniListener$$Lambda$22 implements Func1 {
    private static final CallSdkJniListener$$Lambda$22 instance = new CallSdkJniListener$$Lambda$22();

    private CallSdkJniListener$$Lambda$22() {
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return CallSdkJniListener._lambda$jsonStringMapper$16((Map) obj);
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }
}
