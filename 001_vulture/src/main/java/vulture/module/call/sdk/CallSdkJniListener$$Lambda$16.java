/*
 * Stateless RxJava Func1 that casts each value to Map and returns what the static
 * CallSdkJniListener._lambda$onJniMessage$12 returns; lambdaFactory$ always hands out one shared
 * instance.
 */
package vulture.module.call.sdk;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.Map;

import rx.functions.Func1;

final class CallSdkJniListener$$Lambda$16 implements Func1 {
    private static final CallSdkJniListener$$Lambda$16 instance = new CallSdkJniListener$$Lambda$16();

    private CallSdkJniListener$$Lambda$16() {
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return CallSdkJniListener._lambda$onJniMessage$12((Map) obj);
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }
}
