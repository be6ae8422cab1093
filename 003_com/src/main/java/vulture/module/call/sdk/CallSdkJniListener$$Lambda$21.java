/*
 * Stateless RxJava Predicate whose boolean result for each emitted Map comes from
 * CallSdkJniListener._lambda$jsonStringMapper$17.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Predicate;

import java.util.Map;

final /* synthetic */ class CallSdkJniListener$$Lambda$21 implements Predicate {
    private static final CallSdkJniListener$$Lambda$21 instance = new CallSdkJniListener$$Lambda$21();

    private CallSdkJniListener$$Lambda$21() {
    }

    public boolean test(Object obj) {
        return CallSdkJniListener._lambda$jsonStringMapper$17((Map) obj);
    }

    public static Predicate lambdaFactory$() {
        // Returns the single cached instance, which is possible because nothing is captured.
        return instance;
    }
}
