/*
 * RxJava Func1 that maps each String through the static CallSdkJniListener._lambda$jsonMapper$14,
 * always passing the Class given to lambdaFactory$, so one factory call yields a mapper bound to
 * that one Class.
 */
package vulture.module.call.sdk;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class CallSdkJniListener$$Lambda$20 implements Func1 {
    private final Class arg$1;

    private CallSdkJniListener$$Lambda$20(Class cls) {
        this.arg$1 = cls;
    }

    private static Func1 get$Lambda(Class cls) {
        return new CallSdkJniListener$$Lambda$20(cls);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return CallSdkJniListener._lambda$jsonMapper$14(this.arg$1, (String) obj);
    }

    public static Func1 lambdaFactory$(Class cls) {
        return new CallSdkJniListener$$Lambda$20(cls);
    }
}
