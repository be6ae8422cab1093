/*
 * Feeds sticky bus code 4120 into CallProcessor.notifyCdrResult. The first message argument is
 * converted by Booleans.i2b into the result, and the second is passed as the error code.
 */
package vulture.module.call;

import com.valvirex.rxbus.CallMessage;
import com.valvirex.util.Booleans;

import io.reactivex.functions.Consumer;

final class CdrResultConsumer implements Consumer {
    private final CallProcessor owner;

    private CdrResultConsumer(CallProcessor owner) {
        this.owner = owner;
    }

    public void accept(Object msg) {
        owner.notifyCdrResult(Booleans.i2b(((CallMessage) msg).getFirstArg()), ((CallMessage) msg).getSecondArg());
    }

    public static Consumer create(CallProcessor owner) {
        return new CdrResultConsumer(owner);
    }
}
