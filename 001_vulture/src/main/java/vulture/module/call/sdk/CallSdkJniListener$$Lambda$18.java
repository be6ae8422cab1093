/*
 * Stateless RxJava Func1 that casts each value to Map and returns what the static
 * CallSdkJniListener._lambda$onJniMessage$13 returns; lambdaFactory$ always hands out one shared
 * instance.
 */
package vulture.module.call.sdk;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.Map;

import rx.functions.Func1;

final class CallSdkJniListener$$Lambda$18 implements Func1 {
    private static final CallSdkJniListener$$Lambda$18 instance = new CallSdkJniListener$$Lambda$18();

    private CallSdkJniListener$$Lambda$18() {
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return CallSdkJniListener._lambda$onJniMessage$13((Map) obj);
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }
}
