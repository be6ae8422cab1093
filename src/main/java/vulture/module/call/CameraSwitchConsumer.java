/*
 * Handles sticky bus code 4160, which the CallProcessor constructor subscribes it to. It passes
 * the message's first argument to the processor's camera helper to switch cameras.
 */
package vulture.module.call;

import android.log.L;

import com.valvirex.rxbus.CallMessage;

import io.reactivex.functions.Consumer;

final class CameraSwitchConsumer implements Consumer {
    private final CallProcessor owner;

    private CameraSwitchConsumer(CallProcessor owner) {
        this.owner = owner;
    }

    public void accept(Object msg) {
        L.e("CallModuleProcessor", "try to switch camera");
        // Every message on this code must be a CallMessage, or the cast throws ClassCastException.
        owner.videoController.switchCamera(((CallMessage) msg).getFirstArg());
    }

    public static Consumer create(CallProcessor owner) {
        return new CameraSwitchConsumer(owner);
    }
}
