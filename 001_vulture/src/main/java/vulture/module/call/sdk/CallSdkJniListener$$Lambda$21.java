/*
 * Shared stateless RxJava Func1 that casts each value to String and returns what the static
 * CallSdkJniListener._lambda$jsonStringMapper$15 returns; lambdaFactory$ always gives the same
 * instance.
 */
package vulture.module.call.sdk;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class CallSdkJniListener$$Lambda$21 implements Func1 {
    private static final CallSdkJniListener$$Lambda$21 instance = new CallSdkJniListener$$Lambda$21();

    private CallSdkJniListener$$Lambda$21() {
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return CallSdkJniListener._lambda$jsonStringMapper$15((String) obj);
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }
}
