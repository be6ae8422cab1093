/*
 * RxJava Function that captures a Class and passes it, with each emitted String, to
 * CallSdkJniListener._lambda$jsonMapper$15.
 */
package vulture.module.call.sdk;

import io.reactivex.functions.Function;

final /* synthetic */ class CallSdkJniListener$$Lambda$19 implements Function {
    private final Class arg$1;

    private CallSdkJniListener$$Lambda$19(Class cls) {
        this.arg$1 = cls;
    }

    public Object apply(Object obj) {
        return CallSdkJniListener._lambda$jsonMapper$15(this.arg$1, (String) obj);
    }

    /**
     * Creates a new instance for each Class, so mappers for different target types never share
     * state.
     */
    public static Function lambdaFactory$(Class cls) {
        return new CallSdkJniListener$$Lambda$19(cls);
    }
}
