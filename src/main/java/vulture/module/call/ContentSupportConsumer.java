/*
 * Feeds sticky bus code 3078 into CallProcessor.setContentSupported. The first message argument is
 * converted by Booleans.i2b into the on/off flag sent to the engine.
 */
package vulture.module.call;

import com.valvirex.rxbus.CallMessage;
import com.valvirex.util.Booleans;

import io.reactivex.functions.Consumer;

final class ContentSupportConsumer implements Consumer {
    private final CallProcessor owner;

    private ContentSupportConsumer(CallProcessor owner) {
        this.owner = owner;
    }

    public void accept(Object msg) {
        owner.setContentSupported(Booleans.i2b(((CallMessage) msg).getFirstArg()));
    }

    public static Consumer create(CallProcessor owner) {
        return new ContentSupportConsumer(owner);
    }
}
